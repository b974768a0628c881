package com.zenmevik.android.vorg20112012;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Runs on helpFile.handler's thread and places the loaded bitmap into the view, scaled from its
 * original width and height.
 */
final class BitmapPostRunnable
implements Runnable
{
	private final Bitmap bitmap;
	private final View view;
	private final int originalWidth;
	private final int originalHeight;
	final ImageLoadThread loader;

	BitmapPostRunnable(ImageLoadThread loader, Bitmap bitmap, View view, int originalWidth, int originalHeight)
	{
		this.loader = loader;
		this.bitmap = bitmap;
		this.view = view;
		this.originalWidth = originalWidth;
		this.originalHeight = originalHeight;
	}

	@Override
	public final void run()
	{
		loader.helpFile.applyBitmap(bitmap, view, originalWidth, originalHeight);
	}
}
