package com.zenmevik.android.vorg20112012;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.zenmevik.android.vorg20112012.utils.MapUtil;

final class TranslateToggleListener
implements View.OnTouchListener
{
	final Map map;
	private final int offset;
	private final LinearLayout container;
	
	TranslateToggleListener(Map map, int offset, LinearLayout container)
	{
		this.map = map;
		this.offset = offset;
		this.container = container;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		boolean result = false;

		// dropdownSliding blocks new touches while a slide runs; SlideAnimationListener clears it when the
		// animation ends.
		if (!map.dropdownSliding)
		{
			map.dropdownSliding = true;
			
			TranslateAnimation animation;
			
			// When dropdownOpen is true the container slides up by offset, shut. Otherwise its padding
			// is cleared and it slides down from offset to 0, open.
			if (map.dropdownOpen)
			{
				// slide up
				animation = new TranslateAnimation(0, 0, 0, offset);
			}
			else
			{
				// slide down
				container.setPadding(0, 0, 0, 0);
				animation = new TranslateAnimation(0, 0, offset, 0);
				animation.setFillBefore(true);
			}
			
			animation.setDuration(250);
			animation.setAnimationListener(new SlideAnimationListener(this, container, offset));
			container.startAnimation(animation);
			MapUtil.vibrate(map.getContext(), 10);
			
			result = true;
		}
		
		return result;
	}
}
