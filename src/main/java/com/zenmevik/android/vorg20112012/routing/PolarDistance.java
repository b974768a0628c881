/*
 * Returns the magnitude of two speeds combined at a given angle, always tagged km/h whatever units
 * the inputs carry.
 */
package com.zenmevik.android.vorg20112012.routing;

import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;

public final class PolarDistance {
	public static Speed distance(Speed speed1, Speed speed2, int degrees) {
		// Law of cosines using 180 minus the angle: 10 and 10 at 90 degrees give about 14.14.
		double sqrt = Math.sqrt(Math.pow(speed2.getValue()
				- (speed1.getValue() * Math.cos((180 - degrees) * 0.017453292519943295d)),
				2.0d)
				+ Math.pow(speed1.getValue()
						* Math.sin((180 - degrees) * 0.017453292519943295d), 2.0d));
		return new Speed(sqrt, SpeedUnit.KMH);
	}
}
