/*
 * Returns a help screen to its index page when clicked. It sets the HelpFile's current page to
 * PAGE_INDEX, scrolls back to the top, and rebuilds the content layout for that page, the same
 * steps the next-page handler uses.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class HelpTopClickListener implements View.OnClickListener
{
	final HelpFile help;
	private final ScrollView scrollView;
	private final LinearLayout contentLayout;

	HelpTopClickListener(HelpFile help, ScrollView scrollView, LinearLayout contentLayout)
	{
		super();
		
		this.help = help;
		this.scrollView = scrollView;
		this.contentLayout = contentLayout;
	}

	@Override
	public final void onClick(View view)
	{
		help.currentPage = HelpFile.PAGE_INDEX;
		scrollView.scrollTo(0, 0);
		help.showPage(contentLayout, help.currentPage);
	}
}
