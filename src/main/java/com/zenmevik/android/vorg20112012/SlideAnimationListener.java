package com.zenmevik.android.vorg20112012;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

final class SlideAnimationListener
implements Animation.AnimationListener
{
	private final int offset;
	private final LinearLayout container;
	final TranslateToggleListener listener;
	
	SlideAnimationListener(
		TranslateToggleListener listener,
		LinearLayout container, int offset)
	{
		this.listener = listener;
		this.container = container;
		this.offset = offset;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// After sliding up, the offset moves into the top padding. A zero-length identity
		// animation replaces the finished translation, so the offset is not applied twice.
		if (listener.map.dropdownOpen)
		{
			// set padding to offset again
			container.setPadding(0, offset, 0, 0);
			Animation resetAnimation =
				new TranslateAnimation(0, 0, 0, 0);
			resetAnimation.setDuration(0);
			container.startAnimation(resetAnimation);
			listener.map.dropdownOpen = false;
		}
		else
		{
			listener.map.dropdownOpen = true;
		}
		
		// New touches are accepted only after dropdownOpen has been flipped.
		listener.map.dropdownSliding = false;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		// noop
	}
	
	@Override
	public final void onAnimationStart(Animation animation)
	{
		// noop
	}
}
