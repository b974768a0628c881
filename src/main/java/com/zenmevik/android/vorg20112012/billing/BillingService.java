/*
 * Runs in-app billing requests against the Market billing service through the static
 * IMarketBillingService binding; it is both the Service and its own ServiceConnection. Commands
 * arrive as intents in onStart and are dispatched by action: purchase state changes are verified
 * and reported to ResponseHandler, response codes are routed by request id to the matching
 * BillingRequest, and notification ids are confirmed or queried. Requests that need the connection
 * wait in pendingRequests until onServiceConnected runs them in order. An instance created with
 * new must get attachContext before any request, since binding needs a base context.
 */
package com.zenmevik.android.vorg20112012.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
	
	private static final String TAG = "BillingService";
	
	/**
	 * The remote market billing interface service.
	 */
	static IMarketBillingService billingService;
	
	/**
	 * BillingRequest objects waiting for the connection, run head first by runPendingRequests;
	 * static, so every instance shares one queue.
	 */
	static LinkedList pendingRequests = new LinkedList();
	
	/**
	 * Maps a request id (boxed Long) to the BillingRequest awaiting its response code;
	 * notifyResponse drops each entry after its first response.
	 */
	static HashMap requestHandlers = new HashMap();
	
	public final void attachContext(Context context) {
		// Gives an instance made with new, as AddCredits does, a Context so bindService and
		// unbindService work without the system starting the service.
		this.attachBaseContext(context);
	}
	
	/**
	 * Verify the signed purchase data, pass each purchase on and confirm its notification.
	 * 
	 * @param startId
	 * @param message
	 * @param signature
	 */
	private void handlePurchaseUpdate(int startId, String message, String signature) {
		ArrayList statusList = Security.verifyPurchase(message, signature);
		// A null result from verification means nothing is reported and no notification is
		// confirmed.
		if (statusList == null) return;
		
		ArrayList notifyIds = new ArrayList();
		for (VerifiedPurchase status : (ArrayList<VerifiedPurchase>)statusList) {
			// Only purchases that carry a notification id need confirming, but every verified
			// purchase is still reported below.
			if (status.notificationId != null) { //a new notifyId need to be confirmed
				notifyIds.add(status.notificationId);
			}
			ResponseHandler.purchaseResponse(BillingService.this, status.purchaseState, status.productId, status.orderId, status.purchaseTime, status.developerPayload);
		}
		
		if (!notifyIds.isEmpty()) { //update and confirm notifications
			// All collected ids go out in one ConfirmNotifications request, sent only when at
			// least one exists.
			confirmNotifications(startId, (String[])notifyIds.toArray(new String[notifyIds.size()]));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives binders no interface; work reaches this service only through start
		// intents.
		return null;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d(TAG, "Billing service connected");
		// Stored statically so requests made from any instance see the live connection; queued
		// work runs straight away.
		BillingService.billingService = IMarketBillingService.Stub.asInterface(service);
		this.runPendingRequests();
	}

	/**
	 * Runs the queued requests. Binds again if a request could not run,
	 * otherwise stops the service.
	 */
	private void runPendingRequests() {
		// A value of -1 means no request ran and the service is left running; otherwise the
		// highest start id wins, e.g. runs with ids 3 and 5 give stopSelf(5).
		int maxStartId = -1;
		while (true) {
			BillingRequest request = (BillingRequest)pendingRequests.peek();
			if (request == null) break;
			
			// A request that cannot run stays at the head, so the requests behind it keep their
			// order; the loop resumes on the next onServiceConnected after rebinding.
			if (request.runIfConnected()) {
				pendingRequests.remove();
				if (maxStartId < request.getStartId()) {
					maxStartId = request.getStartId();
				}
			}
			else {
				this.bindToMarketService();
				return;
			}
		}
		
		if (maxStartId >= 0) {
			Log.i(TAG, "stopping service, startId: " + maxStartId);
			// stopSelf(int) stops the service only if no start newer than maxStartId has arrived.
			this.stopSelf(maxStartId);
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.w(TAG, "Billing service disconnected");
		// Cleared so later requests see that there is no connection.
		BillingService.billingService = null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		this.handleCommand(intent, startId);
	}
	
	/**
	 * Handle commands received by the application regarding transactions and confirmations.
	 * 
	 * @param intent
	 * @param startId
	 */
	private void handleCommand(Intent intent, int startId) {
		String action = intent.getAction();
		Log.i(TAG, "handleCommand() action: " + action);
		
		// Any action not matched below is logged and ignored.
		if ("com.zenmevik.android.vorg20112012.billing.CONFIRM_NOTIFICATION".equals(action)) {
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			this.confirmNotifications(startId, notifyIds);
		}
		else if ("com.zenmevik.android.vorg20112012.billing.GET_PURCHASE_INFORMATION".equals(action)) {
			String notifyId = intent.getStringExtra("notification_id");
			// The single id is wrapped in an array so the same request type serves one or many
			// ids.
			this.requestPurchaseInformation(startId, new String[] {notifyId});
		}
		else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			handlePurchaseUpdate(startId, signedData, signature);
		}
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			// A missing request id gives -1, and a missing response code falls back to
			// RESULT_ERROR's ordinal, so an incomplete intent is treated as an error.
			long requestId = intent.getLongExtra("request_id", -1);
			int responseCodeIndex = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
			ResponseCode response = ResponseCode.valueOf(responseCodeIndex);
			notifyResponse(requestId, response);
		}
	}
	
	private boolean confirmNotifications(int startId, String[] notifyIds) {
		return new ConfirmNotifications(BillingService.this, startId, notifyIds).runRequest();
	}

	private static void notifyResponse(long requestId, ResponseCode response) {
		BillingRequest request = (BillingRequest) requestHandlers.get(requestId);
		if (request != null) {
			Log.d(TAG, request.getClass().getSimpleName() + ": " + response);
			request.responseCodeReceived(response);
		}
		// Removed even when no request matched, so each id is answered once.
		requestHandlers.remove(requestId);
	}
	
	private boolean requestPurchaseInformation(int startId, String[] notifyIds) {
		return new GetPurchaseInformation(BillingService.this, startId, notifyIds).runRequest();
	}
	
	final boolean bindToMarketService() {
        try {
            Log.i(TAG, "binding to Market billing service");
            // The intent is pinned to the com.android.vending package; success is only known
            // later, when onServiceConnected is called.
            boolean bindResult = bindService(
                    new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                    this /* ServiceConnection */,
                    Context.BIND_AUTO_CREATE);
            
            if (bindResult) {
                return true;
            } else {
                Log.e(TAG, "Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception: " + e);
        }
        // False on a refused bind or a SecurityException, with the reason logged.
        return false;
    }
	
	public final boolean isBillingSupported() {
		return new CheckBillingSupported(this).runRequest();
	}
	
	public final boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(this, productId, developerPayload).runRequest();
	}
	
	public final boolean restoreTransactions() {
		return new RestoreTransactions(this).runRequest();
	}
	
	public final void disconnect() {
		try {
			// unbindService throws IllegalArgumentException when not bound; swallowing it lets
			// disconnect run safely after a failed or missing bind.
			this.unbindService(this);
		} catch (IllegalArgumentException ignored) {}
	}
}
