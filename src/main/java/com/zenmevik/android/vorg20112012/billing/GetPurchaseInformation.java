package com.zenmevik.android.vorg20112012.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the store for the orders behind notification ids; they come as a PURCHASE_STATE_CHANGED
 * broadcast signed with this request's nonce.
 */
final class GetPurchaseInformation extends BillingRequest {
	private final String[] notifyIds;

	GetPurchaseInformation(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.notifyIds = notifyIds;
	}

	long run() throws RemoteException {
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		return sendWithNonce(request);
	}
}
