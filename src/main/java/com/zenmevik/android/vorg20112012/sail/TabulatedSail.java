/*
 * Stores a sail's speed table as a sorted list of wind angles, each paired with a row of Speed
 * points indexed like the speed curve. Lookups use bilinear interpolation between neighbouring
 * columns and rows. setCurve must come first: it stores the curve with an extra sentinel entry.
 * addRow takes rows one point shorter and pads each with a repeat of its last point, so the
 * sentinel index can be read. Each change recomputes bestPoint.
 */
package com.zenmevik.android.vorg20112012.sail;

import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;

import java.util.ArrayList;

public final class TabulatedSail extends AbstractSail
{
	public TabulatedSail(final String name, final String description)
	{
		super(name, description);
	}

	/**
	 * Takes the highest point across the wind columns of each speed row in turn. It stops at the
	 * first row whose highest point does not exceed the best so far and returns the curve speed of
	 * the row that set that best. Example: row maxima 3, 5, 5 return the curve entry at row 1. If
	 * the maxima keep rising, the last real curve entry is returned.
	 */
	private static Speed findOptimumPoint(Sail sail)
	{
		int bestRow = 0;
		Speed bestPoint = null;

		for (int y = 0; y < sail.getSpeedCount(); y++)
		{
			int highestRow = 0;
			Speed highestPoint = null;

			for (int x = 0; x < sail.getWindCount(); x++)
			{
				Speed point = sail.getPoint(x, y);

				if ((highestPoint == null) || (point.compareValue(highestPoint) > 0))
				{
					highestRow = y;
					highestPoint = point;
				}
			}

			if (bestPoint == null || highestPoint == null || highestPoint.compareValue(bestPoint) > 0)
			{
				bestRow = highestRow;
				bestPoint = highestPoint;
			}
			else
			{
				return sail.getSpeedAt(bestRow);
			}
		}

		return sail.getSpeedAt(sail.getSpeedCount() - 1);
	}

	/**
	 * Builds a new array one longer with point at the end and leaves the input untouched. Only
	 * references are copied, so the Speed objects are shared.
	 */
	private static Speed[] appendPoint(final Speed[] curve, final Speed point)
	{
		Speed[] copy = new Speed[curve.length + 1];

		System.arraycopy(curve, 0, copy, 0, curve.length);

		copy[curve.length] = point;

		return copy;
	}

	/**
	 * The search starts at 1 so the result can pair with the column before it as the lower
	 * bracket. Returns the last column when no column from 1 on is at or past the angle.
	 */
	private int indexOfWind(final Angle windAngle)
	{
		for (int i = 1; i < winds.size(); i++)
		{
			if (windAngle.signedDifference(getWind(i)) <= 0)
			{
				return i;
			}
		}

		return winds.size() - 1;
	}

	/**
	 * Works like indexOfWind over the curve but stops before the sentinel. It returns the first
	 * index from 1 whose entry is at or above speed, or else the sentinel index. Example with
	 * curve 2, 4, 8 plus sentinel: speed 5 gives 2 and speed 10 gives 3.
	 */
	private int indexOfSpeed(final Speed speed)
	{
		for (int i = 1; i < speedCurve.length - 1; i++)
		{
			if (speed.compareValue(speedCurve[i]) <= 0)
			{
				return i;
			}
		}

		return speedCurve.length - 1;
	}

	/**
	 * The same bilinear lookup as interpolate, without the wear factor.
	 */
	private Speed computePoint(final Angle windAngle, final Speed speed)
	{
		int upperWindColumn = indexOfWind(windAngle);

		int windColumn = upperWindColumn;

		if (windColumn > 0)
		{
			windColumn--;
		}

		int upperSpeedRow = indexOfSpeed(speed);

		int speedRow;

		if (upperSpeedRow <= 0)
		{
			speedRow = upperSpeedRow;
		}
		else
		{
			speedRow = upperSpeedRow - 1;
		}

		double speedProportion = Interpolation.inverseLerp(speed.getValue(SPEED_UNIT), speedCurve[speedRow].getValue(SPEED_UNIT), speedCurve[upperSpeedRow].getValue(SPEED_UNIT));

		double windProportion = Interpolation.inverseLerp(windAngle.getDegrees(), getWind(windColumn).getDegrees(), getWind(upperWindColumn).getDegrees());

		double speedA = Interpolation.lerp(windProportion, getPoint(windColumn, speedRow).getValue(SPEED_UNIT), getPoint(upperWindColumn, speedRow).getValue(SPEED_UNIT));
		double speedB = Interpolation.lerp(windProportion, getPoint(windColumn, upperSpeedRow).getValue(SPEED_UNIT), getPoint(upperWindColumn, upperSpeedRow).getValue(SPEED_UNIT));

		double speedC = Interpolation.lerp(speedProportion, speedA, speedB);

		return new Speed(speedC, SPEED_UNIT);
	}

	private void updateBestPoint()
	{
		bestPoint = findOptimumPoint(this);
	}

	@Override
	public final Speed getPoint(final int windCol, final int speedRow)
	{
		// Rows are stored per wind column, so the first index picks the wind and the second the
		// speed; the padded sentinel index is also readable.
		return pointRows.get(windCol)[speedRow];
	}

	/**
	 * Blends the two curve rows around speed at each wind column and returns the angle with the
	 * highest value. The first of equal values wins, no wear factor is applied, and the result is
	 * null when no rows exist.
	 */
	@Override
	public final Angle windForSpeed(final Speed speed)
	{
		int upperSpeedRow = indexOfSpeed(speed);

		int speedRow;

		if (upperSpeedRow <= 0)
		{
			speedRow = upperSpeedRow;
		}
		else
		{
			speedRow = upperSpeedRow - 1;
		}

		double lerpProportion = Interpolation.inverseLerp(speed.getValue(), speedCurve[speedRow].getValue(), speedCurve[upperSpeedRow].getValue());

		double highestSpeed = 0.0;
		Angle bestWindAngle = null;

		for (int windCol = 0; windCol < winds.size(); windCol++)
		{
			double computed = Interpolation.lerp(lerpProportion, getPoint(windCol, speedRow).getValue(), getPoint(windCol, upperSpeedRow).getValue());

			if ((bestWindAngle == null) || (highestSpeed < computed))
			{
				highestSpeed = computed;

				bestWindAngle = getWind(windCol);
			}
		}

		return bestWindAngle;
	}
	
	
	/**
	 * Blends the two wind columns around the angle and returns the highest value over the real
	 * speed rows as a new Speed in SPEED_UNIT. The sentinel row is skipped, and the result is null
	 * when the curve has no real entries.
	 */
	@Override
	public final Speed speedForWind(final Angle windAngle)
	{
		int upperWindColumn = indexOfWind(windAngle);

		int windColumn = upperWindColumn;

		if (windColumn > 0)
		{
			windColumn--;
		}

		double lerpProportion = Interpolation.inverseLerp(windAngle.getDegrees(), getWind(windColumn).getDegrees(), getWind(upperWindColumn).getDegrees());

		Speed bestSpeed = null;

		for (int speedRow = 0; speedRow < speedCurve.length - 1; speedRow++)
		{
			double computed = Interpolation.lerp(lerpProportion, getPoint(windColumn, speedRow).getValue(SPEED_UNIT), getPoint(upperWindColumn, speedRow).getValue(SPEED_UNIT));

			if ((bestSpeed == null) || (bestSpeed.getValue(SPEED_UNIT) < computed))
			{
				bestSpeed = new Speed(computed, SPEED_UNIT);
			}
		}

		return bestSpeed;
	}

	/**
	 * Blends along wind angle within each of the two bracketing speed rows, then blends those two
	 * results by speed. Example with columns 40 and 60 and rows 4 and 8, at angle 50 and speed 6:
	 * both proportions are 0.5. Row 4 holds 2 and 4, giving 3; row 8 holds 4 and 6, giving 5; the
	 * result is 4 before wear.
	 */
	@Override
	public final Speed interpolate(final Angle windAngle, final Speed speed)
	{
		int upperWindColumn = indexOfWind(windAngle);

		int windColumn = upperWindColumn;

		if (windColumn > 0)
		{
			windColumn--;
		}

		int upperSpeedRow = indexOfSpeed(speed);

		int speedRow;

		if (upperSpeedRow <= 0)
		{
			speedRow = upperSpeedRow;
		}
		else
		{
			speedRow = upperSpeedRow - 1;
		}

		double speedProportion = Interpolation.inverseLerp(speed.getValue(SPEED_UNIT), speedCurve[speedRow].getValue(SPEED_UNIT), speedCurve[upperSpeedRow].getValue(SPEED_UNIT));

		// Outside the table a proportion falls below 0 or above 1, so the result extrapolates
		// linearly from the nearest pair. Above the last real speed, the padded sentinel point
		// keeps the result flat.
		double windProportion = Interpolation.inverseLerp(windAngle.getDegrees(), getWind(windColumn).getDegrees(), getWind(upperWindColumn).getDegrees());

		double speedA = Interpolation.lerp(windProportion, getPoint(windColumn, speedRow).getValue(SPEED_UNIT), getPoint(upperWindColumn, speedRow).getValue(SPEED_UNIT));
		double speedB = Interpolation.lerp(windProportion, getPoint(windColumn, upperSpeedRow).getValue(SPEED_UNIT), getPoint(upperWindColumn, upperSpeedRow).getValue(SPEED_UNIT));

		double speedC = Interpolation.lerp(speedProportion, speedA, speedB);

		// The result is passed through multiply with the wear factor, which is 1.0 unless set
		// otherwise.
		return (new Speed(speedC, SPEED_UNIT)).multiply(getWearFactor());
	}

	/**
	 * Keeps winds sorted by signedDifference, inserting before the first larger angle and
	 * replacing an equal one (so a sail can be loaded again). The assert runs only with
	 * assertions enabled. A copy of the row is stored, with its last point repeated at the
	 * sentinel index, and the best point is recomputed.
	 */
	@Override
	public final void addRow(final Angle windAngle, final Speed[] newPointRow)
	{
		// setCurve must run first, since recomputing bestPoint reads the curve length even when
		// assertions are off.
		assert newPointRow.length == (speedCurve.length - 1) : "Incompatible row";

		// The repeated last point means a lookup above the top of the curve reads the same value
		// as the last real row.
		final Speed[] row = appendPoint(newPointRow, newPointRow[newPointRow.length - 1]);

		for (int i = 0; i < winds.size(); i++)
		{
			int comparison = windAngle.signedDifference(winds.get(i));

			if (comparison < 0)
			{
				winds.add(i, windAngle);
				pointRows.add(i, row);
				updateBestPoint();

				return;
			}
			else if (comparison == 0)
			{
				winds.set(i, windAngle);
				pointRows.set(i, row);
				updateBestPoint();

				return;
			}
		}

		winds.add(windAngle);
		pointRows.add(row);
		updateBestPoint();
	}

	@Override
	public final void setCurve(final Speed[] curve)
	{
		// getSpeedCount reports the caller's length because the sentinel is excluded. With no rows
		// yet, findOptimumPoint scans no columns and returns the last real entry of a non-empty
		// curve.
		speedCurve = appendPoint(curve, MAX_POINT);

		bestPoint = findOptimumPoint(this);
	}

	@Override
	public final Angle getWind(final int index)
	{
		return winds.get(index);
	}

	@Override
	public final Speed getSpeedAt(final int index)
	{
		return speedCurve[index];
	}

	@Override
	public final int getWindCount()
	{
		return winds.size();
	}

	@Override
	public final int getSpeedCount()
	{
		return speedCurve.length - 1;
	}

	@Override
	public final Speed getBestPoint()
	{
		return bestPoint;
	}

	private static final SpeedUnit SPEED_UNIT = SpeedUnit.MS;

	// sentinel appended to the end of every speed curve
	private static final Speed MAX_POINT = new Speed(999.0, SPEED_UNIT);

	private Speed[] speedCurve;
	/**
	 * The curve speed chosen by findOptimumPoint, refreshed on every setCurve and addRow; null
	 * before either runs.
	 */
	protected Speed bestPoint;

	/**
	 * winds and pointRows are parallel lists: index i in each describes the same wind column, and
	 * addRow inserts into both at one index to keep them aligned.
	 */
	private final ArrayList<Angle> winds = new ArrayList<>();
	private final ArrayList<Speed[]> pointRows = new ArrayList<>();

}
