package com.zenmevik.android.vorg20112012.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Tells the store that the orders behind these notification ids were handled, so it stops
 * sending them.
 */
final class ConfirmNotifications extends BillingRequest {
	private final String[] notifyIds;

	ConfirmNotifications(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.notifyIds = notifyIds;
	}

	long run() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = BillingService.billingService.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", -1);
	}
}
