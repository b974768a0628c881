/*
 * Static helpers for the map screen: Mercator latitude conversion, dp-to-pixel scaling, angle
 * normalisation and differences, degree-minute-second text, rounding, hex and UUID text, haptic
 * feedback, and the tile file names that cover a view. The tile names use the same map_ letter row
 * .ug3 scheme as MapPiece, with a wrap count in front. The vibration switch is the only state the
 * helpers change.
 */
package com.zenmevik.android.vorg20112012.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Vibrator;

import com.zenmevik.android.vorg20112012.Preferences;
import com.zenmevik.android.vorg20112012.SailUnited;
import com.zenmevik.android.vorg20112012.constants.AppConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class MapUtil {
	private static final String TAG = "UTIL";
	private static boolean vibrationEnabled = true;
	private static final int SCALE_STEP = 5;
	private static final int MAX_COLUMN = 11;
	
	/**
	 * Turns a Mercator y in degrees back into latitude as 2·atan(e^(y in radians)) minus 90
	 * degrees, so y = 0 gives 0.
	 */
	public static float inverseMercatorY(float y) {
        return (float) ((2.0D * Math.atan(Math.exp((float) (y * 0.017453292519943295D))) - 1.5707963267948966D) / 0.017453292519943295D);
    }
	
    private static float min(float first, float second)
    {
        if(first > second)
            first = second;
        return first;
    }
    
    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 3 dp at density 1.33 gives
     * 4.49, so 4 px.
     */
    public static int dpToPx(int dp) {
        return (int)(0.5F + dp * SailUnited.density);
    }

    public static final int normalizeDifference(int first, int second) {
    	return normalizeAngle(first - second);
    }

    /**
     * Each byte b becomes Integer.toHexString(b + 2048) without its first character, which always
     * leaves two lowercase digits: -1 gives 7ff, so ff, and 0 gives 800, so 00. Returns null if
     * SHA-1 is not available; getBytes uses the platform charset.
     */
    public static final String sha1Hex(String text) {
    	String r = null;
        try {
        	MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder(2 * bytes.length);
            int count = bytes.length;
            for (int index = 0; index < count; index++) {
            	int value = bytes[index];
                r = Integer.toHexString(value + 2048).substring(1);
                builder.append(r);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Walks columns from the west-edge zone to the east-edge zone and, for each one, rows from the
     * south band to the north band, adding the wrap count followed by the file name. wrap starts
     * at 1, or at 0 when the west-edge zone lies east of the centre zone, and goes up each time
     * the column passes 11 and returns to 0. The loop ends only when it reaches lastColumn.
     */
    public static final ArrayList getMapFileNames(float lon, float lat, float width, float height, float scale) {
        ArrayList fileNames = new ArrayList();
        int zone = MercatorMath.longitudeZone(lon);
        int column = MercatorMath.longitudeZone(MercatorMath.edgeLongitude(AppConstants.EDGE_WEST, lon, width, scale));
        int lastColumn = MercatorMath.longitudeZone(MercatorMath.edgeLongitude(AppConstants.EDGE_EAST, lon, width, scale));
        int firstRow = MercatorMath.latitudeBand(MercatorMath.edgeLatitude(AppConstants.EDGE_SOUTH, lat, height, scale));
        int lastRow = MercatorMath.latitudeBand(MercatorMath.edgeLatitude(AppConstants.EDGE_NORTH, lat, height, scale));
        int wrap = 1;
        if (column > zone) {
        	wrap = 0;
        }
        while (true) {
            for (int row = firstRow; row <= lastRow; row++) {
                fileNames.add(String.valueOf(wrap) + mapFileName(column, row));
            }
            if (column == lastColumn) {
                return fileNames;
            }
            column++;
            // columns wrap around after the last letter
            if (column > MAX_COLUMN) {
            	column = 0;
            	wrap++;
            }
        }
    }
    
    /**
     * Does nothing when Preferences.hapticSetting is 2 or after setVibrationEnabled(false).
     */
    public static void vibrate(Context ctx, int milliSec)
    {
    	if(Preferences.hapticSetting != 2 && vibrationEnabled)
    	{
    		Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    		v.vibrate(milliSec);
    	}
    }
  
    private static void resetPoint(PointF point) {
        point.set(1.0F, 1.0F);
    }
    
	public static void setVibrationEnabled(boolean vibrationEnabled) {
		MapUtil.vibrationEnabled = vibrationEnabled;
	}
    
    public static final boolean isSupported()
    {
    	return false;
    }
    
    /**
     * Strict test: x must lie between bounds[0] and bounds[2], and y between bounds[3] and
     * bounds[1], so points on an edge count as outside.
     */
    public static boolean isWithinBounds(float[] bounds, float x, float y) {
    	return (x > bounds[0] && x < bounds[2] && y < bounds[1] && y > bounds[3]);
    }

    public static final boolean isInside(float lat, float lon, Point topLeft, Point bottomRight)
    {
        return false;
    }
    
    /**
     * Writes 16 bytes as 36 hex characters in 8-4-4-4-12 groups, putting a dash before bytes 4, 6,
     * 8 and 10; any other length returns null. The mask after the shift removes the sign extension
     * of negative bytes.
     */
    public static final char[] formatUuid(byte bytes[]) {
        if (bytes.length != 16) {
            return null;
        }
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        char[] result = new char[36];
        for (int i = 0, j = 0; i < 16; j++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                result[j] = '-';
                j++;
            }
            result[j] = hexDigits[(0xF & bytes[i] >> 4)];
            result[(j + 1)] = hexDigits[(0xF & bytes[i])];
            i++;
            j++;
        }
        return result;
    }

    /**
     * Sets the first 360 entries to -1; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static final float[] fillUnset(float values[])
    {
        for(int i = 0; i < 360; i++)
            values[i] = -1F;

        return values;
    }

    private static int[] fillInts(int values[], int count, int value)
    {
        for(int i = 0; i < count; i++)
            values[i] = value;

        return values;
    }
    
    private static float unsetValue(){
    	return -1;
    }
    
    /**
     * Java's % keeps the sign of the dividend, so negative results are lifted into 0..359: -90
     * gives 270, and 725 gives 5.
     */
    public static final int normalizeAngle(int angle) {
        int i = angle % 360;
        if (i < 0) {
            i += 360;
        }
        return i;
    }

    /**
     * Takes to minus from and reduces it into 0..359 by size alone: from 350 to 10 gives -340, so
     * 340; from 10 to 370 gives 360, so 0.
     */
    public static final int angleDifference(int from, int to) {
        int i = -from + to;
        if (i >= 360) {
            i %= 360;
        } else if (i < 0) {
            i = -(i % 360);
        }
        return i;
    }
    
    /**
     * Splits the absolute value into whole degrees, minutes and seconds, each floored, so 12.5
     * gives 12N30'0". Zero counts as south.
     */
    public static String formatLatitude(float lat) {
        String hemisphere;
        if (lat > 0.0F) {
            hemisphere = "N";
        } else {
            hemisphere = "S";
        }
        float abs = Math.abs(lat);
        float degrees = (float)Math.floor(abs);
        float minutes = (float)Math.floor(60.0F * (abs - degrees));
        float seconds = (float)Math.floor(60.0F * (60.0F * (abs - degrees) - minutes));
        return String.valueOf((int)degrees) + hemisphere + (int)minutes + "'" + (int)seconds + "\"";
    }
    
    /**
     * Uses the same two-digit-per-byte scheme as sha1Hex.
     */
    private static String toHex(byte bytes[])
    {
        StringBuilder stringbuilder = new StringBuilder(2 * bytes.length);
        int count = bytes.length;
        for(int k = 0; k < count; k++)
        {
            byte value = bytes[k];
            stringbuilder.append(Integer.toHexString(value + 2048).substring(1));
        }

        return stringbuilder.toString();
    }

    /**
     * Compares the way down from start to end with the way up around a 360-degree circle and
     * returns -1 when down is shorter, otherwise 1 (ties included). Start 350 and end 10 give 340
     * against 20, so 1.
     */
    private static int shortestDirection(int start, int end)
    {
    	int leftTurn, rightTurn;
    	if(start > end)
    	{
    		leftTurn = start - end;
    		rightTurn = 180 - start + (end + 180);
    	} else
    	{
    		leftTurn = start + 180 + (180 - end);
    		rightTurn = end - start;
    	}
    	return leftTurn < rightTurn ? -1 : 1;
    }
    
    /**
     * Works the same way as formatLatitude; zero counts as west.
     */
    public static String formatLongitude(float lon) {
        String hemisphere;
        if (lon > 0.0F) {
            hemisphere = "E";
        } else {
            hemisphere = "W";
        }
        float abs = Math.abs(lon);
        float degrees = (float)Math.floor(abs);
        float minutes = (float)Math.floor(60.0F * (abs - degrees));
        float seconds = (float)Math.floor(60.0F * (60.0F * (abs - degrees) - minutes));
        return String.valueOf((int)degrees) + hemisphere + (int)minutes + "'" + (int)seconds + "\"";
    }

    /**
     * Rounds to two decimals with Math.round on the value times 100, e.g. 3.14159 gives 3.14.
     */
    public static final float round2(float value) {
        return (float)Math.round(100.0F * value) / 100.0F;
    }

    /**
     * column must be 0..11; row is added in decimal.
     */
    private static String mapFileName(int column, int row) {
        char letters[] = (new char[] {
                 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 
                'k', 'l'
            });
        return "map_" + letters[column] + row + ".ug3";
    }
    
    private static float round1(float value) {
        return (float)Math.round(10.0F * value) / 10.0F;
    }
}
