/*
 * Grades a combined speed against a sail's best point and maps the grade to a count threshold,
 * alongside a weight ramp driven by an index. Both classify methods build a band from getBestPoint
 * times scale, widened by tolerance, and place the PolarDistance result below, inside or above it.
 * classifyCount returns the threshold itself, and classifyIndex returns what remains of a count
 * after subtracting it. The no-argument constructor fixes all tuning values.
 */
package com.zenmevik.android.vorg20112012.routing;

import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;

public final class RouteFilter {
	private static final double DEFAULT_SCALE = 1.0d;
	private static final int DEFAULT_WINDOW = 10;
	private static final int TIMEOUT_MS = 60000;
	private static final int MIN_COUNT = 1;
	private static final int MID_COUNT = 10;
	private static final int MAX_COUNT = 100;
	private static final int SPEED_NORM = 3000;
	private static final double HALF_WEIGHT = 0.5d;
	private static final double DECAY = 0.95d;
	

	private final double minimum;
	private final double baseline;
	private final double maxDistance;
	private final double decay;
	private final int lowCount;
	private final int midCount;
	private final int highCount;
	private final int timeoutMs;

	private final double scale;
	private final double tolerance;
	private static final int NO_INDEX = -1;

	public RouteFilter() {
		this.scale = DEFAULT_SCALE;
		this.tolerance = DEFAULT_WINDOW;
		this.lowCount = MIN_COUNT;
		this.midCount = MID_COUNT;
		this.highCount = MAX_COUNT;
		this.timeoutMs = TIMEOUT_MS;
		this.maxDistance = SPEED_NORM;
		this.decay = DECAY;
		this.minimum = 0.5d;

		int timeoutBias = getTimeoutMs();
		// Derived from the timeout and the distance norm: 1 - 60000/3000 gives -19, so weightFor
		// only rises above its floor for large indexes.
		this.baseline = 1.0D - (double) timeoutBias
				/ this.maxDistance;
	}

	/**
	 * Positive i follows baseline + i/3000, raised to at least decay: i = 60000 gives 1.0, and i =
	 * 3000 gives -18, which becomes 0.95. Zero or negative i gets the fixed minimum 0.5.
	 */
	private double weightFor(int i) {
		double weight;
		if (i > 0) {
			weight = this.baseline + (double) i / this.maxDistance;
			if (weight < this.decay)
				weight = this.decay;
		} else {
			weight = this.minimum;
		}
		return weight;
	}

	private int getTimeoutMs() {
		return timeoutMs;
	}

	/**
	 * Clamps the difference at zero: (15, 10) gives 5 and (5, 10) gives 0.
	 */
	private static int subtractFloor(int i, int floor) {
		if (i > floor) {
			return i - floor;
		}
		return 0;
	}

	private int classifyIndex(int count, Sail sail, Speed speed1, Speed speed2, Angle angle) {
		Speed best = sail.getBestPoint().multiply(this.scale);
		Speed lower = best.multiply(1.0d - this.tolerance);
		Speed upper = best.multiply(1.0d + this.tolerance);
		Speed distance = PolarDistance.distance(speed1, speed2, angle.getDegrees());
		if (distance.compareValue(lower) < 0) {
			return subtractFloor(count, this.lowCount);
		}
		if (distance.compareValue(upper) < 0) {
			return subtractFloor(count, this.midCount);
		}
		return subtractFloor(count, this.highCount);
	}

	private int classifyCount(Sail sail, Speed speed1, Speed speed2, Angle angle) {
		// A sail with rating zero yields NO_INDEX (-1) before any geometry is computed.
		if (sail.getRating() == 0) {
			return NO_INDEX;
		}
		Speed best = sail.getBestPoint().multiply(this.scale);
		Speed lower = best.multiply(1.0d - this.tolerance);
		Speed upper = best.multiply(1.0d + this.tolerance);
		Speed distance = PolarDistance.distance(speed1, speed2, angle.getDegrees());
		if (distance.compareValue(lower) < 0) {
			return this.lowCount;
		}
		if (distance.compareValue(upper) < 0) {
			return this.midCount;
		}
		return this.highCount;
	}
}
