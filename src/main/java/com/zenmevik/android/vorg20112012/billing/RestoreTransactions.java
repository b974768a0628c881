package com.zenmevik.android.vorg20112012.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the store to send the account's earlier orders again, as PURCHASE_STATE_CHANGED
 * broadcasts signed with this request's nonce. Start id -1, as for CheckBillingSupported.
 */
final class RestoreTransactions extends BillingRequest {
	RestoreTransactions(BillingService service) {
		super(service, -1);
	}

	long run() throws RemoteException {
		Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
		return sendWithNonce(request);
	}

	void responseCodeReceived(ResponseCode responseCode) {
		ResponseHandler.responseCodeReceived(service, this, responseCode);
	}
}
