/*
 * Wraps a context, message and duration so a toast can be shown later by whatever runs it. Each
 * run call builds and shows a new Toast on the calling thread.
 */
package com.zenmevik.android.vorg20112012.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable
{
	private static final String TAG = "RunnableToast";

	private ToastRunnable(Context context, String message, int duration)
	{
		this.context = context;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public final void run()
	{
		Toast.makeText(context, message, duration).show();
	}

	private Context context;
	private String message;
	private int duration;
}
