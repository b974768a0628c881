/*
 * Keeps one shared set of Paint objects in static fields for the drawing code. initPaints
 * configures them all in one pass. The text paints take their typeface from Fonts and scale their
 * size by SailUnited.density, so Fonts must be loaded first or those paints keep the default
 * typeface. setWindColor later recolours darkStroke and darkFill in place, so anything drawn with
 * those two takes the colour of the last wind speed passed in.
 */
package com.zenmevik.android.vorg20112012.graphics;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;

import com.zenmevik.android.vorg20112012.SailUnited;

public final class Paints
{
	/**
	 * The fields are final but the Paint objects are mutable, so any setter call changes the paint
	 * for every user.
	 */
	public static final Paint goldFill = new Paint();
	public static final Paint blueFill = new Paint();
	public static final Paint greyStroke = new Paint();
	public static final Paint darkFill = new Paint();
	public static final Paint darkStroke = new Paint();
	public static final Paint blackStroke = new Paint();
	public static final Paint lightFill = new Paint();
	public static final Paint paleStroke = new Paint();
	public static final Paint silverStroke = new Paint();
	public static final Paint charcoalStroke = new Paint();
	public static final Paint shadeFill = new Paint();
	public static final Paint greenStroke = new Paint();
	public static final Paint redStroke = new Paint();

	public static final Paint labelText = new Paint();
	public static final Paint lightShadowText = new Paint();
	public static final Paint centerText = new Paint();
	public static final Paint smallShadowText = new Paint();
	public static final Paint titleText = new Paint();

	public static final Paint faintStroke = new Paint();
	
	public static final Paint bitmapPaint = new Paint();

	/**
	 * Must run before any paint is drawn with; until then each paint has only the Paint
	 * constructor defaults.
	 */
	public static void initPaints()
	{

		labelText.setTypeface(Fonts.arial);
		labelText.setARGB(255, 0, 0, 0);
		// Sizes are base values multiplied by SailUnited.density, e.g. 13 at a density of 2.0
		// gives 26.
		labelText.setTextSize(13f * SailUnited.density);
		// setFlags replaces the paint's whole flag set rather than adding one flag to it.
		labelText.setFlags(Paint.ANTI_ALIAS_FLAG);

		smallShadowText.setTypeface(Fonts.arial);
		smallShadowText.setARGB(255, 0, 0, 0);
		smallShadowText.setTextSize(10f * SailUnited.density);
		// A one-unit shadow offset right and up (negative dy), white behind black text so the text
		// stays readable on dark areas.
		smallShadowText.setShadowLayer(1.0f, 1.0f, -1.0f, Color.WHITE);
		smallShadowText.setFlags(Paint.ANTI_ALIAS_FLAG);

		lightShadowText.setTypeface(Fonts.arial);
		lightShadowText.setARGB(255, 255, 255, 255);
		lightShadowText.setTextSize(10f * SailUnited.density);
		// The mirror of smallShadowText: white text with a black shadow.
		lightShadowText.setShadowLayer(1.0f, 1.0f, -1.0f, Color.BLACK);
		lightShadowText.setFlags(Paint.ANTI_ALIAS_FLAG);

		centerText.setTypeface(Fonts.arial);
		centerText.setARGB(255, 0, 0, 0);
		centerText.setTextSize(15f * SailUnited.density);
		centerText.setTextAlign(Align.CENTER);
		centerText.setFlags(Paint.ANTI_ALIAS_FLAG);

		titleText.setTypeface(Fonts.arial);
		titleText.setARGB(255, 244, 244, 244);
		titleText.setTextSize(18f * SailUnited.density);
		titleText.setFlags(Paint.ANTI_ALIAS_FLAG);
		// A larger blur radius and offset than the small text paints, for a stronger shadow under
		// the light title text.
		titleText.setShadowLayer(4.0f, 2.0f, -2.0f, Color.BLACK);

		goldFill.setARGB(255, 234, 196, 101);
		goldFill.setStyle(Style.FILL);

		blueFill.setARGB(255, 69, 102, 145);
		blueFill.setStyle(Style.FILL);

		greyStroke.setARGB(255, 227, 227, 227);
		greyStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		greyStroke.setStyle(Style.STROKE);
		greyStroke.setStrokeWidth(0.7f);

		darkFill.setARGB(255, 55, 55, 55);
		darkFill.setFlags(Paint.ANTI_ALIAS_FLAG);
		darkFill.setStyle(Style.FILL);

		darkStroke.setARGB(255, 50, 50, 50);
		darkStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		darkStroke.setStyle(Style.STROKE);
		darkStroke.setStrokeWidth(2.0f);

		blackStroke.setStyle(Style.STROKE);
		blackStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		blackStroke.setARGB(255, 25, 25, 25);
		blackStroke.setStrokeWidth(2.0f);

		lightFill.setStyle(Style.FILL);
		lightFill.setARGB(255, 230, 230, 230);
		lightFill.setStrokeWidth(2.0f);

		charcoalStroke.setStyle(Style.STROKE);
		charcoalStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		charcoalStroke.setARGB(255, 40, 40, 40);
		charcoalStroke.setStrokeWidth(2.0f);

		greenStroke.setStyle(Style.STROKE);
		greenStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		greenStroke.setARGB(255, 5, 255, 5);
		greenStroke.setStrokeWidth(4.0f);

		redStroke.setStyle(Style.STROKE);
		redStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		redStroke.setARGB(255, 255, 5, 5);
		redStroke.setStrokeWidth(2.0f);

		shadeFill.setStyle(Style.FILL);
		shadeFill.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Alpha 50 of 255 makes this fill mostly transparent, so it darkens whatever lies beneath
		// rather than covering it.
		shadeFill.setARGB(50, 0, 0, 0);
		shadeFill.setStrokeWidth(2.0f);

		paleStroke.setStyle(Style.STROKE);
		paleStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Alpha 150 leaves this stroke partly see-through, and round joins smooth the corners
		// where path segments meet.
		paleStroke.setARGB(150, 200, 200, 200);
		paleStroke.setStrokeWidth(2.0f);
		paleStroke.setStrokeJoin(Join.ROUND);

		// Unlike most strokes here, this one has no anti-alias flag and only a one-unit width.
		faintStroke.setStyle(Style.STROKE);
		faintStroke.setARGB(50, 150, 150, 150);
		faintStroke.setStrokeWidth(1.0f);

		silverStroke.setStyle(Style.STROKE);
		silverStroke.setFlags(Paint.ANTI_ALIAS_FLAG);
		silverStroke.setARGB(255, 200, 200, 200);
		silverStroke.setStrokeWidth(2.0f);

		// Filtering smooths bitmaps that are scaled when drawn with this paint.
		bitmapPaint.setFilterBitmap(true);
		

	}

	/**
	 * Maps a wind speed onto a two-part colour ramp for darkStroke and darkFill. Below half of
	 * maxWindSpeed, red stays at 255 and green rises from 0. From half upward, green stays at 255
	 * and red falls from 255.
	 */
	private static void setWindColor(float windSpeed, float maxWindSpeed)
	{
		if (windSpeed < maxWindSpeed / 2f)
		{
			// Example with max 20 and speed 5: 5 / 10 * 255 = 127.5, truncated to a green of 127.
			int color = (int) (windSpeed / (maxWindSpeed / 2f) * 255F);

			darkStroke.setARGB(255, 255, color, 0);

			darkFill.setARGB(255, 255, color, 0);

		}
		else
		{
			// Example with max 20 and speed 15: (15 - 10) / 10 * 255 truncates to 127, so red is
			// 255 - 127 = 128.
			int color = 255 - (int) ((windSpeed - (maxWindSpeed / 2f)) / (maxWindSpeed / 2f) * 255F);

			darkStroke.setARGB(255, color, 255, 0);

			darkFill.setARGB(255, color, 255, 0);
		}
	}
}
