/*
 * Loads a named image from MediaStorage on its own thread. It then posts a BitmapPostRunnable to
 * helpFile.handler, which applies the bitmap to the target view with the original width and height
 * on that handler's thread.
 */
package com.zenmevik.android.vorg20112012;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmevik.android.vorg20112012.utils.MediaStorage;

final class ImageLoadThread
extends Thread
{
	final HelpFile helpFile;
	private final String imageName;
	private final View targetView;
	private final int originalWidth;
	private final int originalHeight;
	
	ImageLoadThread(HelpFile helpFile, String imageName, View targetView, int originalWidth, int originalHeight)
	{
		this.helpFile = helpFile;
		this.imageName = imageName;
		this.targetView = targetView;
		this.originalWidth = originalWidth;
		this.originalHeight = originalHeight;
	}
	
	@Override
	public final void run()
	{
		Bitmap bitmap = MediaStorage.loadImage(imageName);
		
		helpFile.handler.post(new BitmapPostRunnable(this, bitmap, targetView, originalWidth, originalHeight));
	}
}
