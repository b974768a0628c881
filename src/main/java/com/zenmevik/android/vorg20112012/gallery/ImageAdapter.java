package com.zenmevik.android.vorg20112012.gallery;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.Map;
import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.SailUnited;
import com.zenmevik.android.vorg20112012.StyleableResources;
import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.sail.SailSet;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.ui.IndicatorBarNoLayout;

public final class ImageAdapter extends BaseAdapter {

	public final static int LAYOUT_ID = 11111;

	private final static String TAG = "ImageAdapter";

	/**
	 * Holds a sail index, written by GallerySelectionListener. It is not an adapter position.
	 */
	public static int selectedIndex;

	/**
	 * Maps adapter position to sail index. It is static, so each new adapter overwrites the
	 * mapping for all of them.
	 */
	static short[] sailIndices;

	Map context;

	int galleryStyle;

	private short sailMask;

	private SailSet source;

	View selectedView;
	
	public ImageAdapter(Map context, SailSet source, short sailMask) {
		this.selectedView = null;
		this.source = null;
		this.context = context;
		final TypedArray a = this.context.obtainStyledAttributes(StyleableResources.SYSTEM_ATTRS);
		this.galleryStyle = a.getResourceId(0, 0);
		a.recycle();
		this.source = source;
		this.sailMask = sailMask;
		
		// Starts as the identity map: position i shows sail i.
		sailIndices = new short[source.size()];
		
		for(short i = 0; i < source.size(); i ++) {
			sailIndices[i] = i;
		}
	}

	public final int getCount() {
		return this.source.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position Position of the item whose data we want within the adapter's 
	 * data set.
	 * @return The data at the specified position.
	 */
	public final Object getItem(int position) {
		// Items and ids are just the position, so an id names a slot, not a sail.
		return position;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position The position of the item within the adapter's data set whose 
	 * row id we want.
	 * @return The id of the item at the specified position.
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set. 
	 * 
	 * @param position The position of the item within the adapter's data set of the
	 *        item whose view we want.
	 * @param convertView The old view to reuse; not used here.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
     */
	public final View getView(int position, View convertView, ViewGroup parent) {
		String name = this.source.getSail(sailIndices[position]).getName();
		
		short index = sailIndices[position];
		

		Sail sail = this.source.getSail(index);

		// A sail is locked when its index bit is not set in sailMask.
		boolean locked = !SailSet.isBitSet(index, sailMask);

		Integer imageId = SailSet.sailImageId(name, locked);

		LinearLayout itemView = new LinearLayout(context);
		itemView.setLayoutParams(new SailGallery.LayoutParams(MapUtil.dpToPx(90), MapUtil.dpToPx(100)));
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER_HORIZONTAL);

		if (!locked)
		{
			IndicatorBarNoLayout indicatorBar = new IndicatorBarNoLayout(
					this.context);

			itemView.addView(indicatorBar, new LinearLayout.LayoutParams(MapUtil
					.dpToPx(50), MapUtil.dpToPx(10)));

			indicatorBar.prepare();
			indicatorBar.configure();
			indicatorBar.refresh();

			indicatorBar.setLevel(sail.getRating());
		}

		else {

			final View spacer = new View(this.context);
			final LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			spacerParams.height = MapUtil.dpToPx(10);
			spacerParams.width = 0;
			spacer.setLayoutParams(spacerParams);

			itemView.addView(spacer);

		}

		// This will actually construct and display the Sail Image 

		final RelativeLayout imageLayout = new RelativeLayout(this.context);

		imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imageLayout.setGravity(Gravity.CENTER);

		itemView.addView(imageLayout);

		final ImageView image = new ImageView(this.context);
		image.setAdjustViewBounds(true);
		image.setImageResource(imageId);
		image.setScaleType(ImageView.ScaleType.CENTER);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// -1 is RelativeLayout.TRUE.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		imageLayout.addView(image, layoutParams);

		// The ripped overlay is centred over the sail image, and only for unlocked sails with a
		// rating of 0 or less.
		if (sail.getRating() <= 0 && !locked) {
			final ImageView damageLevelImage = new ImageView(this.context);
			damageLevelImage.setAdjustViewBounds(true);
			damageLevelImage.setImageResource(R.drawable.sail_ripped);
			damageLevelImage.setScaleType(ImageView.ScaleType.CENTER);

			RelativeLayout.LayoutParams damageLevelParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			damageLevelParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			imageLayout.addView(damageLevelImage, damageLevelParams);
		}
		TextView textView = new TextView(this.context);
		textView.setTypeface(Fonts.arialBold);
		textView.setText(name);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);

		itemView.addView(textView);

		// This runs on every getView call, so spacing, layout and the selection listener are
		// reapplied each time an item view is built.
		SailGallery sailGallery = (SailGallery)this.context.findViewById(R.id.sail_selection);
		sailGallery.setClipChildren(false);
		sailGallery.setClipToPadding(false);
		// Converts dp to pixels; for example, a density of 1.5 gives 30 px.
		sailGallery.setSpacing((int) (20f * SailUnited.density));
		sailGallery.prepareChildren();
		sailGallery.refreshLayout();
		sailGallery.setOnCoverSelectListener(new GallerySelectionListener(this));

		return itemView;
	}

	/**
	 * Inverse of sailIndices: returns the adapter position that shows the given sail index, or -1 if
	 * none does. The search is linear.
	 */
	public static int positionOfSail(int sailIndex) {
		for (int i = 0; i < sailIndices.length; i ++) {
			if (sailIndices[i] == sailIndex) {
				return i;
			}
		}
		return -1;
	}

}
