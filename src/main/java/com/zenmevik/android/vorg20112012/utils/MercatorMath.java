/*
 * Converts latitudes and longitudes to Mercator map coordinates and screen offsets, and splits the
 * globe into 30-degree zones. mercatorY feeds edgeLatitude, mercatorOffset and computeBounds.
 * These pair it with MapUtil.inverseMercatorY to find the latitudes at the top and bottom of a
 * view.
 */
package com.zenmevik.android.vorg20112012.utils;

import com.zenmevik.android.vorg20112012.constants.AppConstants;

public final class MercatorMath {
	public static final float wrapDeltaScaled(float base, float position, float screenSize, float scale) {
		// Takes the gap the short way round: base 170 and position -170 give 340, which becomes
		// -20.
		float delta = base - position;
		if (delta > 180) {
			delta -= 360f;
		} else if (delta < -180) {
			delta += 360f;
		}
		return (delta * (1f / scale)) + (screenSize / 2f);
	}

	// mode 6000003 is the upper edge, 6000004 the lower edge
	public static final float edgeLatitude(int mode, float latitude, float mapHeight, float scale) {
		float mercatorY = mercatorY(latitude);
		float result;
		if (mode == AppConstants.EDGE_NORTH) {
			result = MapUtil.inverseMercatorY(mercatorY + mapHeight / 2f * scale);
			if (result > 89f) {
				result = 89f;
			}
		} else if (mode == AppConstants.EDGE_SOUTH) {
			result = MapUtil.inverseMercatorY(mercatorY - mapHeight / 2f * scale);
			if (result < -89f) {
				result = -89f;
			}
		} else {
			result = Float.NaN;
		}
		return result;
	}
	
	/**
	 * Shifts by 360 once when outside [-180, 180), then buckets by 30 degrees; 45 falls in zone 7.
	 */
	public static final int longitudeZone(float longitude) {
		if (longitude >= 180)
			longitude -= 360;
		if (longitude < -180)
			longitude += 360;
		return (int) (((longitude + 180) / 30));
	}

	public static int mirrorAngle(int angle) {
		// Folds angles past 180 back, so 270 becomes 90.
		return (angle > 180) ? ((360 - angle)) : angle;
	}

	private static float[] computeBounds(float latitude, float longitude, float scale, float width, float height) {
		float mercator = mercatorY(latitude);
		// The array order is west, north, east, south.
		return new float[]{
				edgeLongitude(AppConstants.EDGE_WEST, longitude, width, scale),
				MapUtil.inverseMercatorY((height / 2f) * scale + mercator),
				edgeLongitude(AppConstants.EDGE_EAST, longitude, width, scale),
				MapUtil.inverseMercatorY(mercator - (height / 2f) * scale)
		};
	}

	public static final float mercatorY(float latitude) {
		// Clamped before conversion because the projection grows without bound toward the poles; 0
		// degrees maps to 0.
		if (latitude > 85f) {
			latitude = 85f;
		} else if (latitude < -83f) {
			latitude = -83f;
		}
		latitude *= 0.017453292f;
		return ((float) Math.log(Math.tan(latitude) + (1.0d / Math.cos(latitude))))
				/ 0.017453292f;
	}

	public static final float mercatorOffset(float from, float to, float size, float scale) {
		return (size / 2.0f) - ((1.0f / scale) * mercatorY(from) ) + ((1.0f / scale) * mercatorY(to));
	}

	public static final float edgeLongitude(int mode, float center, float width, float scale) {
		// Adds one extra degree beyond the half-width on each side; other modes give NaN.
		return mode == AppConstants.EDGE_EAST ? 1f + center + (width / 2f) * scale : mode == AppConstants.EDGE_WEST ? -1f + center - (width / 2f) * scale
				: Float.NaN;
	}

	public static final int latitudeBand(float latitude) {
		if (latitude >= 90) {
			latitude = 89;
		} else if (latitude <= -90) {
			latitude = -89;
		}
		// Clamping to plus or minus 89 keeps the bands between 0 and 5; 45 gives 135/30, which is
		// band 4.
		return (int) ((latitude + 90f) / 30f);
	}
}
