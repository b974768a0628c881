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
 * Two-button dialog. Its views exist only after setupOkCancel has run, so setButtonTexts and the
 * click listeners depend on that order.
 */
public final class OkCancelDialog extends Dialog {

	/**
	 * Creates a dialog that cannot be cancelled.
	 */
	public OkCancelDialog(Context context) {
		// Passing false means the back key and outside touches cannot cancel this dialog.
		super(context, false, (DialogInterface.OnCancelListener) null);
	}

	/**
	 * Creates a dialog that can be cancelled.
	 */
	public OkCancelDialog(Context context, byte flag) {
		// The byte argument is never read. It only selects this overload, which keeps the default
		// cancelable dialog.
		super(context);
	}

	private OkCancelDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Set the ok and cancel button text.
	 * 
	 * @param okButton - Ok button text, ignored if null.
	 * @param cancelButton - Cancel button text, ignored if null.
	 */
	public final void setButtonTexts(String okButton, String cancelButton) {
		// Takes effect only after setupOkCancel, because the button labels live in the layout that
		// setupOkCancel installs.
		if (okButton != null) {
			((TextView)findViewById(R.id.dialog_ok_cancel_button_ok_text)).setText(okButton);
		}
		if (cancelButton != null) {
			((TextView)findViewById(R.id.dialog_ok_cancel_button_cancel_text)).setText(cancelButton);
		}
	}
	
	/**
	 * Set up the dialog components.
	 * 
	 * @param title - Title text.
	 * @param largeText - Large text of the dialog.
	 * @param smallText - Small description text.
	 * @param okCallback - Optional callback run method for the ok button.
	 * @param cancelCallback - Optional callback run method for the cancel button.
	 */
	public final void setupOkCancel(String title, String largeText, String smallText, Runnable okCallback, Runnable cancelCallback) {
		
		// requestWindowFeature must come before setContentView, because the platform throws if a
		// feature is requested after content is set. For that reason this method can run only once
		// per dialog.
		this.getContext().setTheme(R.style.SailDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ok_cancel);
		
		TextView titleLabel = (TextView)findViewById(R.id.dialog_ok_cancel_top_title);
		titleLabel.setTypeface(Fonts.arialBold);
		titleLabel.setText(title);
		
		LinearLayout divider = (LinearLayout)findViewById(R.id.dialog_ok_cancel_divider);
		// The divider separates the two texts, so it stays visible only when both are given.
		if (largeText == null || smallText == null) {
			divider.setVisibility(View.GONE);
		}
		
		TextView largeTextLabel = (TextView)findViewById(R.id.dialog_ok_cancel_large_text);
		largeTextLabel.setTypeface(Fonts.arialBold);
		// A null text hides its label entirely rather than leaving an empty line.
		if (largeText != null) {
			largeTextLabel.setText(largeText);
		}
		else {
			largeTextLabel.setVisibility(View.GONE);
		}
		
		TextView smallTextLabel = (TextView)findViewById(R.id.dialog_ok_cancel_small_text);
		smallTextLabel.setTypeface(Fonts.arialBold);
		if (smallText != null) {
			smallTextLabel.setText(smallText);
		}
		else {
			smallTextLabel.setVisibility(View.GONE);
		}		
		
		LinearLayout ok = (LinearLayout)findViewById(R.id.dialog_ok_cancel_button_ok);
		ok.setOnTouchListener(new ContextTouchListener(getContext()));
		// A null callback is allowed. The button then only dismisses the dialog.
		ok.setOnClickListener(new OkClickListener(this, okCallback));
		
		LinearLayout cancel = (LinearLayout)findViewById(R.id.dialog_ok_cancel_button_cancel);
		cancel.setOnTouchListener(new ContextTouchListener(getContext()));
		cancel.setOnClickListener(new CancelClickListener(this, cancelCallback));
	}
}
