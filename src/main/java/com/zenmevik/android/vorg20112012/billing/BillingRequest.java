package com.zenmevik.android.vorg20112012.billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the store's billing service. It runs at once when the service is bound, else it
 * waits in BillingService.pendingRequests until the binding is made.
 */
abstract class BillingRequest {
	private static final String TAG = "BillingRequest";

	final BillingService service;
	private final int startId;

	BillingRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	final int getStartId() {
		return startId;
	}

	/**
	 * Runs the request, or queues it and binds to the store. False when it could do neither.
	 */
	final boolean runRequest() {
		if (runIfConnected()) {
			return true;
		}
		if (service.bindToMarketService()) {
			BillingService.pendingRequests.add(this);
			return true;
		}
		return false;
	}

	/**
	 * Runs the request if the store is bound. A request id the store gives back is kept, so its
	 * RESPONSE_CODE broadcast finds this request.
	 */
	final boolean runIfConnected() {
		if (BillingService.billingService == null) {
			return false;
		}
		try {
			long requestId = run();
			if (requestId >= 0) {
				BillingService.requestHandlers.put(Long.valueOf(requestId), this);
			}
			return true;
		} catch (RemoteException e) {
			Log.w(TAG, "remote billing service crashed: " + e);
			BillingService.billingService = null;
		}
		return false;
	}

	/**
	 * Sends the request; returns the store's request id, or -1 when no answer is to come.
	 */
	abstract long run() throws RemoteException;

	/**
	 * The store's RESPONSE_CODE for this request.
	 */
	void responseCodeReceived(ResponseCode responseCode) {
	}

	/**
	 * Sends a request whose orders come back signed with a new nonce; the nonce is dropped again
	 * when the store can't be reached. Returns the store's request id.
	 */
	final long sendWithNonce(Bundle request) throws RemoteException {
		long nonce = Security.generateNonce();
		request.putLong("NONCE", nonce);
		try {
			Bundle response = BillingService.billingService.sendBillingRequest(request);
			return response.getLong("REQUEST_ID", -1);
		} catch (RemoteException e) {
			Security.removeNonce(nonce);
			throw e;
		}
	}

	final Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}
}
