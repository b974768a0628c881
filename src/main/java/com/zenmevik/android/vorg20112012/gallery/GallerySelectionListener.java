/*
 * Reacts to a cover being chosen in the sail gallery. The previous cover's label turns gray and
 * the new cover's label turns white, then the device vibrates for 10 and the adapter's
 * selectedView is updated. Child 2 of each cover is its name label, the third view
 * ImageAdapter.getView adds.
 */
package com.zenmevik.android.vorg20112012.gallery;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.utils.MapUtil;

final class GallerySelectionListener implements OnCoverSelectListener {
	final ImageAdapter adapter;
	
	GallerySelectionListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void onSelectionCleared() {
	}

	public final void onCoverSelected(View v, int position) {
		if (this.adapter.selectedView != null)
			((TextView) ((ViewGroup)this.adapter.selectedView).getChildAt(2)).setTextColor(Color.GRAY);

		((TextView) ((ViewGroup) v).getChildAt(2)).setTextColor(Color.WHITE);
		MapUtil.vibrate(this.adapter.context, 10);

		this.adapter.selectedView = v;

		// selectedIndex stores the sail index mapped through sailIndices, not the gallery
		// position.
		ImageAdapter.selectedIndex = ImageAdapter.sailIndices[position];
	}
}
