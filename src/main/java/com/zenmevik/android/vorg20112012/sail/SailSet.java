/*
 * Holds an ordered list of sails and chooses among them. bestSailIndex asks each sail for its
 * interpolated speed at a given wind speed and angle, and an int bitmask limits which indexes may
 * win. getSail fills a missing slot with a placeholder TabulatedSail. sailImageId separately maps
 * a sail name to a drawable resource.
 */
package com.zenmevik.android.vorg20112012.sail;

import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;

import java.util.ArrayList;

public final class SailSet
{
	

	public SailSet()
	{
	}
	
	/**
	 * Matches exact, case-sensitive names; any other name falls back to the genoa images.
	 */
	public static final Integer sailImageId(String sailName, boolean isBlocked)
	{
		final Integer lockImageId = Integer.valueOf(R.drawable.sail_genoa_lock);

		if (sailName.equals("Jib"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.error : R.drawable.sail_jib);
		}
		else if (sailName.equals("Genoa"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.sail_genoa_lock : R.drawable.sail_genoa);
		}
		else if (sailName.equals("Code Zero"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.sail_code_0_lock : R.drawable.sail_code_0);
		}
		else if (sailName.equals("Light Spi"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.sail_spin_lt_lock : R.drawable.sail_spin_lt);
		}
		else if (sailName.equals("Heavy Spi"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.sail_spin_hy_lock : R.drawable.sail_spin_hy);
		}
		else if (sailName.equals("Medium Spi"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.sail_spin_lt_lock : R.drawable.sail_spin_md);
		}
		else if (sailName.equals("Wind Skr"))
		{
			return Integer.valueOf( (isBlocked) ? R.drawable.sail_winds_lock : R.drawable.sail_winds);
		}

		return (isBlocked ? lockImageId : Integer.valueOf(R.drawable.sail_genoa));
	}

	private void addSail(final Sail sail)
	{
		sails.add(sail);

	}

	/**
	 * Tests bit bitNumber counting from the least significant bit, e.g. bit 2 of 5 (binary 101) is
	 * set. For a negative value, bit 31 also reads as set because the shifted result is masked
	 * with 1.
	 */
	public static boolean isBitSet(final int bitNumber, final int value)
	{
		return ((value >> bitNumber) & 1) > 0;
	}


	
	public final int size()
	{
		return sails.size();
	}

	/**
	 * Bit i of availableSails enables sail i, e.g. 6 (binary 110) lets only sails 1 and 2 compete.
	 * windSpeed is wrapped as SpeedUnit.MS. The result is 0 when no enabled sail's speed exceeds
	 * Float.MIN_VALUE, even if bit 0 is clear.
	 */
	public final int bestSailIndex(final float windSpeed, final int windAngle, final int availableSails)
	{
		int bestIndex = 0;
		float best = Float.MIN_VALUE;

		for (int i = 0; i < sails.size(); i++)
		{
			float p = (float) sails.get(i).interpolate(new Angle(windAngle), new Speed(windSpeed, SpeedUnit.MS)).getValue();

			if ((p > best) && SailSet.isBitSet(i, availableSails))
			{
				bestIndex = i;
				best = p;
			}
		}

		return bestIndex;
	}

	/**
	 * For an index past the end or a null slot, a new sail named UNDEFINED is inserted at that
	 * index, later entries shift up, and that placeholder is returned.
	 */
	public final Sail getSail(final int index)
	{
		if (index >= sails.size() || sails.get(index) == null)
		{
			TabulatedSail undefinedSail = new TabulatedSail("UNDEFINED", "UNDEFINED");

			sails.add(index, undefinedSail);
		}

		return sails.get(index);

	}

	private final ArrayList<Sail> sails = new ArrayList<>();

	private static final String TAG = "SailSet";

}
