package com.zenmevik.android.vorg20112012.units;

/**
 * An enumeration of speed units.
 */
public enum SpeedUnit {

    /**
     * Knots (nautical miles per hour)
     */
    KNOTS(1.852, "knots"),

    /**
     * Kilometers per hour
     */
    KMH(1, "km/h"),

    /**
     * Meters per second
     */
    MS(3.6, "m/s");

    /**
     * The factor to convert this unit to km/h.
     */
    private final double kmhFactor;
    
    private final String symbol;

    public final double getKmhFactor() {
        return kmhFactor;
    }

    @Override
    public final String toString() {
        return symbol;
    }

    SpeedUnit(final double kmhFactor, final String symbol) {
        this.kmhFactor = kmhFactor;
        this.symbol = symbol;
    }
}
