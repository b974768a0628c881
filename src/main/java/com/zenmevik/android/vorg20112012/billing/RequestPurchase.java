package com.zenmevik.android.vorg20112012.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the store to sell a product. The store answers with its buy page; the order itself comes
 * later as a PURCHASE_STATE_CHANGED broadcast. Start id -1, as for CheckBillingSupported.
 */
final class RequestPurchase extends BillingRequest {
	final String productId;
	private final String developerPayload;

	RequestPurchase(BillingService service, String productId, String developerPayload) {
		super(service, -1);
		this.productId = productId;
		this.developerPayload = developerPayload;
	}

	long run() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		if (developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		Bundle response = BillingService.billingService.sendBillingRequest(request);
		PendingIntent pendingIntent = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
		if (pendingIntent == null) {
			// No buy page: the store's code is all the answer there is.
			responseCodeReceived(ResponseCode.valueOf(response.getInt("RESPONSE_CODE", ResponseCode.RESULT_ERROR.ordinal())));
			return -1;
		}
		ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
		return response.getLong("REQUEST_ID", -1);
	}

	void responseCodeReceived(ResponseCode responseCode) {
		ResponseHandler.responseCodeReceived(service, this, responseCode);
	}
}
