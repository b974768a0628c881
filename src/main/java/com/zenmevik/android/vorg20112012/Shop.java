/*
 * Shop screen for a boat's group. onCreate resolves the race, boat and group from intent ids and
 * lists every entry that has a bonus, showing price, amount, and use and buy buttons. Use and buy
 * each go through a confirmation dialog, then a worker thread under the single wait dialog in
 * progressDialog. Results come back through showUseResult and showBuyResult, and the rows are
 * rebuilt from the group. Activities started for a result (sail repairs, add credits) trigger a
 * ShopLoadThread on return.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Group;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.billing.AddCredits;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;
import com.zenmevik.android.vorg20112012.dialog.WaitDialog;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;

import java.util.ArrayList;
import java.util.Iterator;

public class Shop extends Activity implements ContextProvider
{	
	public static final String TAG = "Shop";
	/**
	 * Bound to the UI thread because it is made with the activity, and returned by getHandler so
	 * worker threads can post back.
	 */
	Handler handler = new Handler();
	
	private WaitDialog progressDialog;
	
	Boat boat;
	Group user;
	Race race;	
	
	@Override
	public final Handler getHandler()
	{
		return handler;
	}
	@Override
	public final Context getContext()
	{
		return this;
	}        	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from SailRepairs or AddCredits, or from any other activity, reloads the shop
		// in the background.
		ShopLoadThread thread = new ShopLoadThread(this);
		thread.start();
	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Set the content view to our shop layout.
        setContentView(R.layout.shop);
        
        // Get a reference to the RaceList 
        Bundle bundle = getIntent().getExtras();
        
        String raceId = bundle.getString("RACE_ID");
        String boatId = bundle.getString("BOAT_ID");
        RaceList races = RaceList.getInstance();
        
        
        race = races.findRace(raceId);
        // RACE_ID and BOAT_ID are required. The boat is found within the race, and its group
        // becomes user, whose entries and credits fill the screen.
        boat = race.findBoat(boatId);
        user = boat.getGroup();
          
        TextView userNameLabel = (TextView)findViewById(R.id.shop_user_name);
        userNameLabel.setText(boat.getName());
        
        populateShop(user);
        
        Button purchaseCredits = (Button)findViewById(R.id.shop_to_creditshop);
        purchaseCredits.setOnTouchListener(new ContextTouchListener(this));
        purchaseCredits.setOnClickListener(new AddCreditsClick(this));
        
    }
    
    void populateShop(Group user)
    {
    	TextView userShopCreditsTextView = (TextView)findViewById(R.id.shop_user_credits);
        // Credits are read from the user field while entries come from the parameter. Every call
        // in this class passes the field, so both refer to the same group.
        userShopCreditsTextView.setText(String.valueOf(this.user.getCredits()));
        
    	ViewGroup shopContent = (ViewGroup)findViewById(R.id.shop_content);
    	// Existing rows are removed so that each rebuild after a buy or refresh starts from an
    	// empty list.
    	shopContent.removeAllViews();
        
    	ArrayList<ShopItem> items = user.getEntries();
        for(Iterator<ShopItem> iter = items.iterator(); iter.hasNext(); ) 
        {
        	ShopItem currentItem = iter.next();
        	
        	// Entries without a bonus get no row at all.
        	if(ShopItem.hasBonus(currentItem))
        	{
	        	addItemRow(currentItem);
        	}
        }
    }
    
    private void addItemRow(ShopItem currentItem)
    {
    	LayoutInflater inflater = getLayoutInflater();
        ViewGroup shopRow = (ViewGroup)inflater.inflate(R.layout.shop_item_row, null);
        
        TextView itemName = (TextView)shopRow.findViewById(R.id.shop_item_name);
        itemName.setText(currentItem.getName());
        ImageView itemImage = (ImageView)shopRow.findViewById(R.id.shop_item_image);
        itemImage.setImageResource(ShopItem.getIcon(currentItem));
        
        ViewGroup shopContent = (ViewGroup)findViewById(R.id.shop_content);
        shopContent.addView(shopRow);
        
        // Set all the labels.
        TextView itemPrice = (TextView)shopRow.findViewById(R.id.shop_item_credits);
        itemPrice.setText(String.valueOf(currentItem.getPrice()) + " cr.");
        TextView itemQuantity = (TextView)shopRow.findViewById(R.id.shop_item_quantity);
        itemQuantity.setText("You have " + String.valueOf(currentItem.getAmount()));
        
        // INVISIBLE hides the use controls but keeps their space, so rows stay aligned. A
        // consumable with stock leaves the button enabled. A non-consumable with stock disables
        // it.
        if(currentItem.getAmount() <= 0) // No quantity, hide the use button.
    	{
        	LinearLayout linearLayout = (LinearLayout)shopRow.findViewById(R.id.shop_item_use_container);
        	linearLayout.setVisibility(View.INVISIBLE);
    	}
        else if(!currentItem.isConsumable()) // Disable the use button for non-consumables.
    	{
    		Button btn = (Button)shopRow.findViewById(R.id.shop_item_use_button);
    		btn.setEnabled(false);
    	}
        
        // The click listener is attached even when the button was hidden or disabled above.
        Button btn = (Button)shopRow.findViewById(R.id.shop_item_use_button);
        btn.setOnTouchListener(new ContextTouchListener(this));
        btn.setOnClickListener(new ShopItemUseClick(this, currentItem));
        
        // The buy button goes through ShopItemBuyClick, which asks before purchasing.
        Button buyBtn = (Button)shopRow.findViewById(R.id.shop_item_buy_button);
        buyBtn.setOnTouchListener(new ContextTouchListener(this));
        buyBtn.setOnClickListener(new ShopItemBuyClick(this, currentItem));
    }
	
	void showUseResult(boolean success, final ShopItem item)
	{
		dismissDialog();

		String msg;
		if (success)
		{
			msg = "Used '" + item.getName() + "'.";
		}
		else
		{
			msg = "Failed to use '" + item.getName() + "'.";
		}

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		
		showWaitDialog(R.string.dialog_updating);
		SyncThread thread = new SyncThread(this);
		thread.start();
	}
	
	void showBuyResult(boolean success, final ShopItem item)
	{
		dismissDialog();
		populateShop(user);
		
		if(success) 
		{
			// After a successful buy of an item of type 15, Headquarters is flagged to refresh.
			// This happens after the list has been rebuilt and before the toast.
			if(item.getType() == 15)
			{
				Headquarters.markRefreshPending();
			}
		}
		
		String msg;
		if (success)
		{
			msg = "Bought '" + item.getName() + "'.";
		}
		else
		{
			msg = "Failed to buy '" + item.getName() + "'.";
		}

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	void useItem(final ShopItem item)
	{
		// Special case for repair kit
		if(item.getType() == 17)
		{
        	// An item of type 17 opens SailRepairs for a result instead of asking for
        	// confirmation, so the shop reloads when that screen returns.
        	Intent intent = new Intent(this, SailRepairs.class);
        	intent.putExtra("RACE_ID", race.getId());
        	// The boat comes from race.getSelectedBoat(), not the boat field.
        	intent.putExtra("BOAT_ID", race.getSelectedBoat().getId());
        	startActivityForResult(intent, AppConstants.REQUEST_CODE_SHOP);			
		}
		else
		{			
			// Every other item asks first. Yes runs UseItemTask and No runs UseDialogCancelTask
			// with this dialog.
			OkCancelDialog dialog = new OkCancelDialog(this);
			
			dialog.setupOkCancel(
				"Please confirm", 
				"Are you sure you want to use \"" + item.getName() + "\"?",
				null, 
				new UseItemTask(this, item),
				new UseDialogCancelTask(this, dialog)
			);

			dialog.setButtonTexts("Yes", "No");
			
			dialog.show();		
		}
	}
	
	final void dismissDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showWaitDialog(int msgId)
	{
		dismissDialog();
		
		progressDialog = new WaitDialog(this);
		progressDialog.setTitleAndMessage(R.string.please_wait, msgId);
		progressDialog.show();		
	}

	private void startSync()
	{
		new ShopLoadThread(this).start();
	}
	
	void startUseItem(final ShopItem item)
	{
		// The wait dialog goes up before UseItemThread starts, and showUseResult later replaces it
		// with an updating dialog while SyncThread runs.
		showWaitDialog(R.string.dialog_using_item);

		UseItemThread thread = new UseItemThread(this, item);
    	thread.start();
	}
	
	void openAddCredits()
	{
    	// Started for a result with the shop request code, so buying credits ends in a shop reload
    	// through onActivityResult.
    	Intent intent = new Intent(this, AddCredits.class);
    	intent.putExtra("RACE_ID", race.getId());
    	intent.putExtra("BOAT_ID", boat.getId());
    	startActivityForResult(intent, AppConstants.REQUEST_CODE_SHOP);			
	}
	
	void confirmBuy(final ShopItem item)
	{
		OkCancelDialog dialog = new OkCancelDialog(this);
		
		// Yes runs ShopPurchaseTask and No runs BuyDialogCancelTask. The price shown comes from
		// the item at the time the dialog opens.
		dialog.setupOkCancel(
			"Please confirm", 
			"Are you sure you want to buy \"" + item.getName() + "\" for " + item.getPrice() + " credits?",
			null, 
			new ShopPurchaseTask(this, item),
			new BuyDialogCancelTask(this, dialog)
		);

		dialog.setButtonTexts("Yes", "No");
		
		dialog.show();		
	}
	
	private void refreshShop()
	{
		showWaitDialog(R.string.dialog_updating);

		SyncThread thread = new SyncThread(this);
		thread.start();
	}
	
	void buyItem(ShopItem item)
	{		
		// A buyable item goes straight to PurchaseThread. Otherwise the shortfall is worked out
		// from the group's credits.
		if (item.isBuyable())
		{
			showWaitDialog(R.string.dialog_buying_item);

			PurchaseThread thread = new PurchaseThread(this, item);
			thread.start();
		}
		else
		{
			// For example, 50 credits and a price of 80 give -30, and the dialog says "You are 30
			// Credits short". If credits cover the price but the item is not buyable, nothing is
			// shown.
			int creditsLeft = user.getCredits() - item.getPrice();
			if (creditsLeft < 0)
			{
				OkCancelDialog dialog = new OkCancelDialog(this);
				final String message = "You are " + Math.abs(creditsLeft) + " Credits short to buy '" + item.getName() + "'.";
				// Not cancelable, so the user must pick Yes (AddCreditsTask) or No
				// (DismissDialogTask).
				dialog.setCancelable(false);
				dialog.setupOkCancel("Hold On Skipper", message, "Buy more Credits now?", new AddCreditsTask(this), new DismissDialogTask(this, dialog));
				dialog.setButtonTexts("Yes", "No");
				dialog.show();
			}
		}		
	}

	void dismissAndRefresh()
	{
		// Closes the wait dialog and rebuilds the rows from the group without fetching from the
		// server.
		dismissDialog();
		
		populateShop(user);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_help, menu);
		
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{	
		boolean handled;
		
		switch (item.getItemId()) 
		{	
			case R.id.menu_help:
				// Help opens on the HelpFile shop page. Other menu items fall through to the
				// Activity default.
				Intent help = new Intent(this, HelpFile.class);
				help.putExtra("PAGE", HelpFile.PAGE_SHOP);
				startActivity(help);		
				handled = true;
				break;
			default:
				handled = super.onMenuItemSelected(featureId, item);
				break;			}
		
		return handled;
	}

}
