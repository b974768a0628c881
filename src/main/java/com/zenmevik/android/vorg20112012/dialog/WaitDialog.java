package com.zenmevik.android.vorg20112012.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.R;

/**
 * WaitDialog
 * 
 */
public final class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context);
	}

	private WaitDialog(Context context, int theme) {
		super(context, theme);
	}

	private WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
		super(context, cancelable, listener);
	}
	
	/**
	 * Set up the dialog components.
	 */
	private void setupWindow() {
		// setTitleAndMessage calls this, so that method may be called only once per dialog:
		// requesting the feature after content is set throws.
		this.getContext().setTheme(R.style.SailDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait);
	}
	
	/**
	 * Dismiss the dialog if it is not null.
	 * 
	 * @param dialog Waitdialog to be dismissed.
	 */
	public static final void dismissWait(WaitDialog dialog) {
		// Lets callers dismiss a wait dialog that may never have been created.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Set the title and main text message of the wait dialog.
	 * 
	 * @param title Title text.
	 * @param message Main text.
	 */
	public final void setTitleAndMessage(int title, int message) {
		// Both arguments are string resource ids, not text.
		this.setupWindow();
		((TextView)findViewById(R.id.dialog_wait_top_title)).setText(title);
		((TextView)findViewById(R.id.dialog_wait_large_text)).setText(message);
	}
	
	/**
	 * Start the spinner animation when the window focus changes.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
        // The frame animation is started here rather than during setup because it cannot run
        // before the window is attached. This relies on the layout from setTitleAndMessage; before
        // that, the spinner is not found.
        ImageView imageView = (ImageView)findViewById(R.id.dialog_wait_spinner);
        AnimationDrawable frameAnimation = (AnimationDrawable)imageView.getBackground();
        frameAnimation.start();
    }
}
