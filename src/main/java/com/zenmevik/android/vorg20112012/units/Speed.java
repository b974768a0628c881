package com.zenmevik.android.vorg20112012.units;

/**
 * A speed, stored in km/h and read in the current unit system.
 */
public final class Speed implements Comparable {

    public static final Speed ZERO = new Speed(0, SpeedUnit.MS);

    private final double value;

    /**
     * Initialize a speed in Km/h.
     *
     * @param value the speed in Km/h
     */
    private Speed(double value) {
        this.value = value;
    }

    public Speed(double speed, final SpeedUnit speedUnit) {
        this(speed * speedUnit.getKmhFactor());
    }

    private Speed divide(double factor) {
        return new Speed(value / factor);
    }

    /**
     * Get speed in current unit.
     *
     * @return speed
     */
    public final double getValue() {
        return getValue(UnitSystem.getCurrent().getSpeedUnit());
    }

    public final double getValue(SpeedUnit speedUnit) {
        return value / speedUnit.getKmhFactor();
    }

    public final int compareTo(Object o) {
        return compareValue((Speed) o);
    }

    private Speed add(Speed speed) {
        return new Speed(value + speed.value);
    }

    /**
     * Compares the value of this object with the specified Speed.
     *
     * @param speed the speed to be compared to {@code this}
     * @return a negative, zero or positive value, depending on whether
     *         this speed is numerically less than, equal to or greater than
     *         {@code speed}
     */
    public final int compareValue(final Speed speed) {
        return (int)Math.signum(value - speed.value);
    }

    public final Speed multiply(double time) {
        return new Speed(value * time);
    }

    private Speed subtract(Speed speed) {
        return new Speed(value - speed.value);
    }

    public final boolean equals(Object obj) {
        return obj instanceof Speed && value == ((Speed) obj).value;
    }

    public final int hashCode() {
        return (int) Double.doubleToLongBits(value);
    }
}
