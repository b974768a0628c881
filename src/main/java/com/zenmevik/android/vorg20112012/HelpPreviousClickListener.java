/*
 * Back button of the help pages: steps currentPage back through HelpFile.previousPage and redraws
 * the content layout.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class HelpPreviousClickListener
implements View.OnClickListener
{
	private final ScrollView scrollView;
	private final LinearLayout contentLayout;
	final HelpFile helpFile;

	HelpPreviousClickListener(HelpFile helpFile, ScrollView scrollView, LinearLayout contentLayout)
	{
		this.helpFile = helpFile;
		this.scrollView = scrollView;
		this.contentLayout = contentLayout;
	}

	@Override
	public final void onClick(View v)
	{
		helpFile.currentPage = HelpFile.previousPage(helpFile.currentPage);
		// Scrolls to the top so the new page opens at its start, not at the old scroll offset.
		scrollView.scrollTo(0, 0);
		helpFile.showPage(contentLayout, helpFile.currentPage);
	}
}
