/*
 * Screen that lists a boat's sails and lets the user spend repair kits on them. onCreate finds the
 * race, boat and group from the intent's ids and builds one row per sail in the boat's sail mask.
 * A row's button asks for confirmation, and Yes leads to useItem, which starts a repair thread
 * under a wait dialog. The result comes back through showUseResult, which starts a check thread,
 * and refreshSails rebuilds the rows. At most one wait dialog is held in progressDialog.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Group;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;
import com.zenmevik.android.vorg20112012.dialog.WaitDialog;
import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.sail.SailSet;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;

public class SailRepairs extends Activity implements ContextProvider
{	
	public static final String TAG = "SailRepairs";
	/**
	 * Created when the activity is constructed, so it is bound to the UI thread, and getHandler
	 * hands it to worker threads for posting results.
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
		// Any activity that returns here starts a SailRepairRefreshThread, whatever the request or
		// result code.
		super.onActivityResult(requestCode, resultCode, data);
		SailRepairRefreshThread thread = new SailRepairRefreshThread(this);
		thread.start();
	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Set the content view to our sail repairs layout.
        setContentView(R.layout.sail_repairs);
        
        // Get a reference to the RaceList 
        Bundle bundle = getIntent().getExtras();
        
        // RACE_ID and BOAT_ID must both be in the extras. The race is looked up first, then the
        // boat within that race, then the group that owns the boat.
        String raceId = bundle.getString("RACE_ID");
        String boatId = bundle.getString("BOAT_ID");
        RaceList races = RaceList.getInstance();
        
        
        race = races.findRace(raceId);
        boat = race.findBoat(boatId);
        user = boat.getGroup();
                      
        TextView userNameLabel = (TextView)findViewById(R.id.sail_repairs_user_name);
        userNameLabel.setText(boat.getName());
        
        populateRepairs(user);
        
    }
    
    void populateRepairs(Group user)
    {
    	// The entry looked up by 17 in the group's list serves as the repair kit. Its amount fills
    	// the kits label and also decides whether each row's button is enabled.
    	ShopItem repairKit = user.findEntry(17);
    	TextView repairKitsLabel = (TextView)findViewById(R.id.sail_repairs_repair_kits);
    	repairKitsLabel.setText(String.valueOf(repairKit.getAmount()));
        
    	ViewGroup repairsContent = (ViewGroup)findViewById(R.id.sail_repairs_content);
        // The rows are cleared first so that refreshSails can call this again without duplicating
        // them.
        repairsContent.removeAllViews();
        
        int numSails = boat.getSailSet().size();
        for(int i=0; i < numSails; i++) 
        {
        	Sail currentSail = boat.getSailSet().getSail(i);
        	
        	// Only sails whose bit i is set in the boat's sail mask get a row. For example, with
        	// mask 0b101 the sails at indexes 0 and 2 are listed and index 1 is skipped.
        	if(SailSet.isBitSet(i, boat.getSailMask()))
        	{
	        	addSailRow(repairKit, currentSail, i);
        	}
        }
    }
    
    private void addSailRow(ShopItem repairKit, Sail currentSail, int index)
    {
    	LayoutInflater inflater = getLayoutInflater();
        // The row is inflated without a parent and is only attached to sail_repairs_content later
        // by addView.
        ViewGroup repairRow = (ViewGroup)inflater.inflate(R.layout.sail_repair_sail_row, null);
        
        // Name
        TextView sailName = (TextView)repairRow.findViewById(R.id.sail_repair_sail_name);
        sailName.setText(currentSail.getName());

        // Image
        ImageView sailImage = (ImageView)repairRow.findViewById(R.id.sail_repair_sail_image);
        sailImage.setImageResource(SailSet.sailImageId(currentSail.getName(), false));

        // Health
        TextView sailHealth = (TextView)repairRow.findViewById(R.id.sail_repair_sail_health);
        sailHealth.setText(currentSail.getRating() + "%");
        
        ViewGroup repairsContent = (ViewGroup)findViewById(R.id.sail_repairs_content);
        repairsContent.addView(repairRow);

        // The button is disabled when there are no kits left or the sail is already at 100% or
        // more. For example, 2 kits and a rating of 80 leave it enabled, while 0 kits or a rating
        // of 100 disable it.
        if(repairKit.getAmount() <= 0 || currentSail.getRating() >= 100)
    	{
        	Button btn = (Button)repairRow.findViewById(R.id.sail_repair_sail_use_button);
        	btn.setEnabled(false);
    	}
        
        // The listeners are attached whether or not the button was disabled above. The index
        // passed on is the sail's position in the sail set, not the row's position on screen.
        Button btn = (Button)repairRow.findViewById(R.id.sail_repair_sail_use_button);
        btn.setOnTouchListener(new ContextTouchListener(this));
        btn.setOnClickListener(new SailRepairClickListener(this, repairKit, currentSail, index));
    }

	void confirmRepair(final ShopItem repairKit, final Sail sail, final int index)
	{
		// Yes runs SailRepairItemRunnable with the kit and the sail index, and No runs
		// CancelRunnable with this dialog.
		OkCancelDialog dialog = new OkCancelDialog(this);
		
		dialog.setupOkCancel(
			"Please confirm", 
			"Are you sure you want to repair \"" + sail.getName() + "\"?",
			null, 
			new SailRepairItemRunnable(this, repairKit, index),
			new CancelRunnable(this, dialog)
		);

		dialog.setButtonTexts("Yes", "No");
		
		dialog.show();
	}
	
	void useItem(final ShopItem item, final int index)
	{
		// The wait dialog is shown before the thread starts, and it stays up until showUseResult
		// or refreshSails dismisses it.
		showWaitDialog(R.string.dialog_using_item);

		SailRepairThread thread = new SailRepairThread(this, index, item);
    	thread.start();
	}
	
	void showUseResult(boolean success, final ShopItem item)
	{
		// The repair wait dialog closes first, then the toast reports the outcome. A second wait
		// dialog then covers the SailRepairCheckThread that reloads the data.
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
		SailRepairCheckThread thread = new SailRepairCheckThread(this);
		thread.start();
	}
	
	final void dismissDialog()
	{
		// Clearing the field after dismissing makes repeated calls harmless and lets
		// showWaitDialog tell whether a dialog is open.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showWaitDialog(int msgId)
	{
		// Any open dialog is closed before the new one is made, so only one wait dialog is ever
		// referenced.
		dismissDialog();
		
		progressDialog = new WaitDialog(this);
		progressDialog.setTitleAndMessage(R.string.please_wait, msgId);
		progressDialog.show();		
	}

	/**
	 * Refresh immediately
	 */
	private void refresh()
	{
		showWaitDialog(R.string.dialog_updating);
		SailRepairCheckThread thread = new SailRepairCheckThread(this);
		thread.start();
	}

	void refreshSails()
	{
		// Closes the wait dialog left by showUseResult and rebuilds the rows from the current data
		// for this group.
		dismissDialog();
		populateRepairs(user);
	}
	
	private void startSync()
	{
		new SailRepairRefreshThread(this).start();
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
				// Help opens on the HelpFile shop page. Any other item goes to the Activity
				// default.
				Intent help = new Intent(this, HelpFile.class);
				help.putExtra("PAGE", HelpFile.PAGE_SHOP);
				startActivity(help);		
				handled = true;
				break;
			default:
				handled = super.onMenuItemSelected(featureId, item);
				break;
		}
		
		return handled;
	}
	
}
