/*
 * Builds three reusable Path outlines in small local coordinates around the origin, for drawing
 * code to scale and place. Each initShapes call appends the figures to the same Path objects, so a
 * second call adds a duplicate copy.
 */
package com.zenmevik.android.vorg20112012.graphics;

import android.graphics.Path;
import android.graphics.RectF;

public final class Shapes
{

	/**
	 * RectF takes left, top, right and bottom, so this box spans -0.05 to 0.1 on both axes.
	 */
	public static RectF bounds = new RectF(-0.05f, -0.05f, 0.1f, 0.1f);
	public static Path arrow = new Path();
	public static Path sailCurve = new Path();
	public static Path mast = new Path();

	public static final void initShapes()
	{
		arrow.moveTo(-0.14f, -0.3f);
		arrow.lineTo(0.0f, 0.3f);
		arrow.lineTo(0.14f, -0.3f);
		arrow.lineTo(0.0f, -0.1f);
		arrow.close();

		sailCurve.moveTo(-0.1f, 0.4f);
		sailCurve.cubicTo(-0.2f, 0.1f, -0.2f, -0.2f, 0.0f, -0.6f);
		sailCurve.cubicTo(0.2f, -0.2f, 0.2f, 0.1f, 0.1f, 0.4f);
		sailCurve.close();

		mast.moveTo(-0.1f, 0.2f);
		mast.lineTo(-0.1f, -0.2f);
		mast.lineTo(0.1f, -0.2f);
		mast.lineTo(0.1f, 0.2f);
		mast.close();

	}

}
