package com.zenmevik.android.vorg20112012.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the store whether it can bill in this app. Start id -1, as AddCredits holds its
 * BillingService as a plain object that cannot be stopped.
 */
final class CheckBillingSupported extends BillingRequest {

	CheckBillingSupported(BillingService service) {
		super(service, -1);
	}

	long run() throws RemoteException {
		Bundle response = BillingService.billingService.sendBillingRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
		int responseCode = response.getInt("RESPONSE_CODE", ResponseCode.RESULT_ERROR.ordinal());
		ResponseHandler.checkBillingSupportedResponse(ResponseCode.valueOf(responseCode) == ResponseCode.RESULT_OK);
		return -1;
	}
}
