package com.zenmevik.android.vorg20112012.units;

/**
 * An enumeration of distance units.
 *
 */
public enum DistanceUnit {

    /**
     * Nautical miles
     */
    NM(1852, "nm"),

    /**
     * Kilometers
     */
    KM(1000, "km"),

    /**
     * Meters
     */
    M(1, "m");

    /**
     * The factor to convert this unit to meters.
     */
    private final double metersPerUnit;
    private final String symbol;

    private double getMetersPerUnit() {
        return metersPerUnit;
    }

    DistanceUnit(final double metersPerUnit, final String symbol) {
        this.metersPerUnit = metersPerUnit;
        this.symbol = symbol;
    }

    @Override
    public final String toString() {
        return symbol;
    }
}
