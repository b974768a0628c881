/*
 * Shows a boat's status: crew energy with a speed band, current rank and distance to finish. The
 * activity creates the dialog, then calls setupStatusUpdate, which stores the activity, applies
 * the SailDialog style, inflates dialog_status_update and fills the labels from Boat getters. The
 * continue button uses StatusUpdateClickListener, which asks the activity to dismiss its managed
 * dialog rather than dismissing the dialog directly.
 */
package com.zenmevik.android.vorg20112012.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zenmevik.android.vorg20112012.Preferences;
import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.model.Boat;

/**
 * StatusUpdateDialog
 * 
 */
public final class StatusUpdateDialog extends Dialog {

	private static final String TAG = "StatusUpdateDialog"; 
	private AdView adView;
	private Activity activity;
	
	public StatusUpdateDialog(Activity activity) {
		super(activity);
	}

	private StatusUpdateDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	private StatusUpdateDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener listener) {
		super(activity, cancelable, listener);
	}
	
	/**
	 * Adds a full-width banner AdView anchored to the bottom of status_update_content and requests
	 * an ad; it needs the activity field stored by setupStatusUpdate and the content view already
	 * set.
	 */
	private void loadAd() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.adView = new AdView(this.activity, AdSize.BANNER, "a14e96f0f9e80a2");
		this.adView.setLayoutParams(params);
		((RelativeLayout)findViewById(R.id.status_update_content)).addView(this.adView);
		this.adView.loadAd(new AdRequest());
		
	}
	
	/**
	 * Set up the dialog components.
	 * 
	 * @param activity - Activity that owns the dialog.
	 * @param boat - Boat to check information from.
	 */
	public final void setupStatusUpdate(Activity activity, Boat boat) {
		this.activity = activity;
		this.getContext().setTheme(R.style.SailDialog);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_status_update);
		
		LinearLayout ok = (LinearLayout)findViewById(R.id.update_dialog_button_continue);
		ok.setOnTouchListener(new ContextTouchListener(getContext()));
		ok.setOnClickListener(new StatusUpdateClickListener(this, activity));
		
		// The string starts empty and gains the energy percentage, then an optional speed band.
		String statusString = new String();
		
		// Energy percentage
		int energy = boat.getCrewEnergy() / 2;
		// The energy is half of getCrewEnergy() using integer division, so 135 becomes 67 and the
		// text starts "67% ".
		statusString += energy + "% ";
		// Speed percentage
		if (energy < 50) {
			// The bands are tested from the lowest up, so the first bound above the energy
			// applies: 67 gives "- Speed 85%". An energy of 100 or more adds no speed text.
			statusString += "- Speed 75%";
		}
		else if (energy < 60) {
			statusString += "- Speed 80%";
		}
		else if (energy < 70) {
			statusString += "- Speed 85%";
		}
		else if (energy < 80) {
			statusString += "- Speed 90%";
		}
		else if (energy < 90) {
			statusString += "- Speed 95%";
		}
		else if (energy < 100) {
			statusString += "- Speed 99%";
		}
		
		TextView energyLevel = (TextView)findViewById(R.id.update_dialog_crew_energy);
		energyLevel.setText(statusString);
		
		TextView currentRank = (TextView)findViewById(R.id.update_dialog_current_rank);
		// The rank is shown as its plain decimal number.
		currentRank.setText(String.valueOf(boat.getRank()));

		TextView dtf = (TextView)findViewById(R.id.update_dialog_dtf);
		// The distance (metres from the server) in the unit chosen in Preferences.
		dtf.setText(Preferences.convertDistance(boat.getDistanceToFinish()) + " " + Preferences.getDistanceUnitLabel());
	}
}
