/*
 * Linear interpolation helpers: lerp turns a fraction into a value between two ends, and
 * inverseLerp gives a value's fraction between them.
 */
package com.zenmevik.android.vorg20112012.sail;

public final class Interpolation
{
	private Interpolation()
	{
		// private constructor
	}

	public static double lerp(double fraction, double firstValue, double secondValue)
	{
		return (secondValue - firstValue) * fraction + firstValue;
	}

	public static double inverseLerp(double value, double firstValue, double secondValue)
	{
		// Example: value 15 between 10 and 20 gives 0.5. Equal ends divide by zero, which yields
		// NaN or infinity in double arithmetic.
		return (value - firstValue) / (secondValue - firstValue);
	}
}
