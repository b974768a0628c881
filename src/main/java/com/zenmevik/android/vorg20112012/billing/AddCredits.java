package com.zenmevik.android.vorg20112012.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevik.android.vorg20112012.HelpFile;
import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Group;
import com.zenmevik.android.vorg20112012.model.RaceList;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Main activity for the window which allows users to purchase additional things.
 */
public class AddCredits extends Activity {
	
	private static final String TAG = "AddCredits";
	
	/**
	 * Preference key telling whether the transactions have been restored.
	 */
	static final String PREF_DB_INITIALIZED = "db_initialized";
	
	/**
	 * These dialog ids are passed to showDialog and matched in onCreateDialog.
	 */
	static final int DIALOG_CANNOT_CONNECT = 1;
	
	static final int DIALOG_BILLING_NOT_SUPPORTED = 2;
	
	TextView statusText;
	
	Cursor ownedCursor;
	
	Set ownedProductIds = new HashSet();
	
	String raceId;
	String boatId;
	private String selectedProductId;
	
	Boat boat;
	Group group;
	
	/** 
	 * Credit packs.
	 * Google IDs.
	 */
	private static final CreditPack[] CREDIT_PACKS = new CreditPack[] {
		new CreditPack("com.zenmevik.vorg2011_2012.credit_pack_cr_1000", R.string.com_zenmevik_vorg2011_2012_credit_pack_cr_1000, R.drawable.creditsmall, ManagedType.UNMANAGED),
		new CreditPack("com.zenmevik.vorg2011_2012.credit_pack_cr_2200", R.string.com_zenmevik_vorg2011_2012_credit_pack_cr_2200, R.drawable.creditmedium, ManagedType.UNMANAGED),
		new CreditPack("com.zenmevik.vorg2011_2012.credit_pack_cr_4600", R.string.com_zenmevik_vorg2011_2012_credit_pack_cr_4600, R.drawable.creditmedium, ManagedType.UNMANAGED),
		new CreditPack("com.zenmevik.vorg2011_2012.credit_pack_cr_10750", R.string.com_zenmevik_vorg2011_2012_credit_pack_cr_10750, R.drawable.creditlarge, ManagedType.UNMANAGED),
	};
	
	private PurchaseObserver purchaseObserver;
	
	/**
	 * Used for sending and receiving in-app billing requests and responses. See
	 * the definition of {@link BillingService} for more information.
	 */
	BillingService billingService;
	
	/**
	 * Local database of purchased items.
	 */
	PurchaseDatabase purchaseDatabase;
	
    /**
     * A handler that runs on the UI thread.
     */
	Handler handler;
	
	/**
	 * %lang% and %region% in the help URL are replaced with the default locale's codes in lower
	 * case. For example, a URL ending "%lang%/%region%" becomes "en/us" on an en_US device. The
	 * dialog cannot be cancelled, so only OK or Learn more closes it.
	 */
	private Dialog createInfoDialog(int titleId, int messageId) {
		String helpUrl = getString(R.string.help_url);
		if (helpUrl.contains("%lang%") || helpUrl.contains("%region%")) {
			Locale locale = Locale.getDefault();
			helpUrl = helpUrl.replace("%lang%", locale.getLanguage().toLowerCase());
			helpUrl = helpUrl.replace("%region%", locale.getCountry().toLowerCase());
		}
		Log.i(TAG, helpUrl);
		final Uri helpUri = Uri.parse(helpUrl);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.learn_more, new LearnMoreClickListener(this, helpUri));
		return builder.create();
	}
	
	/**
	 * Applies the same placeholder substitution that createInfoDialog performs inline.
	 */
	private static String localizeUrl(String url) {
		if (url.contains("%lang%") || url.contains("%region%")) {
			Locale locale = Locale.getDefault();
			url = url.replace("%lang%", locale.getLanguage().toLowerCase());
			url = url.replace("%region%", locale.getCountry().toLowerCase());
		}
		return url;
	}
	
	/**
	 * Adds a row with a buy button for each credit pack.
	 */
	private void populateCreditPacks() {
		LinearLayout creditPackScroll = (LinearLayout) findViewById(R.id.addcredits_content);
		
		for(CreditPack pack : CREDIT_PACKS) { // a row is created for each pack
			RelativeLayout creditItem = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.credit_item_row, null);
			
			TextView creditRow = ((TextView)creditItem.findViewById(R.id.creditpack_name));
			creditRow.setText(pack.nameResId); // Credit pack name from the string resources.
			
			ImageView creditPackImage = ((ImageView) creditItem.findViewById(R.id.creditpack_image));
			creditPackImage.setImageResource(pack.imageResId);

			Button buyButton = (Button) creditItem.findViewById(R.id.creditpack_buy_button);
			// Each listener holds its own pack, so every row buys the product shown in it.
			buyButton.setOnClickListener(new BuyClickListener(this, pack)); // Buy button handler for this pack.

			creditPackScroll.addView(creditItem);
		}
	}

	/**
	 * A restore is requested on every call while db_initialized is false or absent.
	 */
	void restoreTransactionsIfNeeded() {
		
		//check if an initializing transaction already happened
		SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
		boolean initialized = preferences.getBoolean(PREF_DB_INITIALIZED, false);
		if (!initialized) {
			// Restore the previous transactions
			this.billingService.restoreTransactions();
			Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads the owned items on a background thread.
	 */
    void startBackgroundTask() {
    	// Keeps the database query off the UI thread. Results come back through the handler.
    	new Thread(new InitializeOwnedItemsRunnable(this)).start();
    }
    
	/**
	 * Loads a cursor by querying the purchase database, creates a set of
	 * ownedProductIds, closes the cursor, and posts a runnable with the set
	 * to the main thread.
	 */
	void loadOwnedProducts() {
		// Runs on a background thread. With a null cursor nothing is posted, and the owned set
		// shown before stays unchanged.
		Cursor cursor = purchaseDatabase.queryOwnedItems();
		if (cursor == null) return;
		
		// Create a list of managed products.
		Set ownedProductIds = new HashSet();
		try {
			// Throws if the "_id" column is absent. The finally block still closes the cursor.
			int productIdCol = cursor.getColumnIndexOrThrow("_id");
			while (cursor.moveToNext()) {
				String productId = cursor.getString(productIdCol);
				ownedProductIds.add(productId);
			}
		} finally {
			cursor.close();
		}
		// The locally built set, not the field, is handed to the UI thread.
		handler.post(new OwnedItemsUpdater(this, ownedProductIds));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Needs an intent carrying RACE_ID and BOAT_ID. With no extras at all, getExtras returns
		// null.
		Bundle extras = getIntent().getExtras();
		raceId = extras.getString("RACE_ID");
        boatId = extras.getString("BOAT_ID");
        
        this.boat = RaceList.getInstance().findRace(raceId).findBoat(boatId);
        this.group = this.boat.getGroup();
		this.setContentView(R.layout.addcredits);
		// Created on the main thread, so posted runnables run on the UI thread. It must exist
		// before the observer and before any background load posts to it.
		this.handler = new Handler();
		
		this.purchaseObserver = new PurchaseObserver(this, this.handler);
		this.billingService = new BillingService();
		// This BillingService is used as a plain object rather than a started service. The base
		// context lets it bind to the Market.
		this.billingService.attachContext(this);
		this.purchaseDatabase = new PurchaseDatabase(this);
		
		this.populateCreditPacks();
		
		// Registered here and again in onStart. onStop unregisters.
		ResponseHandler.register(this.purchaseObserver);
		// A false result means the check request could not be run, which is why the cannot-connect
		// dialog is shown.
		if (!this.billingService.isBillingSupported()) {
			this.showDialog(DIALOG_CANNOT_CONNECT);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_BILLING_NOT_SUPPORTED:
			// Inform the user that billing is not supported and that
			// purchases cannot be made.
			dialog = this.createInfoDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;

		case DIALOG_CANNOT_CONNECT:
			// Inform the user that the app cannot connect to the Market
			// Billing service.
			dialog = this.createInfoDialog(R.string.cannot_connect_title,
					R.string.cannot_connect_message);
			break;

		// Unknown ids give null, so showDialog shows nothing for them.
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate from .xml
		this.getMenuInflater().inflate(R.menu.menu_help, menu);
		return true;
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // disconnect tolerates the service never having been bound.
        this.purchaseDatabase.close();
        this.billingService.disconnect();
    }
	
	@Override
	public boolean onMenuItemSelected(int featureId,
			android.view.MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		case R.id.menu_help:
			Intent helpIntent = new Intent(AddCredits.this, HelpFile.class);
			helpIntent.putExtra("PAGE", HelpFile.PAGE_SHOP);
		    startActivity(helpIntent);
			returnValue = true;
			break;
		default:
			returnValue = super.onMenuItemSelected(featureId, item);
		}
		return returnValue;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers on every start and reloads owned items, so the list is refreshed each time
		// the activity becomes visible.
		ResponseHandler.register(this.purchaseObserver);
		Thread thread = new Thread(new InitializeOwnedItemsRunnable(this));
		thread.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the register in onStart.
		ResponseHandler.unregister();
	}
}
