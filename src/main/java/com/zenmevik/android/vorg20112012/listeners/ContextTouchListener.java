/*
 * Gives a short vibration through the stored context when a touch starts, and lets the touched
 * view handle every event as usual.
 */
package com.zenmevik.android.vorg20112012.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zenmevik.android.vorg20112012.utils.MapUtil;

public final class ContextTouchListener implements View.OnTouchListener {
	
	private Context context;
	
	public ContextTouchListener(Context context) {
		this.context = context;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			// Action 0 is MotionEvent.ACTION_DOWN, so the vibration fires once per press, not on
			// moves or release.
			case 0 :
				MapUtil.vibrate(context, 10);
				break;
				default :
					break;
		}
		return false;
	}

}
