/*
 * An Android activity that shows the legs of a sailing race and the boats entered in each.
 * Initialization is posted to the activity's handler from onCreate. initialize adds a banner ad on
 * newer devices, wires the leg radio group, and then either shows the cached legs or starts a
 * fetch. fetchRaces empties the shared RaceList singleton and hands it to RaceListFetchThread
 * together with a HeadquartersReloadTask. loadLegs first runs checkLegNaming, which sets the
 * static legsNumbered flag. That flag then decides how selectLeg, showLeg, legButton and
 * currentLegNumber map a leg number to a Race and to a radio button.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.dialog.WaitDialog;
import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;

import java.util.ArrayList;

public class Headquarters extends Activity implements ContextProvider {
	
	private static final String TAG = "Headquarters";
	
	/**
	 * Created on the thread that builds the activity and returned by getHandler, so other classes
	 * can post work to this activity's thread.
	 */
	Handler handler = new Handler();
	WaitDialog loadingDialog = null;
	/**
	 * Static, so it outlives any one activity instance; markRefreshPending sets it and
	 * consumeRefreshFlag reads and clears it.
	 */
	static boolean refreshPending;
	/**
	 * True when no race id starts with "leg_". In that mode legs are identified by their position
	 * in the list (1 to n) instead of by the number after "leg_". Only checkLegNaming assigns it.
	 */
	private static boolean legsNumbered = false;
	private static int legCounter = 0;
	
    AdView adView;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.headquarters);
        
        // The posted task runs only after onCreate returns, so the layout set above already exists
        // when it runs.
        handler.post(new HeadquartersInitTask(this));
        
    }

    /**
     * Determines whether or not the legs in the current RaceList are options or actual races,
     * restructures the data if an adjustment is needed.  Relies on fetched data.
     */
    final void loadLegs() {
    	
    	
    	// Must run before selection, because selectLeg and currentLegNumber read the legsNumbered
    	// flag that this call sets.
    	checkLegNaming(RaceList.getInstance());
    	
    	// On an empty list currentLegNumber returns -1 (named mode) or 0 (numbered mode), so
    	// selection is skipped; numbered mode would otherwise call get(-1).
    	if(!RaceList.getInstance().getRaces().isEmpty()) {
        	enableLegButtons();
        	selectLeg(currentLegNumber());
    	}
    	
    }

    /**
     * Works in two passes: first it looks for any "leg_" id, then, if one exists, it drops every
     * race without that prefix. Example: ids "leg_1", "leg_2", "extra" lose "extra" and leave
     * legsNumbered false. Ids "alpha", "beta" are kept as they are, and legsNumbered becomes true.
     */
    private static void checkLegNaming(RaceList list) {
    	
    	
    	boolean noLegPrefix = true;
    	for(Race rawRace : list.getRaces()) {
    		String legName = rawRace.getId();
    		// Each id is assumed to have at least four characters; substring throws
    		// StringIndexOutOfBoundsException on a shorter one.
    		if(legName.substring(0, 4).equals("leg_")) {
    			noLegPrefix = false;
    			break;
    		}
    	}
    	
    	
    	if(!noLegPrefix) {
	    	// Races are collected first and removed after the loop, because removing them while
	    	// iterating would throw ConcurrentModificationException.
	    	ArrayList<Race> tossOut = new ArrayList<Race>();
	    	for(Race rawRace : list.getRaces()) {
	    		String legName = rawRace.getId();
	    		
	    		if(!legName.substring(0, 4).equals("leg_")) {
	    			tossOut.add(rawRace);
	    		}
	    		
	    	}
	    	
	    	// Removes the collected races from the list returned by getRaces, which the later
	    	// lookups iterate.
	    	list.getRaces().removeAll(tossOut);
	    	
    	}
    	

    	legsNumbered = noLegPrefix;
    	
	}

	/**
     * Enables all leg buttons, then selects and shows the correct leg
     * @param to_select the leg to select
     */
    final void selectLeg(int to_select) {
    
    	Race the_leg = null;
    	
    	
    	if(!legsNumbered) {
	    	// find the leg entry
	    	for(Race rawRace : RaceList.getInstance().getRaces()) {
	    		if(rawRace.getId().equals(legName(to_select))) {
	    			the_leg = rawRace;
	    			break;
	    		}
	    	}
    	} else {
    		// assume it is only a sorted list from 1 to n
    		the_leg = RaceList.getInstance().getRaces().get(to_select - 1);
    	}
    	
    	// When no race matches, the screen is left unchanged.
    	if(the_leg != null)  {
    		// enable all leg buttons
    		
    		enableLegButtons();
    		// enableLegButtons has just reset every button's background, so the highlight applied
    		// in showLeg marks only this leg.
    		showLeg(the_leg);
	    }
    }
    
	private void showLeg(Race the_leg) {
		
		// Drives both the route image and the description. See parseLegNumber for what it yields
		// in numbered mode.
		int leg_number = parseLegNumber(the_leg.getId());
		
		// set the new button, too
		
		legButton(the_leg).setBackgroundResource(R.drawable.hq_leg_sml);
		
		ImageView route_image = (ImageView) findViewById(R.id.hq_leg_picture);    		
		// Numbers outside 1 to 9 fall back to the leg 1 image.
		route_image.setImageResource(routeImageFor(leg_number));
		
		TextView race_name = (TextView) findViewById(R.id.hq_leg_name);
		race_name.setText(the_leg.getName());
		
		TextView race_description = (TextView) findViewById(R.id.hq_leg_description);
		race_description.setText(getString(legDescriptionRes(leg_number)));
		
		
		// select all boats who have entered this leg
		
		ArrayList<Boat> entered_boats = the_leg.getBoatList().getBoats();
		
		LinearLayout racers_list = (LinearLayout) findViewById(R.id.hq_boat_list);
		// Clears the rows of the previously shown leg so that re-selecting does not stack them.
		racers_list.removeAllViews();
		
		for(Boat racing : entered_boats) {
			ViewGroup entry = (ViewGroup) getLayoutInflater().inflate(R.layout.boat_row, null);
			
			TextView team_name = (TextView) entry.findViewById(R.id.boat_name);
			team_name.setText(racing.getName());
			team_name.setTypeface(Fonts.arialBold);
			
			TextView rank = (TextView) entry.findViewById(R.id.boat_rank);
			// Produces "Rank: <rank> DTF: <distance> <unit>", with the distance and unit label
			// supplied by Preferences.
			rank.setText("Rank: " + String.valueOf(racing.getRank()) + " DTF: " + Preferences.convertDistance(racing.getDistanceToFinish()) + " " + Preferences.getDistanceUnitLabel());
			rank.setTypeface(Fonts.arialBold);
			
			entry.setOnTouchListener(new ContextTouchListener(this));
			// Each row's click carries both this leg and its boat.
			entry.setOnClickListener(new RaceBoatOpenClick(this, the_leg, racing));
			
			racers_list.addView(entry);
		}

		// add the spacer
		
		LinearLayout empty_spacer = new LinearLayout(this);
		// The height is 60 scaled by SailUnited.density; with a density of 1.5 it is 90 pixels.
		empty_spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(SailUnited.density * 60)));
		racers_list.addView(empty_spacer);

		// find the number of legs, compare that to our leg_number
		
		// this works *IF* legs are named sequentially
		
		// if the_leg is the last in that sorted list, then it is "current"
		

		boolean current_leg;
		if(!legsNumbered) {
			int currentLegNumber = currentLegNumber();
			// Integer.valueOf(...) compared with an int unboxes, so this is a numeric comparison.
			// With leg_1 and leg_4 present, only leg_4 counts as current.
			current_leg = Integer.valueOf(the_leg.getId().substring(4)) == currentLegNumber;
		} else {
			ArrayList<Race> races = RaceList.getInstance().getRaces();
	    	// In numbered mode, the last race in the list is the current one.
	    	current_leg = (races.indexOf(the_leg) == races.size() - 1);
		}
		
		// if this is the current leg and no boat has entered it yet, offer to join
		
		if(current_leg && entered_boats.isEmpty()) {
			Button join_button = new Button(this);
			join_button.setTypeface(Fonts.arialBold);
			join_button.setText("JOIN THIS RACE!");
			join_button.setOnClickListener(new ColorPickerOpenClick(this));
			
			racers_list.addView(join_button);
		}
	}

	/**
	 * Maps leg numbers 1 to 9 to route drawables. Any other value keeps the leg 1 default.
	 */
	private static int routeImageFor(int leg_number) {
		int res = R.drawable.leg_1_route;
		
		switch(leg_number) {
			case 1: res = R.drawable.leg_1_route; break;
			case 2: res = R.drawable.leg_2_route; break;
			case 3: res = R.drawable.leg_3_route; break;
			case 4: res = R.drawable.leg_4_route; break;
			case 5: res = R.drawable.leg_5_route; break;
			case 6: res = R.drawable.leg_6_route; break;
			case 7: res = R.drawable.leg_7_route; break;
			case 8: res = R.drawable.leg_8_route; break;
			case 9: res = R.drawable.leg_9_route; break;
		}
		
		return res;
	}

	/**
	 * Same mapping for description strings, with the same leg 1 fallback.
	 */
	private static int legDescriptionRes(int leg_number) {
		int res = R.string.leg_1_description;
		
		switch(leg_number) {
			case 1: res = R.string.leg_1_description; break;
			case 2: res = R.string.leg_2_description; break;
			case 3: res = R.string.leg_3_description; break;
			case 4: res = R.string.leg_4_description; break;
			case 5: res = R.string.leg_5_description; break;
			case 6: res = R.string.leg_6_description; break;
			case 7: res = R.string.leg_7_description; break;
			case 8: res = R.string.leg_8_description; break;
			case 9: res = R.string.leg_9_description; break;
		}
		
		return res;
	}
	
	private static String legName(int to_select) {
		return "leg_" + String.valueOf(to_select);
	}

	/**
	 * In named mode it parses the text after the last underscore, so "leg_12" gives 12. In
	 * numbered mode it returns the race count for every leg; with 5 races, each leg gives 5. Text
	 * that is not digits throws NumberFormatException.
	 */
	private static int parseLegNumber(String legName) {
		return Integer.valueOf(legsNumbered ? String.valueOf(RaceList.getInstance().getRaceCount()) : legName.substring(legName.lastIndexOf("_") + 1, legName.length()));
	}

    /**
     * Only DIALOG_UNEXPECTED_ERROR builds a dialog; any other id returns null.
     * setCancelable(false) stops the back key from dismissing it, so the neutral button is the way
     * out.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        
        switch(id) {
        	case AppConstants.DIALOG_UNEXPECTED_ERROR:
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Something unexpected happened. "
                		+ "You can try to refresh this screen after you press the MENU button on your device.")
                		.setCancelable(false)
                		.setNeutralButton("Ok", new HeadquartersClickListener(this));
                dialog = builder.create();        		
        		break;
        	default:
        		dialog = null;
        }
        return dialog;
    }
    
    final void initialize() {
        
    	// initialize ad view
    	
    	// only shown on API levels above 4
    	if( Integer.parseInt( Build.VERSION.SDK )  > 4 ) {
	        adView = new AdView(
	        		this, 
	        		AdSize.BANNER,
	        		"YOUR_ADMOB_PUBLISHER_ID");
	        
	       RelativeLayout layout = (RelativeLayout)findViewById(R.id.activity_headquarters);
	       
	       RelativeLayout.LayoutParams params =
	           new RelativeLayout.LayoutParams(
	           RelativeLayout.LayoutParams.FILL_PARENT,
	           RelativeLayout.LayoutParams.WRAP_CONTENT);
	       
	       // Pins the banner to the bottom of the activity_headquarters RelativeLayout.
	       params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	       
	       adView.setLayoutParams(params);
	       layout.addView(adView);
	   
	       adView.loadAd(new AdRequest());
    	}
    	
        RadioGroup select_leg = (RadioGroup) findViewById(R.id.hq_leg_options);
        select_leg.setOnCheckedChangeListener(new LegSelectListener(this));
        
        // A non-empty cached list is reused unless a refresh was requested; an empty list always
        // triggers a fetch.
        if(RaceList.getInstance().getRaceCount() != 0) {
        	
        	// Consuming the flag here means a pending refresh happens on only one initialize call.
        	boolean refresh = Headquarters.consumeRefreshFlag();
        	
        	if(!refresh) {
        		loadLegs();
        	} else {
        		fetchRaces();
        	}
        } else {
        	// first run with no data
        	fetchRaces();
        }        
    }
    
    
    /**
     * Returns the flag's old value and clears it, so each markRefreshPending triggers at most one
     * refetch.
     */
    private static boolean consumeRefreshFlag() {
    	boolean refresh = refreshPending;
    	refreshPending = false;
		return refresh;
	}

	/**
	 * Makes the next initialize fetch fresh races instead of showing the cached list.
	 */
	public static void markRefreshPending() {
    	refreshPending = true;
    }
    
    // Our menu :)
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       super.onCreateOptionsMenu(menu);  
       // The menu offers preferences, help, refresh and logout entries.
       getMenuInflater().inflate(R.menu.menu_preferences_help_refresh_logout, menu);
       return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
       switch (item.getItemId()) {
          case R.id.menu_preferences:
             startActivity(new Intent(this, Preferences.class));
             break;
          case R.id.menu_logout:
             startActivity(new Intent(this, Login.class));
             // finish() removes this screen, so pressing back from Login does not return here.
             finish();
             break;
          case R.id.menu_refresh:
        	  // A manual refresh always refetches, whatever the pending flag says.
        	  fetchRaces();
        	  break;
          case R.id.menu_help:
        	  // The PAGE extra tells HelpFile which page to open.
        	  Intent h = new Intent(this, HelpFile.class);
        	  h.putExtra("PAGE", HelpFile.PAGE_HEADQUARTERS);
        	  startActivity(h);
        	  break;
          case R.id.menu_entry:
        	  // open the browser
        	  Uri uri = Uri.parse("http://sailing-game.example");
        	  // ACTION_VIEW on the web address lets the system open it in a browser.
        	  Intent i = new Intent(Intent.ACTION_VIEW, uri);
        	  startActivity(i);
          break;
       }
       return super.onMenuItemSelected(featureId, item);
    }

	/**
	 * Shows a wait dialog, empties the shared race list, then fills it on a background thread. The
	 * dialog reference is kept in loadingDialog.
	 */
	final void fetchRaces() {
	    	
	    	// pop up a progress dialog, again
	    	
			loadingDialog = new WaitDialog(this);
			loadingDialog.setTitleAndMessage(R.string.loading, R.string.retrieving_races);
			loadingDialog.show();
			
	    	// run it in a new thread, so that the spinner gets created and displayed
			
			RaceList races = RaceList.getInstance();
			// The list is cleared before the thread starts, so the fetch fills an empty list
			// rather than appending to old races.
			races.clearRaces();	
			
			// The thread is given this activity as its ContextProvider, the list to fill, and the
			// reload task.
			new RaceListFetchThread(this, races, new HeadquartersReloadTask(this)).start();
			
		}

	/**
	 * Called by RaceListFetchThread on its worker thread after every fetch. No view shows a wind
	 * countdown, so there is nothing to update.
	 */
	final void updateTimeToWindChange() {
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public final Context getContext() {
		// Returns the activity itself as the Context.
		return Headquarters.this;
	}
	
	private void selectCurrentLeg() {
		if(!RaceList.getInstance().getRaces().isEmpty()) {
        	enableLegButtons();
        	selectLeg(currentLegNumber());
    	}
	}

	/**
	 * In named mode it returns the highest number after "leg_": leg_1, leg_3, leg_2 give 3, and an
	 * empty list gives -1. In numbered mode it returns the list size.
	 */
	private static int currentLegNumber() {
		int highest_leg = -1;
		
		if(!legsNumbered) {
			// the highest leg number found is the current one
	    	for(Race leg_option : RaceList.getInstance().getRaces()) {
	    		// substring(4) skips "leg_"; checkLegNaming has already removed ids without that
	    		// prefix in this mode.
	    		int race_leg = Integer.valueOf(leg_option.getId().substring(4));
	    		if(race_leg > highest_leg) {
	    			highest_leg = race_leg;
	    		}
	    	}
    	} else {
    		highest_leg = RaceList.getInstance().getRaces().size();
    	}
		
		return highest_leg;
	}

	private static boolean isCurrentLeg(Race leg_option) {
		
		// test the name of the leg against the current leg number
		
		// this assumes that legs are named incrementally
		
		boolean is_current = false;
		
		if(!legsNumbered) {
			int current_leg_number = currentLegNumber();
			is_current = Integer.valueOf(leg_option.getId().substring(4)) == current_leg_number;
		} else {
			ArrayList<Race> races = RaceList.getInstance().getRaces();
	    	is_current = (races.indexOf(leg_option) == races.size() - 1);
		}

		return is_current;
	}
	
	/**
	 * Enables one button per race and resets its background. Buttons for legs not in the list are
	 * left as the layout defines them.
	 */
	private void enableLegButtons() {

		for(Race validLeg : RaceList.getInstance().getRaces()) {
			Button leg_button = legButton(validLeg);
			leg_button.setEnabled(true);
			leg_button.setBackgroundResource(R.drawable.hq_leg_buttons);
		}
	}	

	private Button legButton(Race leg_option) {
		
		// pick the button by list position or by leg number
		
		RadioGroup select_leg = (RadioGroup) findViewById(R.id.hq_leg_options);
		
		// In numbered mode the button is the group child at the race's list index. Otherwise it is
		// the child at leg number minus one, so leg_3 maps to child 2. This assumes the group's
		// children are Buttons ordered by leg.
		return legsNumbered ? (Button) select_leg.getChildAt(RaceList.getInstance().getRaces().indexOf(leg_option)) : (Button) select_leg.getChildAt(parseLegNumber(leg_option.getId()) - 1);
	}

	private LinearLayout createSpacer() {
		LinearLayout empty_spacer = new LinearLayout(this);
		empty_spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(SailUnited.density * 60)));
		return empty_spacer;
	}
	
	private void setupAdView() {
        adView = new AdView(
        		this, 
        		AdSize.BANNER,
        		"YOUR_ADMOB_PUBLISHER_ID");
        
      RelativeLayout layout = (RelativeLayout)findViewById(R.id.activity_headquarters);
      
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.FILL_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      
      adView.setLayoutParams(params);
      layout.addView(adView);
  
      adView.loadAd(new AdRequest());
	}

}
