package com.zenmevik.android.vorg20112012;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Runs on helpFile.handler's thread and places the loaded bitmap into the view at posX, posY.
 */
final class BitmapPostRunnable
implements Runnable
{
	private final Bitmap bitmap;
	private final View view;
	private final int posX;
	private final int posY;
	final ImageLoadThread loader;

	BitmapPostRunnable(ImageLoadThread loader, Bitmap bitmap, View view, int posX, int posY)
	{
		this.loader = loader;
		this.bitmap = bitmap;
		this.view = view;
		this.posX = posX;
		this.posY = posY;
	}

	@Override
	public final void run()
	{
		loader.helpFile.applyBitmap(bitmap, view, posX, posY);
	}
}
