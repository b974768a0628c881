/*
 * Turns six-digit RRGGBB strings from the boat_colors array resource into opaque Android color
 * ints, or returns the raw string with a default fallback.
 */
package com.zenmevik.android.vorg20112012.utils;

import android.content.Context;
import android.graphics.Color;

import com.zenmevik.android.vorg20112012.R;

public final class ColorUtils {
	public static final int NO_COLOR = -1;
    public static final String DEFAULT_HEX = "ABCDEF";
	private static final String TAG = "HexColor";

	private static int colorFromResource(Context context, int index) {
		int color;
		String[] colors = context.getResources().getStringArray(
				R.array.boat_colors);
		// Indexes outside the array give NO_COLOR instead of throwing.
		if (index < 0 || index >= colors.length) {
			color = NO_COLOR;
		}
		else {
			String colorStr = colors[index];
			// Each pair of hex digits is one channel, so FF8000 gives red 255, green 128 and blue
			// 0 at full alpha. Strings shorter than six characters make substring throw.
			String redStr = colorStr.substring(0, 2);
			String greenStr = colorStr.substring(2, 4);
			String blueStr = colorStr.substring(4, 6);
			color = Color.argb(255, Integer.valueOf(redStr, 16),
					Integer.valueOf(greenStr, 16), Integer.valueOf(blueStr, 16));
		}
		return color;
	}
	
	private static final int parseHexColor(String hex) {
		String redStr = hex.substring(0, 2);
		String greenStr = hex.substring(2, 4);
		String blueStr = hex.substring(4, 6);
		return Color.argb(255, Integer.valueOf(redStr, 16),
					Integer.valueOf(greenStr, 16), Integer.valueOf(blueStr, 16));
		
	}
	
    private static String hexFromResource(Context context, int index) {
        final String[] colors = context.getResources().getStringArray(R.array.boat_colors);
        // Out-of-range indexes fall back to DEFAULT_HEX.
        if (index >= 0 && index < colors.length) {
            return colors[index];
        }
        return DEFAULT_HEX;
    }
}
