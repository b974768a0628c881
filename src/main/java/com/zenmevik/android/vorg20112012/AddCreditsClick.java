package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Click handler for the shop's Add Credits button; every tap opens the credit shop.
 */
final class AddCreditsClick implements View.OnClickListener {
	final Shop shop;

	AddCreditsClick(final Shop shop) {
		this.shop = shop;
	}

	public final void onClick(final View v) {
		shop.openAddCredits();
	}
}
