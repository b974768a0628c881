/*
 * Help tab listener bound to one page index: on click it stores that index as
 * helpFile.currentPage, then draws that page into the container.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Launches help tabs onClick.
 */
final class PageSelectListener
implements View.OnClickListener
{
	private final int pageIndex;
	private final LinearLayout container;
	final HelpFile helpFile;
	
	PageSelectListener(HelpFile helpFile, int pageIndex, LinearLayout container)
	{
		this.helpFile = helpFile;
		this.pageIndex = pageIndex;
		this.container = container;
	}

	@Override
	public final void onClick(View v)
	{
		helpFile.currentPage = pageIndex;
		helpFile.showPage(container, pageIndex);
	}
}
