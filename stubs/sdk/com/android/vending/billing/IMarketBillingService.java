// Stand-in for the store's billing service interface, which can't be had here. asInterface gives
// a local store for any binder (a null one too). It answers unpaid: billing is supported, a
// purchase request comes back user-cancelled with no purchase intent, and the other requests are
// acknowledged with a request id while nothing is ever delivered. Only a test's own call changes
// whether billing is supported.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		private static final int RESULT_OK = 0;
		private static final int RESULT_USER_CANCELED = 1;
		private static final int RESULT_BILLING_UNAVAILABLE = 3;

		private static boolean billingSupported = true;
		private static long lastRequestId;

		/** For tests: whether the store says billing is supported. */
		public static void setBillingSupported(boolean supported) {
			billingSupported = supported;
		}

		public static IMarketBillingService asInterface(IBinder binder) {
			return new Stub() {
				public Bundle sendBillingRequest(Bundle request) {
					Bundle response = new Bundle();
					String method = request.getString("BILLING_REQUEST");
					if ("CHECK_BILLING_SUPPORTED".equals(method)) {
						response.putInt("RESPONSE_CODE", billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
					} else if ("REQUEST_PURCHASE".equals(method)) {
						response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
					} else {
						response.putInt("RESPONSE_CODE", RESULT_OK);
						response.putLong("REQUEST_ID", ++lastRequestId);
					}
					return response;
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
