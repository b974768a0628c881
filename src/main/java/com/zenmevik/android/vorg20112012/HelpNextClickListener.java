/*
 * Moves a help screen forward one page when clicked. It asks HelpFile for the page after the
 * current one, stores it back on the HelpFile, scrolls the view to the top and redraws the content
 * layout with that page.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class HelpNextClickListener implements View.OnClickListener
{
	final HelpFile help;
	private final ScrollView scrollView;
	private final LinearLayout contentLayout;

	HelpNextClickListener(HelpFile help, ScrollView scrollView, LinearLayout contentLayout)
	{
		super();
		
		this.help = help;
		this.scrollView = scrollView;
		this.contentLayout = contentLayout;
	}

	@Override
	public final void onClick(View view)
	{
		help.currentPage = HelpFile.nextPage(help.currentPage);
		// The scroll reset comes before the new page is drawn, so the next page opens at its top
		// rather than at the old scroll position.
		scrollView.scrollTo(0, 0);
		help.showPage(contentLayout, help.currentPage);
	}
}
