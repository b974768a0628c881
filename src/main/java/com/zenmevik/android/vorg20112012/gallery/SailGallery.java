package com.zenmevik.android.vorg20112012.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * The heading page's sail chooser, on the platform's Gallery.
 */
public class SailGallery extends Gallery
{
	public SailGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setSailAdapter(ImageAdapter adapter)
	{
		setAdapter(adapter);
	}

	public final void selectSail(int position)
	{
		setSelection(position);
	}

	public final void setOnCoverSelectListener(final OnCoverSelectListener listener)
	{
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				listener.onCoverSelected(view, position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
				listener.onSelectionCleared();
			}
		});
	}

	/** Nothing to do: Gallery lays out its own children (called from every getView). */
	public final void prepareChildren()
	{
	}

	/** Nothing to do: Gallery lays out its own children (called from every getView). */
	public final void refreshLayout()
	{
	}
}
