/*
 * Holds Math.PI narrowed to float, so float arithmetic needs no cast.
 */
package com.zenmevik.android.vorg20112012.constants;

public final class MathConstants {
    
    public static final float PI = (float) Math.PI;
    
}
