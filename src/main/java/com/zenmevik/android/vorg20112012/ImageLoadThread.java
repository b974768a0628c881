package com.zenmevik.android.vorg20112012;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmevik.android.vorg20112012.utils.MediaStorage;

/**
 * Loads the image off the calling thread, then posts the bitmap to helpFile.handler so it is
 * applied on that handler's thread, not on this one.
 */
final class ImageLoadThread
extends Thread
{
	final HelpFile helpFile;
	private final String imageUrl;
	private final View targetView;
	private final int targetX;
	private final int targetY;
	
	ImageLoadThread(HelpFile helpFile, String imageUrl, View targetView, int targetX, int targetY)
	{
		this.helpFile = helpFile;
		this.imageUrl = imageUrl;
		this.targetView = targetView;
		this.targetX = targetX;
		this.targetY = targetY;
	}
	
	@Override
	public final void run()
	{
		Bitmap bitmap = MediaStorage.loadImage(imageUrl);
		
		Runnable imageDrawer = new BitmapPostRunnable(this, bitmap, targetView, targetX, targetY);
	
		helpFile.handler.post(imageDrawer);
	}
}
