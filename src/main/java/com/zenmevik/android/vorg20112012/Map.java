/*
 * Runs the race map screen for one boat. It reads RACE_ID and BOAT_ID from the launching intent,
 * selects that race and boat, wires the overlay buttons, and starts a staged background load. The
 * static mapController render thread is shared with helper listeners and threads, so initMapView
 * must set it before showDefaultInfo, resumeMap, updateInfoBar or updateUIContent run. Wind
 * changes arrive through onWindChanged, which posts refresh work to the handler's thread. Course
 * changes go through confirmAutoSettings, which may ask up to two questions before a
 * CourseChangeThread sends the change; applySettings then writes the accepted values onto the Boat
 * and redraws the info bars.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;
import com.zenmevik.android.vorg20112012.dialog.StatusUpdateDialog;
import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.gallery.ImageAdapter;
import com.zenmevik.android.vorg20112012.gallery.SailGallery;
import com.zenmevik.android.vorg20112012.listeners.CheckedChangeListener;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.listeners.MapClickListener;
import com.zenmevik.android.vorg20112012.listeners.MapTouchListener;
import com.zenmevik.android.vorg20112012.listeners.RadioTouchListener;
import com.zenmevik.android.vorg20112012.map.MapLocation;
import com.zenmevik.android.vorg20112012.map.MapPiece;
import com.zenmevik.android.vorg20112012.map.MapRenderThread;
import com.zenmevik.android.vorg20112012.map.MapView;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.MapLayer;
import com.zenmevik.android.vorg20112012.ui.IndicatorBarNoLayout;
import com.zenmevik.android.vorg20112012.util.DateNames;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.wind.Refreshable;
import com.zenmevik.android.vorg20112012.wind.WindGrid;
import com.zenmevik.android.vorg20112012.wind.WindListener;
import com.zenmevik.android.vorg20112012.wind.WindManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Besides being the Activity, the class serves as its own ContextProvider (getContext returns
 * this), wind listener and Refreshable. Its package-private fields are the state that the helper
 * listeners, runnables and threads receive it for.
 */
public class Map extends Activity implements ContextProvider, WindListener, Refreshable {

    public static final int OVERLAY_ROUTE_NONE = 0;
	public static final int OVERLAY_ROUTE_SELECTED = 1;
	public static final int OVERLAY_ROUTE_EDITING = 2;
	
	public static final int OVERLAY_LEFT = 0;
	public static final int OVERLAY_RIGHT = 1;
	public static final int OVERLAY_CENTER = 2;
	
	private static final String TAG = "Map";
 
    /**
     * Stays -1 until showDefaultInfo sets it to 0. onKeyDown treats any value above 0 as an
     * overlay page. The help menu sends currentPage + 4, so the default page opens help page 4.
     */
    int currentPage = -1;
    
    /**
     * A single instance built with this activity; resumeMap posts this same object to the handler.
     */
    public final Runnable updateRunnable = new MapUpdateRunnable(this);

    /** Map rendering thread pointer. */
    static MapRenderThread mapController;
    
    /**
     * keys and values are parallel lists: the entry at index i of one pairs with index i of the
     * other. Both helpers add or remove at the same index, so the two lists keep equal lengths.
     */
    private static ArrayList keys = new ArrayList();
    private static ArrayList values = new ArrayList();
    
    /**
     * Searches by value, not by key, and takes the last match. With values [a, b, a], removing "a"
     * drops index 2 from both lists. An absent value gives -1 and nothing changes.
     */
    private static void removeKey(String v) {
    	int i = values.lastIndexOf(v);
    	
    	if (i >= 0) {
    		keys.remove(i);
    		values.remove(i);
    	}
    }
    
    /**
     * Adds a pair only when the key is new, so a second add with an existing key keeps the first
     * value. Values themselves may repeat.
     */
    private static void addKey(String k, String v) {
    	if (!keys.contains(k)) {
    		keys.add(k);
    		values.add(v);
    	}
    }
    
	/**
	 * Creates a confirmation dialog for auto settings.
	 * 
	 * @param layer the layer to confirm new settings for
	 */
	void confirmAutoSettings(MapLayer layer) {
		// Asks at most one question per call. If a dialog is shown, the method returns without
		// sending anything. The send thread starts only on the path where both auto-sails and
		// auto-angle are already decided, or where the boat lacks the flag for that question.
		Boat boat = this.race.getSelectedBoat();
		
		// The auto-sails question appears only when the boat has boat flag 1 and the layer has not
		// yet recorded a decision for it.
		if (boat.hasBoatFlag(1) && !layer.isAutoSailsDecided()) {
			OkCancelDialog dialog = new OkCancelDialog(this, (byte) 0);
			
			dialog.setupOkCancel("Please confirm", "Use Auto Sails?", "The best sail will automatically be selected for the chosen heading.",
					new AutoSailsYesListener(this, layer),
					new AutoSailsNoListener(this, layer));
			
			// Set the button texts
			dialog.setButtonTexts(this.getResources().getString(R.string.text_yes),
					this.getResources().getString(R.string.text_no));
			dialog.show();
		} else {
			// Without the question, auto sails is recorded as off and marked decided, so later
			// calls skip straight to the auto-angle check.
			if (!layer.isAutoSailsDecided()) {
				layer.setAutoSails(false);
				layer.markAutoSailsDecided();
			}
				
			// The same pattern for auto angle, gated on boat flag 2. It is reached only once auto
			// sails no longer needs a question.
			if (boat.hasBoatFlag(2) && !layer.isAutoAngleDecided()) {
				OkCancelDialog dialog = new OkCancelDialog(this, (byte) 0);
				
				dialog.setupOkCancel("Please confirm", "Use Auto Angle?", "Your ship will keep sailing at the same angle relative to the current wind direction.",
					new AutoAngleYesListener(this, layer),
					new AutoAngleNoListener(this, layer));
			
				// Set the button texts
				dialog.setButtonTexts(this.getResources().getString(R.string.text_yes),
							this.getResources().getString(R.string.text_no));
				dialog.show();
			} else {
				// A boat without flag 2 gets auto angle recorded as off, so the layer carries both
				// decisions before it goes to the send thread.
				if (!layer.isAutoAngleDecided()) {
					layer.setAutoAngle(false);
					layer.markAutoAngleDecided();
				}
				
				// The course change is sent on a separate thread holding the layer. The toast is
				// shown first so the user sees feedback before the network work begins.
				Thread sendThread = new CourseChangeThread(this, layer);

				Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT).show();
				sendThread.start();
			}
		}
	}
	
	/** Stores the new boat settings when they were accepted and refreshes the view. */
	void applySettings(boolean applied, int heading, int sail, boolean autoHeading, boolean autoSails) {
		// On success, the heading is always stored. The sail index comes either from the wind tile
		// at the boat's rounded position for forecast index 0, or from the sail argument. If the
		// tile is missing, the sail index is left as it was.
		if (applied) {
			Boat boat = this.race.getSelectedBoat();
			boat.setHeading(heading);
			
			if (autoSails) {
				// Math.round on a float yields an int. For example, a boat at 51.6, -3.4 asks for
				// tile 52, -3.
				WindGrid grid = WindManager.getTile(this,
						Math.round(boat.getLatitude()), Math.round(boat.getLongitude()), 0);
				
				if (grid != null)
					boat.updateSailIndex(grid);
			} else {
				boat.setSailIndex(sail);
			}
			
			// Flag 0x10 marks auto heading, 0x20 marks auto sails
			if (autoHeading) {
				// Bits are set with OR. They are cleared with XOR only after checking that they
				// are set, because XOR on a clear bit would set it. For example, flags 0x35 XOR
				// 0x10 gives 0x25.
				boat.setFlags((byte) (boat.getFlags() | 0x10));
			} else if (boat.hasFlag(16)) {
				boat.setFlags((byte) (boat.getFlags() ^ 0x10));
			}
			
			if (autoSails) {
				boat.setFlags((byte) (boat.getFlags() | 0x20));
			} else if (boat.hasFlag(32)) {
				boat.setFlags((byte) (boat.getFlags() ^ 0x20));
			}
			
			this.race.getSelectedBoat().setPath(null);
			Toast.makeText(this, "New settings applied succesfully", Toast.LENGTH_SHORT).show();
			// After a successful change the screen returns to page 0 with every overlay hidden.
			this.showDefaultInfo();
		} else {
			Toast.makeText(this, "Sorry, new settings could not be set...", Toast.LENGTH_LONG).show();
		}
		
		// Runs on failure too, so the info bar and dropdown always reflect the boat's current
		// stored values.
		this.updateUIContent();
	}
    
    /** Handler used to post UI updates. */
    public Handler handler = new Handler();
    
    // States whether the map was resumed.
    private boolean resumed = false;
    
    // The current race
    Race race;
    
    MapView mapView;
    
    /** Latest map state. */
    MapLocation mapState;
    
    /**
     * Ten forecast buttons. The array index is the forecast index passed to each button's
     * listeners and used by handleWeatherTouch.
     */
    RadioButton[] weatherButtons;
    
    /**
     * Width of one radio button slot in handleWeatherTouch. It must be nonzero before a touch
     * lands outside the pressed button, because it is used as a divisor there.
     */
    int forecastSpacing;
    
	/**
	 * Written on the UI thread when the dropdown is set up. Volatile so that listeners and threads
	 * reading it see the latest write.
	 */
	volatile boolean dropdownOpen;
	
	volatile boolean dropdownSliding = false;

    /** Sets up the map for the selected race and boat. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isRunning is set before any lookups, so it is true even on the path that finishes
        // immediately.
        super.onCreate(savedInstanceState);
        
        Map.isRunning = true;
        
        // The launching intent must carry extras. getExtras returns null when there are none, and
        // the next line would then throw.
        Bundle extras = this.getIntent().getExtras();
    	String raceId = extras.getString("RACE_ID");
    	String boatId = extras.getString("BOAT_ID");
    	
		// An unknown race id sends the user to Headquarters and finishes. None of the controls
		// below are wired in that case.
		this.race = RaceList.getInstance().findRace(raceId);
		
		if (this.race == null) {
			Intent intent = new Intent(this, Headquarters.class);
            this.startActivity(intent);
            finish();
		} else {
			this.race.selectBoat(boatId);
			
			// Vibration stays off during setup and is switched back on at the end of
			// setupWeatherForecast.
			MapUtil.setVibrationEnabled(false);
			
	        this.setContentView(R.layout.map);

	        // Setup the zoom buttons
	        ((Button)findViewById(R.id.zoom_in)).setOnTouchListener(new MapTouchListener(this, 1));
	        ((Button)findViewById(R.id.zoom_out)).setOnTouchListener(new MapTouchListener(this, -1));
	        ((Button)findViewById(R.id.zoom_in_dynamic)).setOnTouchListener(new MapTouchListener(this, 1));
	        ((Button)findViewById(R.id.zoom_out_dynamic)).setOnTouchListener(new MapTouchListener(this, -1));
	        
	        TextView label = (TextView)findViewById(R.id.course_label);
	        label.setTypeface(Fonts.arialBold);
	        LinearLayout button = (LinearLayout)findViewById(R.id.heading);
			button.setOnTouchListener(new ContextTouchListener(this));
			button.setOnClickListener(new HeadingModeClickListener(this));
			
			label = (TextView)findViewById(R.id.heading_confirm_label);
	        label.setTypeface(Fonts.arialBold);
	        button = (LinearLayout)findViewById(R.id.heading_confirm);
	        button.setOnClickListener(new HeadingConfirmListener(this));
	        button.setOnTouchListener(new ContextTouchListener(this));
	        
	        label = (TextView)findViewById(R.id.heading_cancel_label);
	        label.setTypeface(Fonts.arialBold);
	        button = (LinearLayout)findViewById(R.id.heading_cancel);
	        button.setOnTouchListener(new ContextTouchListener(this));
	        button.setOnClickListener(new HeadingCancelListener(this));

	        Button stepButton = (Button)findViewById(R.id.heading_plusone);
	        stepButton.setOnClickListener(new MapClickListener(this, 1));
	        stepButton.setOnTouchListener(new ContextTouchListener(this));
	        stepButton = (Button)findViewById(R.id.heading_minusone);
	        stepButton.setOnClickListener(new MapClickListener(this, -1));
	        stepButton.setOnTouchListener(new ContextTouchListener(this));

	        TextView shopLabel = (TextView)findViewById(R.id.shop_label);
	        shopLabel.setTypeface(Fonts.arialBold);
	        LinearLayout shopButton = (LinearLayout)findViewById(R.id.shop);
	        shopButton.setOnTouchListener(new ContextTouchListener(this));
	        shopButton.setOnClickListener(new ShopClickListener(this));
			
	        // Joins the existing WindManager as a listener, or registers with the static entry
	        // point when no instance exists yet. onDestroy unregisters in both cases.
	        WindManager windManager = WindManager.getInstance();
	        
			if (windManager != null) {
				windManager.addListener(this);
			} else {
				WindManager.register(this);
			}
			
			// tiles is static, so the 12 x 6 grid of 72 MapPiece objects is built once per
			// process. The flag stops a second onCreate from appending duplicates.
			if (!Map.tilesCreated) {
				for (int i = 0; i < 12; i++)
					for (int y = 0; y < 6; y++)
				    	Map.tiles.add(new MapPiece(i, y));
				
				Map.tilesCreated = true;
			}

	    	// Heavy loading runs off the UI thread. The loader background stays on screen until
	    	// setupWeatherForecast removes it.
	    	startLoading();
		}
	}
	
    /** Cleanup when activity is killed. */
    @Override
    protected void onDestroy() {
    	// Unregistering comes first so that no wind callback reaches this activity while it is
    	// being destroyed.
    	WindManager.unregister(this);
        super.onDestroy();
        Map.isRunning = false;
    }
    
    @Override
    protected void onPause() {
    	// Nothing is saved if loading never created a controller. mapState then keeps whatever it
    	// held before.
    	super.onPause();

		// Keep the map state so it can be restored on restart
    	if (mapController != null) 
    		mapState = mapController.getMapState();
	}

	/**
     * Accessor for map controller.
     * 
     * @return map controller thread instance.
     */
    public static MapRenderThread getMapController() {
        return mapController;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every returning activity, the shop included, triggers a fresh MapUpdateThread, even on
    	// the path that finishes right after.
    	super.onActivityResult(requestCode, resultCode, data);

		new MapUpdateThread(this).start();
    	
		// A cleared cache ends this screen too, and the same result code is passed on to whoever
		// started it.
		if (resultCode == AppConstants.RESULT_CACHE_CLEARED) {
			setResult(resultCode);
			finish();
		}
    }

    /**
     * True from onCreate until onDestroy completes. It is static, so it describes the class as a
     * whole rather than one instance.
     */
    public static boolean isRunning = false;
    
    public static boolean tilesCreated = false;
    
    /**
     * Filled once with the 72 map pieces in onCreate. The list is final, but its contents can
     * still change.
     */
    public static final ArrayList tiles = new ArrayList();
    
    /** Hides all overlay control parts */
    final void hideControls() {
		// Hides every overlay part on the screen. Each page then makes only its own parts visible
		// again, as showDefaultInfo does.
		this.findViewById(R.id.zoom_controls).setVisibility(View.INVISIBLE);
		
		this.findViewById(R.id.weather_options).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.weather_controls).setVisibility(View.INVISIBLE);
		
		this.findViewById(R.id.heading_options).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.heading_controls).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.sail_options).setVisibility(View.INVISIBLE);
		
		this.findViewById(R.id.map_default_info_bar).setVisibility(View.INVISIBLE);

		this.findViewById(R.id.control_options).setVisibility(View.INVISIBLE);
		
		this.findViewById(R.id.dropdown_frame).setVisibility(View.INVISIBLE);

		this.findViewById(R.id.wind_reticule).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.map_forecast_info_bar).setVisibility(View.INVISIBLE);
		
		this.findViewById(R.id.zoom_controls_dynamic).setVisibility(View.INVISIBLE);
    }
    
    /** Initializes the view for the weather forecast overlay. */
    void setupWeatherForecast() {
    	// Does in one pass what setupWeatherOptions, setupSailGallery and updateDropdownLabels do
    	// separately, then shows the default page. It should run once, because it removes the
    	// loader view at the end and later lookups no longer find it.
    	TextView label = (TextView)this.findViewById(R.id.map_title_label);
    	label.setText(this.race.getName());
    	
    	// Setup the touch listener for the weatherforecast
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.weather_forecast);
		
		label = (TextView)this.findViewById(R.id.weather_forecast_label);
		label.setTypeface(Fonts.arialBold);
		
		label = (TextView)this.findViewById(R.id.weather_options_title);
		label.setTypeface(Fonts.arialBold);
		
		layout.setOnTouchListener(new ContextTouchListener(this));
		layout.setOnClickListener(new WeatherModeClickListener(this));
		
		// Set the weather forecast radio buttons
		this.weatherButtons = new RadioButton[10];
		RadioButton button = (RadioButton)this.findViewById(R.id.weather_forecast1);
		weatherButtons[0] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast2);
		weatherButtons[1] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast3);
		weatherButtons[2] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast4);
		weatherButtons[3] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast5);
		weatherButtons[4] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast6);
		weatherButtons[5] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast7);
		weatherButtons[6] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast8);
		weatherButtons[7] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast9);
		weatherButtons[8] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast10);
		weatherButtons[9] = button;
		button.setTypeface(Fonts.arialBold);
		
		// Each button gets a touch listener and a checked-change listener carrying the same index,
		// so dragging and direct checks both report that button's forecast index.
		weatherButtons[0].setOnTouchListener(new RadioTouchListener(this, weatherButtons[0], 0));
		weatherButtons[0].setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
		weatherButtons[1].setOnTouchListener(new RadioTouchListener(this, weatherButtons[1], 1));
		weatherButtons[1].setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
		weatherButtons[2].setOnTouchListener(new RadioTouchListener(this, weatherButtons[2], 2));
		weatherButtons[2].setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
		weatherButtons[3].setOnTouchListener(new RadioTouchListener(this, weatherButtons[3], 3));
		weatherButtons[3].setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
		weatherButtons[4].setOnTouchListener(new RadioTouchListener(this, weatherButtons[4], 4));
		weatherButtons[4].setOnCheckedChangeListener(new CheckedChangeListener(this, 4));
		weatherButtons[5].setOnTouchListener(new RadioTouchListener(this, weatherButtons[5], 5));
		weatherButtons[5].setOnCheckedChangeListener(new CheckedChangeListener(this, 5));
		weatherButtons[6].setOnTouchListener(new RadioTouchListener(this, weatherButtons[6], 6));
		weatherButtons[6].setOnCheckedChangeListener(new CheckedChangeListener(this, 6));
		weatherButtons[7].setOnTouchListener(new RadioTouchListener(this, weatherButtons[7], 7));
		weatherButtons[7].setOnCheckedChangeListener(new CheckedChangeListener(this, 7));
		weatherButtons[8].setOnTouchListener(new RadioTouchListener(this, weatherButtons[8], 8));
		weatherButtons[8].setOnCheckedChangeListener(new CheckedChangeListener(this, 8));
		weatherButtons[9].setOnTouchListener(new RadioTouchListener(this, weatherButtons[9], 9));
		weatherButtons[9].setOnCheckedChangeListener(new CheckedChangeListener(this, 9));
		
		label = (TextView)this.findViewById(R.id.weather_confirm_label);
		label.setTypeface(Fonts.arialBold);
		LinearLayout confirmButton = (LinearLayout)this.findViewById(R.id.weather_confirm);
		// The confirm listener is given the first button, not the one currently checked.
		confirmButton.setOnClickListener(new WeatherConfirmListener(this, weatherButtons[0]));
		
		// Trigger the first radio button
		weatherButtons[0].toggle();

		// Setup the sail gallery
		SailGallery gallery = (SailGallery)findViewById(R.id.sail_selection);
		// The gallery shows the selected boat's sail set, filtered by its sail mask.
		gallery.setSailAdapter(new ImageAdapter(this, this.race.getSelectedBoat().getSailSet(), this.race.getSelectedBoat().getSailMask()));
		
		label = (TextView)findViewById(R.id.map_title_label);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.map_dropdown_dtf_label);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.map_dropdown_rank_label);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.map_dropdown_dtf_value);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.map_dropdown_rank_value);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.dropdown_autoheading_is_active_text);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.dropdown_autosails_is_active_text);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.dropdown_autorepair_is_active_text);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.dropdown_crew_energy_text);
    	label.setTypeface(Fonts.arialBold);

    	label = (TextView)findViewById(R.id.dropdown_sail_health_text);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.heading_plusone);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.heading_minusone);
    	label.setTypeface(Fonts.arialBold);
    	
    	// The health bar is reset and its layers initialised before updateUIContent gives it a
    	// value.
    	IndicatorBarNoLayout bar = (IndicatorBarNoLayout)findViewById(R.id.dropdown_sail_health_indicator_bar);
    	bar.reset();
    	bar.initBackground();
    	bar.initForeground();

    	// Hides the dropdown frame part.
    	LinearLayout dropdownFrame = (LinearLayout)findViewById(R.id.dropdown_frame);
    	// A negative top padding equal to the content height slides the frame up so only the
    	// handle shows. Before layout, getHeight returns 0, and then the padding is 0 too.
    	RelativeLayout relative = (RelativeLayout)findViewById(R.id.dropdown_frame_content);
    	int finalY = -relative.getHeight();
    	dropdownFrame.setPadding(0, finalY, 0, 0);
    	// The dropdown starts shut. The flag is volatile, so a write on one thread is seen
    	// by reads on other threads.
    	this.dropdownOpen = false;
    	dropdownFrame.setVisibility(View.VISIBLE);

        LinearLayout dropdownHandle = (LinearLayout)findViewById(R.id.dropdown_frame_bottom);
        // The handle's listener receives finalY as the closed position, so it can slide the frame
        // between that offset and fully open.
        dropdownHandle.setOnTouchListener(new TranslateToggleListener(this, finalY, dropdownFrame));
        
        // Needs mapController, so this method must run after initMapView.
        this.showDefaultInfo();
        
        // Make the base layer the main visible one
		View mainLayer = this.findViewById(R.id.map_main);
		// The main map layer becomes visible only now, after every control is wired.
		mainLayer.setVisibility(View.VISIBLE);
		
		// Remove the loader background
		View v = this.findViewById(R.id.map_loader_background);
		((ViewManager)v.getParent()).removeView(v);

		// Turned off in onCreate, so touches during setup did not vibrate.
		MapUtil.setVibrationEnabled(true);
	}
    
    /** Starts map rendering for the current race and schedules the update runnable. */
    public final void resumeMap() {
        // The race is handed over before the thread is set running, so the first frame already
        // knows which race to draw.
        mapController.setRace(this.race);
        mapController.setRunning(true);
        
        // Posting from here runs the update on the handler's thread. It is posted once per
        // resumeMap call.
        handler.post(this.updateRunnable);
        
        resumed = true;
    }
    
    /** Looks up the map view and its rendering thread. */
    void initMapView() {
    	// Caches the view's render thread in the static field and starts with an empty map
    	// location. It must precede resumeMap and showDefaultInfo.
    	this.mapView = (MapView)findViewById(R.id.mapview);
        mapController = this.mapView.getRenderThread();
        // The first setup passes mode 1; onRestart passes 2 when it rebuilds the thread.
        mapController.setPreferencesAndMode(1);
        this.mapState = new MapLocation();
    }
    
    /** Initializes the heading controls. */
    private void setupHeadingControls() {
    	// Repeats the heading wiring from onCreate. Calling it again only replaces the listeners,
    	// since setOnClickListener and setOnTouchListener keep one listener each.
    	TextView label = (TextView)findViewById(R.id.course_label);
        label.setTypeface(Fonts.arialBold);
        LinearLayout button = (LinearLayout)findViewById(R.id.heading);
		button.setOnTouchListener(new ContextTouchListener(this));
		button.setOnClickListener(new HeadingModeClickListener(this));
		
		label = (TextView)findViewById(R.id.heading_confirm_label);
        label.setTypeface(Fonts.arialBold);
        button = (LinearLayout)findViewById(R.id.heading_confirm);
        button.setOnClickListener(new HeadingConfirmListener(this));
        button.setOnTouchListener(new ContextTouchListener(this));
        
        label = (TextView)findViewById(R.id.heading_cancel_label);
        label.setTypeface(Fonts.arialBold);
        button = (LinearLayout)findViewById(R.id.heading_cancel);
        button.setOnTouchListener(new ContextTouchListener(this));
        button.setOnClickListener(new HeadingCancelListener(this));
    	
        Button stepButton = (Button)findViewById(R.id.heading_plusone);
        stepButton.setOnClickListener(new MapClickListener(this, 1));
        stepButton.setOnTouchListener(new ContextTouchListener(this));
        stepButton = (Button)findViewById(R.id.heading_minusone);
        stepButton.setOnClickListener(new MapClickListener(this, -1));
        stepButton.setOnTouchListener(new ContextTouchListener(this));
    }
    
    /** Setup the labels for the top part of the dropdown. */
    private void updateDropdownLabels() {
    	// The same steps as the dropdown part of setupWeatherForecast, including closing the
    	// dropdown and attaching a new handle listener with a freshly measured offset.
    	TextView label = (TextView)findViewById(R.id.map_title_label);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.map_dropdown_dtf_label);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.map_dropdown_rank_label);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.map_dropdown_dtf_value);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.map_dropdown_rank_value);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.dropdown_autoheading_is_active_text);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.dropdown_autosails_is_active_text);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.dropdown_autorepair_is_active_text);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.dropdown_crew_energy_text);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.dropdown_sail_health_text);
    	label.setTypeface(Fonts.arialBold);
    	
    	label = (TextView)findViewById(R.id.heading_plusone);
    	label.setTypeface(Fonts.arialBold);
    	label = (TextView)findViewById(R.id.heading_minusone);
    	label.setTypeface(Fonts.arialBold);
    	
    	IndicatorBarNoLayout bar = (IndicatorBarNoLayout)findViewById(R.id.dropdown_sail_health_indicator_bar);
    	bar.reset();
    	bar.initBackground();
    	bar.initForeground();

    	// Hides the dropdown frame part
    	LinearLayout dropdownFrame = (LinearLayout)findViewById(R.id.dropdown_frame);
    	RelativeLayout relative = (RelativeLayout)findViewById(R.id.dropdown_frame_content);
    	int finalY = -relative.getHeight();
    	dropdownFrame.setPadding(0, finalY, 0, 0);
    	this.dropdownOpen = false;
    	dropdownFrame.setVisibility(View.VISIBLE);

        LinearLayout dropdownHandle = (LinearLayout)findViewById(R.id.dropdown_frame_bottom);
        dropdownHandle.setOnTouchListener(new TranslateToggleListener(this, finalY, dropdownFrame));
    }
    
    /** Initialize the sail gallery */
    private void setupSailGallery() {
		// Separate entry point for rebuilding the gallery after the boat's sails or mask change.
		SailGallery gallery = (SailGallery)findViewById(R.id.sail_selection);
		gallery.setSailAdapter(new ImageAdapter(this, this.race.getSelectedBoat().getSailSet(), this.race.getSelectedBoat().getSailMask()));
    }
    
    /** Initialize the shop button. */
    private void setupShopButton() {
        TextView shopLabel = (TextView)findViewById(R.id.shop_label);
        shopLabel.setTypeface(Fonts.arialBold);
        LinearLayout shop = (LinearLayout)findViewById(R.id.shop);
        shop.setOnTouchListener(new ContextTouchListener(this));
        shop.setOnClickListener(new ShopClickListener(this));
    }

    /** Start the activity for the shop. */
    void openShop() {
		// Passes the same RACE_ID and BOAT_ID keys onCreate reads. The result comes back to
		// onActivityResult, which restarts the update thread.
		Intent intent = new Intent(this, Shop.class);
		
		intent.putExtra("RACE_ID", this.race.getId());
		intent.putExtra("BOAT_ID", this.race.getSelectedBoat().getId());
		
		this.startActivityForResult(intent, AppConstants.REQUEST_CODE_SHOP);
    }

    /** Initializes the view for the weather forecast overlay. */
    private void setupWeatherOptions() {
    	// Setup the touch listener for the weatherforecast
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.weather_forecast);
		
		TextView label = (TextView)this.findViewById(R.id.weather_forecast_label);
		label.setTypeface(Fonts.arialBold);
		
		label = (TextView)this.findViewById(R.id.weather_options_title);
		label.setTypeface(Fonts.arialBold);
		
		layout.setOnTouchListener(new ContextTouchListener(this));
		layout.setOnClickListener(new WeatherModeClickListener(this));
		
		// Set the weather forecast radio buttons
		this.weatherButtons = new RadioButton[10];
		RadioButton button = (RadioButton)this.findViewById(R.id.weather_forecast1);
		weatherButtons[0] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast2);
		weatherButtons[1] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast3);
		weatherButtons[2] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast4);
		weatherButtons[3] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast5);
		weatherButtons[4] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast6);
		weatherButtons[5] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast7);
		weatherButtons[6] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast8);
		weatherButtons[7] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast9);
		weatherButtons[8] = button;
		button.setTypeface(Fonts.arialBold);
		button = (RadioButton)this.findViewById(R.id.weather_forecast10);
		weatherButtons[9] = button;
		button.setTypeface(Fonts.arialBold);
		
		weatherButtons[0].setOnTouchListener(new RadioTouchListener(this, weatherButtons[0], 0));
		weatherButtons[0].setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
		weatherButtons[1].setOnTouchListener(new RadioTouchListener(this, weatherButtons[1], 1));
		weatherButtons[1].setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
		weatherButtons[2].setOnTouchListener(new RadioTouchListener(this, weatherButtons[2], 2));
		weatherButtons[2].setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
		weatherButtons[3].setOnTouchListener(new RadioTouchListener(this, weatherButtons[3], 3));
		weatherButtons[3].setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
		weatherButtons[4].setOnTouchListener(new RadioTouchListener(this, weatherButtons[4], 4));
		weatherButtons[4].setOnCheckedChangeListener(new CheckedChangeListener(this, 4));
		weatherButtons[5].setOnTouchListener(new RadioTouchListener(this, weatherButtons[5], 5));
		weatherButtons[5].setOnCheckedChangeListener(new CheckedChangeListener(this, 5));
		weatherButtons[6].setOnTouchListener(new RadioTouchListener(this, weatherButtons[6], 6));
		weatherButtons[6].setOnCheckedChangeListener(new CheckedChangeListener(this, 6));
		weatherButtons[7].setOnTouchListener(new RadioTouchListener(this, weatherButtons[7], 7));
		weatherButtons[7].setOnCheckedChangeListener(new CheckedChangeListener(this, 7));
		weatherButtons[8].setOnTouchListener(new RadioTouchListener(this, weatherButtons[8], 8));
		weatherButtons[8].setOnCheckedChangeListener(new CheckedChangeListener(this, 8));
		weatherButtons[9].setOnTouchListener(new RadioTouchListener(this, weatherButtons[9], 9));
		weatherButtons[9].setOnCheckedChangeListener(new CheckedChangeListener(this, 9));
		
		label = (TextView)this.findViewById(R.id.weather_confirm_label);
		label.setTypeface(Fonts.arialBold);
		LinearLayout confirmButton = (LinearLayout)this.findViewById(R.id.weather_confirm);
		confirmButton.setOnClickListener(new WeatherConfirmListener(this, weatherButtons[0]));
		
		// Trigger the first radio button
		weatherButtons[0].toggle();
    }
    
    /** Initializes the zoom buttons. */
    private void setupZoomButtons() {
        ((Button)findViewById(R.id.zoom_in)).setOnTouchListener(new MapTouchListener(this, 1));
        ((Button)findViewById(R.id.zoom_out)).setOnTouchListener(new MapTouchListener(this, -1));
        ((Button)findViewById(R.id.zoom_in_dynamic)).setOnTouchListener(new MapTouchListener(this, 1));
        ((Button)findViewById(R.id.zoom_out_dynamic)).setOnTouchListener(new MapTouchListener(this, -1));
    }
    
    /** Switch back to the default info view. */
    final void showDefaultInfo() {
    	// Page 0 is the default. Everything is hidden first, then only the info bar, control
    	// options, dropdown and zoom controls are shown.
    	this.currentPage = 0;
    	this.hideControls();

		this.findViewById(R.id.map_default_info_bar).setVisibility(View.VISIBLE);

		this.findViewById(R.id.control_options).setVisibility(View.VISIBLE);
		
		this.findViewById(R.id.dropdown_frame).setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams layerParams;

		// Place the zoom controls above the control options
		View zoomControlsLayer = this.findViewById(R.id.zoom_controls);
		zoomControlsLayer.setVisibility(View.VISIBLE);
		// Full width, content height, placed directly above the control options. Other pages may
		// move the zoom layer, so it is placed again here.
		layerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layerParams.addRule(RelativeLayout.ABOVE, R.id.control_options);
		zoomControlsLayer.setLayoutParams(layerParams);
		
		// Trigger no overlay and request a redraw of the tiles
    	mapController.changeControlState(0);
        // Together with control state 0, this makes the render thread draw the plain map without
        // overlays.
        mapController.requestFullRedraw();
    }
    
	/** Starts the staged background loading of the map. */
    final void startLoading() {
    	// The three runnables are built here, on the activity, and handed to the load thread,
    	// which receives them alongside this activity.
    	ProblemDialogRunnable problemRunnable = new ProblemDialogRunnable(this);
    	ShowDialogRunnable showDialogRunnable = new ShowDialogRunnable(this);
    	MapReloadRunnable reloadRunnable = new MapReloadRunnable(this);
    	
    	StagedLoadThread stagedLoadThread = new StagedLoadThread(this, problemRunnable, showDialogRunnable, reloadRunnable);
    	stagedLoadThread.start();
    }
    
    /** Starts the map update thread in the background. */
    private void startBackgroundTask() {
		// Same thread that onActivityResult starts after any returning activity.
		new MapUpdateThread(this).start();
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 is a progress dialog and id 2 the boat status dialog. Any other id falls through
		// and returns null.
		Dialog dialog = null;

		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			
			ProgressDialog pDialog = (ProgressDialog)dialog;
			pDialog.setMessage("Applying your change, please wait");
			// Not cancelable, so Back cannot dismiss it while a change is being applied.
			pDialog.setCancelable(false);
			
			break;
			
		case 2:
			dialog = new StatusUpdateDialog(this);
			
			StatusUpdateDialog sDialog = (StatusUpdateDialog)dialog;
			// The status dialog is set up with the boat that was selected when the dialog was
			// created.
			sDialog.setupStatusUpdate(this, this.race.getSelectedBoat());
			
			break;
		}

		return dialog;
	}

	@Override
	public final Handler getHandler() {
		return this.handler;
	}
	
	/**
     * Creates the menu items
     * 
     * @return boolean
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning true makes the inflated menu show.
    	super.onCreateOptionsMenu(menu);
    	
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_preferences_help_hq_logout, menu);
        
        return true;
    }
	
	/**
	 * Handles the selection of the different main menu items
	 * 
	 * @return boolean
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	    
	        case R.id.menu_preferences:
	            // For a result, so a cache clear (3000001) reaches onActivityResult.
	            startActivityForResult(new Intent(this, Preferences.class), 3000000);
	            break;
	        
	        // Start the help activity and pass the current tab to it
	        case R.id.menu_help:
	            Intent intent = new Intent(this, HelpFile.class);
	            // Help pages are offset by 4 from the map page, so page 0 opens help page 4.
	            intent.putExtra("PAGE", this.currentPage+4);
	            startActivity(intent);
	            break;
	            
	        case R.id.menu_headquarters:
	            // Finishing removes this map from the back stack after moving to Headquarters.
	            intent = new Intent(this, Headquarters.class);
	            startActivity(intent);
	            finish();
	            break;
	            
	        case R.id.menu_logout:
	            startActivity(new Intent(this, Login.class));
	            finish();
	            break;
	            
	        default:
	            // Unhandled items go to the base class, which reports its own result.
	            return super.onMenuItemSelected(featureId, item);
	    }
	    
	    return true;
	}
	
	@Override
	protected void onRestart() {
	    // Only a map that reached resumeMap is rebuilt. The UI is refreshed first, while
	    // mapController still points at the old thread.
	    super.onRestart();
	    
	    if (this.resumed) {
	    	this.updateUIContent();
	    	
	    	// The view makes a new render thread. The static field is then pointed at it and given
	    	// the state saved in onPause before it runs.
	    	this.mapView = (MapView)findViewById(R.id.mapview);
	        this.mapView.resetRenderThread(this);
	        
	        mapController = this.mapView.getRenderThread();
	        mapController.restoreState(mapState);
	        mapController.setPreferencesAndMode(2);
	        mapController.setRunning(true);
	    }
	}
	
	/** Handle key events. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back on an overlay page returns to the default view. Back on the default view, or while
    	// loading (page -1), leaves for Headquarters. Both paths return false even though the key
    	// was handled.
    	if (keyCode == KeyEvent.KEYCODE_BACK && this.currentPage > 0) {
           	// Reset here and again inside showDefaultInfo, which also sets it to 0.
           	mapController.changeControlState(0);
        	this.showDefaultInfo();
    	} else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reached for Back when currentPage is 0 or -1.
            Intent intent = new Intent(this, Headquarters.class);
            this.startActivity(intent);
            finish();
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}

    	return false;
    }
    
	/**
	 * The render thread's overlay mode is used as the forecast time index, so the info bar shows
	 * wind for the selected forecast at the given point.
	 */
	public final void updateInfoBar(float lat, float lon) {
		TextView infoLat = (TextView)this.findViewById(R.id.map_forecast_info_bar_lat);
		TextView infoLon = (TextView)this.findViewById(R.id.map_forecast_info_bar_lon);
		TextView infoSpeed = (TextView)this.findViewById(R.id.map_forecast_info_bar_speed);
		TextView infoHeading = (TextView)this.findViewById(R.id.map_forecast_info_bar_heading);

		int time = Map.mapController.getOverlayMode();

		// Format location
		infoLat.setText(MapUtil.formatLatitude(lat));
		infoLon.setText(MapUtil.formatLongitude(lon));
		
		// Get the wind speed and heading at the location
		WindGrid grid = WindManager.getTile(this,
				Math.round(lat), Math.round(lon), time);
		
		if (grid != null) {
			// Wind speed is formatted in the user preferred unit
			float speed = MapUtil.round2(Preferences.convertSpeed(grid.getSpeed(lat, lon)));

			int heading = grid.interpolateHeading(lat, lon);
			
			// If heading is available it will be displayed
			if (heading >= 0) {
				infoSpeed.setText(speed + " " + Preferences.getSpeedUnitLabel());
				infoHeading.setText(heading + "\u00B0");
			}
		}
	}
    
	/**
	 * x and y are relative to the button at index radio. A touch inside its own slot checks it.
	 * Otherwise the slot offset picks a neighbour, and results outside 0..9 are ignored.
	 */
	public final void handleWeatherTouch(float x, float y, int radio) {
        int position;

        // Check if it is an direct touch on the radiobutton
		if (y < 0) {
			// The event happened outside the button boundaries
		} else if (x > 0 && x < this.forecastSpacing) {
			// Turn on the radiobutton that is being touched
			if (!weatherButtons[radio].isChecked())
				weatherButtons[radio].toggle();
        } else {
        	// Check the previous radiobutton
        	if (x < 0) {
	        	// The cast turns x into an int before division, and integer division truncates
	        	// toward zero, hence the -1 for negatives. With spacing 50 and radio 3, x = -30
	        	// gives 0 - 1 + 3 = 2, and x = -70 gives 1.
	        	position = (int)x / this.forecastSpacing - 1;
	        	position += radio;
        	} else {
        		// With spacing 50 and radio 3, x = 120 gives 2 + 3 = 5, and x = 50 gives 4.
        		position = (int)x / this.forecastSpacing;
 			   	position += radio;
        	}
        	
 	        // A drag beyond either end of the row selects nothing.
 	        if (position < 0 || position > 9) {
 		       // Out of range of the radiobuttons
 	        } else {
 	        	if (!weatherButtons[position].isChecked())
 	        		weatherButtons[position].toggle();
 	        }
       }
	}
    
    // Shows the forecast time as day, 24-hour time, day of month and month
    public final void updateWeatherTime(int index) {
    	// The overlay mode is set first, so updateInfoBar reads the wind tile for the new index.
    	// The label is built as a leading space, day name, HH:MM, day of month and month name.
    	String hourLabel, minsLabel;

		Map.mapController.setOverlayMode(index);
		this.updateInfoBar(Map.mapController.getCameraLat(), Map.mapController.getCameraLon());

		WindManager windManager = WindManager.getInstance();

		// Set the timelabel for the gallery slot
		if (windManager != null) {
			Calendar datetime = Calendar.getInstance();
			// Only runs when a WindManager exists. Otherwise the time label keeps its previous
			// text.
			datetime.setTimeInMillis(windManager.getTimestamp(index));
			
			int hour = datetime.get(Calendar.HOUR_OF_DAY);
			// Zero padding gives two digits. For example, hour 7 and minute 5 become "07:05".
			if (hour < 10)
				hourLabel = "0" + String.valueOf(hour);
			else
				hourLabel = String.valueOf(hour);
			
			int mins = datetime.get(Calendar.MINUTE);
			if (mins < 10)
				minsLabel = "0" + String.valueOf(mins);
			else
				minsLabel = String.valueOf(mins);
			
			String label = "";
			// Calendar day-of-week and month values are passed unchanged. Calendar.MONTH counts
			// from 0.
			label += " " + DateNames.getDayName(datetime.get(Calendar.DAY_OF_WEEK));
			label += " ";
			label += hourLabel + ":" + minsLabel;
			label += " ";
			label += datetime.get(Calendar.DAY_OF_MONTH);
			label += " ";
			label += DateNames.getMonthName(datetime.get(Calendar.MONTH));
			
			TextView time = (TextView)findViewById(R.id.weather_options_time);
			time.setText(label);
		}
    }
    
    @Override
    public void onWindChanged(Point min, Point max, int index) {
		// Only a change to forecast index 0 updates the wind polar and route. Every change, any
		// index, posts a refresh to the handler's thread.
		if (index == 0) {
			MapUtil.isInside(race.getSelectedBoat().getLatitude(), race.getSelectedBoat().getLongitude(), min, max);
		
			mapController.updateWindPolarAndRoute();
		}
		
		this.handler.post(new MapRefreshRunnable(this));	
    }

	@Override
	public Context getContext() {
		// Lets ContextProvider users reach this activity as an Android Context.
		return this;
	}

	@Override
	public void refresh() {
		// Needs an existing WindManager instance. After re-adding this listener, this map's
		// refreshable entry is removed.
		WindManager.getInstance().addListener(this);
		
		// race is null only when onCreate found no race.
		if (this.race != null)
			WindManager.removeRefreshable(this);
	}
	
	/**
	 * Refreshes both info panels from the selected boat. It needs mapController for the boat
	 * speed, and when no wind tile exists for index 0 the four speed and heading labels keep their
	 * old text.
	 */
	public final void updateUIContent() {
		TextView boatSpeed, boatHeading, windSpeed, windHeading;
		Boat boat = this.race.getSelectedBoat();
		
		float lat = boat.getLatitude();
		float lon = boat.getLongitude();

		// Get wind information at boat position
		WindGrid grid = WindManager.getTile(this,
				Math.round(lat), Math.round(lon), 0);
		
		if (grid != null) {
			boatHeading = (TextView)findViewById(R.id.map_default_info_bar_boat_heading);
			int windHeadingInt = grid.interpolateHeading(lat, lon);
			float windSpeedFloat = grid.getSpeed(lat, lon);
			// Boat speed comes from the render thread, not the Boat, and is rounded after
			// conversion.
			float boatSpeedFloat = Preferences.convertSpeedToKnots(mapController.getBoatSpeed());
			boatSpeedFloat = MapUtil.round2(boatSpeedFloat);

			boatSpeed = (TextView)findViewById(R.id.map_default_info_bar_boat_speed);
			
			boatSpeed.setText(boatSpeedFloat + " " + Preferences.getSpeedUnitLabel());
			boatHeading.setText(boat.getHeading() + "\u00B0");

			windSpeed = (TextView)findViewById(R.id.map_default_info_bar_wind_speed);
			windSpeedFloat = MapUtil.round2(Preferences.convertSpeed(windSpeedFloat));
			windSpeed.setText(windSpeedFloat + " " + Preferences.getSpeedUnitLabel());
			
			windHeading = (TextView)findViewById(R.id.map_default_info_bar_wind_heading);
			windHeading.setText(windHeadingInt + "\u00B0");
		}

		// These checks run after the speed label was written, so the status text replaces the
		// speed. Status 2 shows "Grounded", and status 3 or 4 shows "Finished".
		if (boat.hasStatus(2)) {
	    	boatSpeed = (TextView)findViewById(R.id.map_default_info_bar_boat_speed);
	    	boatSpeed.setText("Grounded");
		} else if (boat.hasStatus(3)
				|| boat.hasStatus(4)) {
	    	boatSpeed = (TextView)findViewById(R.id.map_default_info_bar_boat_speed);
	    	boatSpeed.setText("Finished");
		}
		
		// Crew energy is shown as half of the boat's value, on a bar scaled to 120
	    ImageView img = (ImageView)findViewById(R.id.dropdown_crew_energy_image);
		ImageView img_bg = (ImageView)findViewById(R.id.dropdown_crew_energy_image_bg);
		TextView crewLabel = (TextView)findViewById(R.id.dropdown_crew_energy_text);
		
		int crewEnergy = boat.getCrewEnergy();
		// Integer division truncates, so an energy of 175 gives 87.
		int crewPercent = crewEnergy / 2;
		String crewLabelStr = "Crew Energy " + crewPercent + "% ";

	    int drawableid = R.drawable.bar_red;
	    
    	// Below 50 gives red, 50 to 99 orange, and 100 and above green. For example, 87 is orange.
    	if (crewPercent < 50) {
    		drawableid = R.drawable.bar_red;
    	} else if (crewPercent >= 50 && crewPercent < 60) {
    		drawableid = R.drawable.bar_orange;
    	} else if (crewPercent >= 60 && crewPercent < 70) {
    		drawableid = R.drawable.bar_orange;
    	} else if (crewPercent >= 70 && crewPercent < 80) {
    		drawableid = R.drawable.bar_orange;
    	} else if (crewPercent >= 80 && crewPercent < 90) {
    		drawableid = R.drawable.bar_orange;
    	} else if (crewPercent >= 90 && crewPercent < 100) {
    		drawableid = R.drawable.bar_orange;
    	} else if (crewPercent >= 100) {
    		drawableid = R.drawable.bar_green;
    	}
    	
    	// The bar width is the background width minus 2 dp, scaled so that 120 fills it. Example:
    	// with 240 px of inner width and crewPercent = 87, the bar is 174 px.
    	int barWidth = (int) ((img_bg.getWidth() - MapUtil.dpToPx(2)) * (crewPercent / 120.0f));
    	img.setBackgroundDrawable(this.getResources().getDrawable(drawableid));
		
        // Keeps the image's current height, sets the computed width and pins the bar to the
        // parent's left edge so it grows rightward.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		barWidth, img.getHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        img.setLayoutParams(params);
		crewLabel.setText(crewLabelStr);
		
		// Set the crew rank
		TextView crewRank = (TextView)findViewById(R.id.map_dropdown_rank_value);
		crewRank.setText(String.valueOf(boat.getRank()));
		
		ImageView crewRankImage = (ImageView)findViewById(R.id.map_dropdown_rank_icon);
		
		int imageDrawable;
		
		// Determine whether the place has changed	
		int rankDiff = boat.getPreviousRank() - boat.getRank();
		
		if (rankDiff > 0)
			imageDrawable = R.drawable.icon_arrow_up;
		else if (rankDiff < 0)
			imageDrawable = R.drawable.icon_arrow_down;
		else
			imageDrawable = R.drawable.icon_arrow_right2;
		
		crewRankImage.setImageDrawable(this.getResources().getDrawable(imageDrawable));
		
		// Set the distance to finish
		TextView label = (TextView)findViewById(R.id.map_dropdown_dtf_value);		
		label.setText(boat.getDistanceText() + " " + Preferences.getDistanceUnitLabel());

		ImageView dtfImage = (ImageView)findViewById(R.id.map_dropdown_dtf_icon);
		
		// A positive change in distance to finish shows a down arrow, and a negative one an up
		// arrow. Equal values show the right arrow.
		float dtfDiff = boat.getDistanceChange();
		
		if (dtfDiff > 0)
			imageDrawable = R.drawable.icon_arrow_down;
		else if (dtfDiff < 0)
			imageDrawable = R.drawable.icon_arrow_up;
		else 
			imageDrawable = R.drawable.icon_arrow_right2;	
	
		dtfImage.setImageDrawable(this.getResources().getDrawable(imageDrawable));
		
		// Update the autosails status image and label
		boolean autoSailsStatus = boat.hasFlag(32);
		ImageView autoSails = (ImageView)findViewById(R.id.dropdown_autosails_is_active_image);
		imageDrawable = autoSailsStatus ? R.drawable.preference_button_on : R.drawable.preference_button_off;
		autoSails.setImageDrawable(this.getResources().getDrawable(imageDrawable));
		label = (TextView)findViewById(R.id.dropdown_autosails_is_active_text);
		label.setText(autoSailsStatus ? R.string.auto_sails_indicator_on : R.string.auto_sails_indicator_off);
		
		// Update the autoheading status image and label
		boolean autoHeadingStatus = boat.hasFlag(16);
		ImageView autoHeading = (ImageView)findViewById(R.id.dropdown_autoheading_is_active_image);
		imageDrawable = (autoHeadingStatus) ? R.drawable.preference_button_on : R.drawable.preference_button_off;
		autoHeading.setImageDrawable(this.getResources().getDrawable(imageDrawable));
		label = (TextView)findViewById(R.id.dropdown_autoheading_is_active_text);
		label.setText(autoHeadingStatus ? R.string.auto_heading_indicator_on : R.string.auto_heading_indicator_off);

		// Update the autorepair status image and label
		boolean autoRepairStatus = boat.isAutoRepairActive();
		ImageView autoRepair = (ImageView)findViewById(R.id.dropdown_autorepair_is_active_image);
		imageDrawable = (autoRepairStatus) ? R.drawable.preference_button_on : R.drawable.preference_button_off;
		autoRepair.setImageDrawable(this.getResources().getDrawable(imageDrawable));
		label = (TextView)findViewById(R.id.dropdown_autorepair_is_active_text);
		label.setText(autoRepairStatus ? R.string.auto_repair_indicator_on : R.string.auto_repair_indicator_off);
		
		// Set the sail health label
		label = (TextView)findViewById(R.id.dropdown_sail_health_text);
		// The label shows the current sail's name, and the bar below shows that sail's rating.
		label.setText(boat.getSail().getName());
		
		IndicatorBarNoLayout bar = (IndicatorBarNoLayout)findViewById(R.id.dropdown_sail_health_indicator_bar);
		
		// The bar is reset before each new value, matching the setup sequence in
		// setupWeatherForecast.
		bar.reset();
		bar.setValue(boat.getSail().getRating());
	}
}
