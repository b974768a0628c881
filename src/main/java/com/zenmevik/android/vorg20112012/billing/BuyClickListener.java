package com.zenmevik.android.vorg20112012.billing;

import android.view.View;

/**
 * Buy button of one credit pack: asks the store to sell it, for the account of the shop's boat.
 */
final class BuyClickListener implements View.OnClickListener {
	final AddCredits activity;
	private final CreditPack pack;

	BuyClickListener(AddCredits activity, CreditPack pack) {
		this.activity = activity;
		this.pack = pack;
	}

	public final void onClick(View v) {
		// As for the check in onCreate, false means the request could not be sent.
		if (!activity.billingService.requestPurchase(pack.productId, activity.boatId)) {
			activity.showDialog(AddCredits.DIALOG_CANNOT_CONNECT);
		}
	}
}
