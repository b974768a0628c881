/*
 * Supplies the shared bookkeeping for Sail implementations: name, description, rating and wear
 * factor, behind final accessors. Subclasses provide the speed table through getWindCount,
 * getSpeedCount and getPoint, and findBestPoint scans that table. reset does nothing here.
 */
package com.zenmevik.android.vorg20112012.sail;

import com.zenmevik.android.vorg20112012.units.Speed;

public abstract class AbstractSail implements Sail
{
	/**
	 * A new sail ends up with a rating of 59, a maximum of 100 and a wear factor of 1.0.
	 */
	public AbstractSail(final String name, final String description)
	{
		this.name = name;
		this.description = description;
		this.rating = maxRating;
		this.rating = 59;
		this.setWearFactor(DEFAULT_WEAR);
	}

	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public final void reset()
	{
	}

	@Override
	public final float getWearFactor()
	{
		return wearFactor;
	}

	@Override
	public final void setWearFactor(final float factor)
	{
		wearFactor = factor;

	}

	@Override
	public final void setRating(final int i)
	{
		rating = i;
	}

	@Override
	public final void setDescription(final String desc)
	{
		this.description = desc;
	}

	/**
	 * Walks every wind column and speed row and replaces the current best whenever
	 * best.compareValue(p) is negative. Among equal points the first one found is kept, and the
	 * result is null when the table is empty.
	 */
	@Override
	public final Speed findBestPoint()
	{
		Speed best = null;

		for (int windCol = 0; windCol < getWindCount(); windCol++)
		{
			for (int speedRow = 0; speedRow < getSpeedCount(); speedRow++)
			{
				Speed p = getPoint(windCol, speedRow);

				if ((best == null) || (best.compareValue(p) < 0))
				{
					best = p;
				}
			}
		}
		return best;
	}

	@Override
	public final void setName(final String n)
	{
		name = n;
	}

	@Override
	public final String getDescription()
	{
		return description;
	}

	@Override
	public final String getName()
	{
		return name;
	}

	@Override
	public final int getRating()
	{
		return rating;
	}

	@Override
	public final int getMaxRating()
	{
		return maxRating;
	}

	private String name;

	private String description;
	private float wearFactor;

	private int rating;

	private static final float DEFAULT_WEAR = 1.0f;
	private static final int maxRating = 100;

}
