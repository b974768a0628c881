package com.zenmevik.android.vorg20112012.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar for a 0-100 rating (a sail's health).
 */
public class IndicatorBarNoLayout extends ProgressBar
{
	public IndicatorBarNoLayout(Context context)
	{
		this(context, null);
	}

	public IndicatorBarNoLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public final void setValue(int value)
	{
		setProgress(value);
	}

	public final void setLevel(int level)
	{
		setProgress(level);
	}

	// The bar draws itself, so the setup steps its callers run have nothing to do.
	public final void reset()
	{
	}

	public final void initBackground()
	{
	}

	public final void initForeground()
	{
	}

	public final void prepare()
	{
	}

	public final void configure()
	{
	}

	public final void refresh()
	{
	}
}
