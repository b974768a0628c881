/*
 * Pairs a distance unit with a speed unit for each of two display systems. Keeps one static
 * current system, METRIC by default, which Speed.getValue() uses to pick its unit.
 */
package com.zenmevik.android.vorg20112012.units;

public enum UnitSystem {
    METRIC(DistanceUnit.KM, SpeedUnit.KMH),
    NAUTICAL(DistanceUnit.NM, SpeedUnit.KNOTS);

    private DistanceUnit distanceUnit;
    private SpeedUnit speedUnit;

    /**
     * Changed only through the private setCurrent.
     */
    private static UnitSystem current = METRIC;

    UnitSystem(final DistanceUnit distanceUnit, final SpeedUnit speedUnit) {
        this.distanceUnit = distanceUnit;
        this.speedUnit = speedUnit;
    }

    public static UnitSystem getCurrent() {
        return current;
    }

    private static void setCurrent(UnitSystem current) {
        UnitSystem.current = current;
    }

    private DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public final SpeedUnit getSpeedUnit() {
        return speedUnit;
    }
}
