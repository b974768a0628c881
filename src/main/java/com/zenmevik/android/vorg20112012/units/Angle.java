package com.zenmevik.android.vorg20112012.units;

/**
 * This an angle object, to compare angles.
 */
public final class Angle implements Comparable {

    /**
     * Full circle is 360 degrees.
     */
    public static final int FULL_CIRCLE = 360;

    /**
     * The zero angle.
     */
    public static final Angle ZERO = new Angle(0);

    /**
     * The quarter-turn angle.
     */
    public static final Angle QUARTER_TURN = new Angle(90);

    /**
     * The half-turn angle.
     */
    public static final Angle HALF_TURN = new Angle(180);

    /**
     * The three quarter-turn angle.
     */
    public static final Angle THREE_QUARTER_TURN = new Angle(270);

    private final int degrees;

    /**
     * Create an angle from an integral number of degrees.
     *
     * @param degrees the degrees
     */
    public Angle(int degrees) {
        if (degrees >= 0) {
            this.degrees = degrees % FULL_CIRCLE;
        } else {
            this.degrees = ((degrees + 1) % FULL_CIRCLE) + FULL_CIRCLE - 1;
        }
    }

    private Angle addDegrees(int degrees) {
        return new Angle(this.degrees + degrees);
    }

    /**
     * Returns the angle that is the negative of this angle.
     *
     * @return the new object
     */
    private Angle negate() {
        return new Angle(FULL_CIRCLE - degrees);
    }

    /**
     * Return the absolute angular distance {@code 0...HALF_TURN} between this
     * angle and a integral amount of degrees.
     *
     * @param degrees the angle to compare with
     * @return the distance; one of {@code 0...HALF_TURN}
     */
    private Angle angularDistance(int degrees) {
        int dist = Math.abs(this.degrees - degrees);

        if (dist <= HALF_TURN.getDegrees()) {
            return new Angle(dist);
        } else {
            return new Angle(FULL_CIRCLE - dist);
        }
    }

    private Angle add(Angle other) {
        return new Angle(other.degrees + degrees);
    }

    private Angle angularDistance(Angle other) {
        int dist = Math.abs(degrees - other.degrees);

        if (dist <= HALF_TURN.getDegrees()) {
            return new Angle(dist);
        } else {
            return new Angle(FULL_CIRCLE - dist);
        }
    }

    /**
     * Returns a boolean if this angle is greater than (more clockwise) than
     * a give angle.
     *
     * @param degrees the degrees to compare to
     * @return if  {@code this > degrees}
     */
    private boolean isGreaterThan(int degrees) {
        return signedDifference(new Angle(degrees)) > 0;
    }

    private Angle subtract(Angle other) {
        return new Angle(degrees - other.degrees);
    }

    /**
     * Returns a boolean if this angle is less than (more counter-clockwise)
     * than a give angle.
     *
     * @param degrees the degrees to compare to
     * @return if  {@code this < degrees}
     */
    private boolean isLessThan(int degrees) {
        return signedDifference(new Angle(degrees)) < 0;
    }

    private Angle subtract(int degrees) {
        return new Angle(this.degrees - degrees);
    }

    /**
     * Get the angle in degrees {@code 0...359}.
     *
     * @return the number of degrees
     */
    public final int getDegrees() {
        return degrees;
    }

    /**
     * Return the angular distance to another angle. The difference is zero or
     * positive if this angle is clockwise from the other angle. For a
     * counterclockwise relationship, the difference is negative.
     * <p>
     * If the magnitude of the difference is greater than {@code HALF_TURN},
     * only the sign is flipped; the magnitude is not reduced to the shorter
     * way round.
     *
     * @param other the angle to compare with
     * @return the angular distance with sign
     */
    public final int signedDifference(Angle other) {
        int diff = degrees - other.degrees;

        if (Math.abs(diff) > HALF_TURN.getDegrees()) {
            diff = -diff;
        }

        return diff;
    }

    /**
     * Orders angles by their degrees, 0 first and 359 last, consistently with equals.
     */
    public final int compareTo(Object o) {
        return degrees - ((Angle) o).degrees;
    }

    /**
     * Tests for equality with the given object. Two angles are equal if their
     * degrees numbers are equal.
     *
     * @param obj object to be compared for equality
     * @return true iff objects are equal
     */
    public final boolean equals(Object obj) {
        return obj instanceof Angle && degrees == ((Angle) obj).degrees;
    }

    public final int hashCode() {
        return degrees;
    }
}
