package com.zenmevik.android.vorg20112012.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local record of the verified orders and, per product, how many count as bought. It is shown
 * only; the game server's account is what counts.
 */
final class PurchaseDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;

	PurchaseDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, purchaseTime INTEGER, developerPayload TEXT)");
		db.execSQL("CREATE TABLE purchased (_id TEXT PRIMARY KEY, quantity INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Records the order (an order seen again replaces its row) and returns how many orders of
	 * the product stand purchased.
	 */
	synchronized int updatePurchase(String orderId, String productId, PurchaseState state,
			long purchaseTime, String developerPayload) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues order = new ContentValues();
		order.put("_id", orderId);
		order.put("state", Integer.valueOf(state.ordinal()));
		order.put("productId", productId);
		order.put("purchaseTime", Long.valueOf(purchaseTime));
		order.put("developerPayload", developerPayload);
		db.replace("history", null, order);

		int quantity = (int) DatabaseUtils.queryNumEntries(db, "history", "productId=? AND state=?",
				new String[] { productId, String.valueOf(PurchaseState.PURCHASED.ordinal()) });
		if (quantity == 0) {
			db.delete("purchased", "_id=?", new String[] { productId });
		} else {
			ContentValues row = new ContentValues();
			row.put("_id", productId);
			row.put("quantity", Integer.valueOf(quantity));
			db.replace("purchased", null, row);
		}
		return quantity;
	}

	/**
	 * The products that stand purchased, with columns _id (product id) and quantity.
	 */
	Cursor queryOwnedItems() {
		return getReadableDatabase().query("purchased", new String[] { "_id", "quantity" }, null, null, null, null, null);
	}
}
