package com.zenmevik.android.vorg20112012.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's broadcasts and hands them to BillingService: a notification becomes a
 * GET_PURCHASE_INFORMATION request, order data and response codes go on as they came.
 */
public class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent command = new Intent(context, BillingService.class);
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(intent.getAction())) {
			command.setAction("com.zenmevik.android.vorg20112012.billing.GET_PURCHASE_INFORMATION");
			command.putExtra("notification_id", intent.getStringExtra("notification_id"));
		} else {
			command.setAction(intent.getAction());
			command.putExtras(intent);
		}
		context.startService(command);
	}
}
