/*
 * Millisecond durations, each built from the one before it, plus zero and Long.MIN_VALUE as long
 * values.
 */
package com.zenmevik.android.vorg20112012.constants;

public final class TimeConstants {
    
    public static final long ZERO = 0;
    
    public static final long MIN_LONG = Long.MIN_VALUE;
    
    public static final long MILLIS_PER_SECOND = 1000;
    
    public static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    
    /**
     * 60 × 60 × 1000 = 3,600,000 ms.
     */
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    
    /**
     * 20 × 60,000 = 1,200,000 ms.
     */
    public static final long TWENTY_MINUTES_MILLIS = 20 * MILLIS_PER_MINUTE;
    
}
