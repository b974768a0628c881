/*
 * Single-button message dialog in the SailDialog style built from the dialog_ok layout. Callers
 * construct it, call setupOkDialog to inflate and fill the views, and only then call setOkText,
 * because that text view exists only after setContentView. The ok button dismisses the dialog
 * through OkDialogClickListener.
 */
package com.zenmevik.android.vorg20112012.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.graphics.Fonts;

/**
 * OkDialog
 * 
 */
public final class OkDialog extends Dialog {

	public OkDialog(final Context context) {
		super(context);
	}

	private OkDialog(Context context, int theme) {
		super(context, theme);
	}

	private OkDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
		super(context, cancelable, listener);
	}

	/**
	 * Set the ok button text.
	 * 
	 * @param okButton Text.
	 */
	public final void setOkText(final String okButton) {
		// A null text leaves the label from the layout unchanged.
		if(okButton != null) {
			((TextView)findViewById(R.id.dialog_ok_button_ok_text)).setText(okButton);
		}
	}

	/**
	 * Set up the dialog components.
	 * 
	 * @param title - Title text.
	 * @param largeText - Large text of the dialog.
	 * @param smallText - Small description text.
	 */
	public final void setupOkDialog(String title, String largeText, String smallText) {
		this.getContext().setTheme(R.style.SailDialog);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ok);
		
		TextView titleLabel = (TextView)findViewById(R.id.dialog_ok_top_title);
		titleLabel.setTypeface(Fonts.arialBold);
		titleLabel.setText(title);
		
		LinearLayout divider = (LinearLayout)findViewById(R.id.dialog_ok_divider);
		// The divider shows only when both texts are given; with large text only, the divider and
		// the small label are both hidden.
		if (largeText == null || smallText == null) {
			divider.setVisibility(View.GONE);
		}
		
		TextView largeTextLabel = (TextView)findViewById(R.id.dialog_ok_large_text);
		largeTextLabel.setTypeface(Fonts.arialBold);
		if (largeText != null) {
			largeTextLabel.setText(largeText);
		}
		else {
			largeTextLabel.setVisibility(View.GONE);
		}
		
		TextView smallTextLabel = (TextView)findViewById(R.id.dialog_ok_small_text);
		smallTextLabel.setTypeface(Fonts.arialBold);
		if (smallText != null) {
			smallTextLabel.setText(smallText);
		}
		else {
			smallTextLabel.setVisibility(View.GONE);
		}		
		
		LinearLayout ok = (LinearLayout)findViewById(R.id.dialog_ok_button_ok);
		// ContextTouchListener handles touches on the button while the click listener dismisses
		// the dialog.
		ok.setOnTouchListener(new ContextTouchListener(getContext()));
		ok.setOnClickListener(new OkDialogClickListener(this));
	}
}
