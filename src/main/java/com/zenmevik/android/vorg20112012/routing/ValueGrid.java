/*
 * Partial Sail implementation that stores a name, a description and a cached peak speed, and
 * relies on the Sail grid accessors getPoint, getWindCount, getSpeedCount and getSpeedAt, which it
 * does not define. Two searches run over that grid. findBestPoint returns the largest point
 * anywhere. getBestPoint walks speeds upward and reports the speed after which the best point
 * stops improving.
 */
package com.zenmevik.android.vorg20112012.routing;

import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.units.Speed;

public abstract class ValueGrid implements Sail {
	private String label;
	private String subtitle;
	private Speed extreme;

	private ValueGrid(String label, String subtitle) {
		this.label = label;
		this.subtitle = subtitle;
		this.extreme = null;
	}

	/**
	 * Same scan as computeExtreme, but on any Sail and without caching. For each speed index it
	 * takes the largest point across winds; row bests 5, 7, 6 return the speed at index 1.
	 */
	private static Speed findExtreme(Sail sail) {
		Speed previous = null;
		int previousIndex = 0;
		int speeds = 0;
		while (speeds < sail.getSpeedCount()) {
			int winds = 0;
			int last = 0;
			Speed rowBest = null;
			while (winds < sail.getWindCount()) {
				Speed current = sail.getPoint(winds, speeds);
				if (rowBest == null || current.compareValue(rowBest) > 0) {
					rowBest = current;
					last = speeds;
				}
				winds++;
			}
			// stop at the first speed whose best point no longer improves on the previous one
			if (previous != null && rowBest != null
					&& rowBest.compareValue(previous) <= 0) {
				return sail.getSpeedAt(previousIndex);
			}
			speeds++;
			previousIndex = last;
			previous = rowBest;
		}
		return sail.getSpeedAt(sail.getSpeedCount() - 1);
	}

	private final void computeExtreme() {
		Speed previous = null;
		int previousIndex = 0;
		int speeds = 0;
		while (speeds < getSpeedCount()) {
			int winds = 0;
			int last = 0;
			Speed rowBest = null;
			for (; winds < getWindCount(); winds++) {
				Speed current = getPoint(winds, speeds);
				if (rowBest == null || current.compareValue(rowBest) > 0) {
					rowBest = current;
					last = speeds;
				}
			}
			if (previous != null && rowBest != null
					&& rowBest.compareValue(previous) <= 0) {
				this.extreme = getSpeedAt(previousIndex);
				return;
			}
			previous = rowBest;
			previousIndex = last;
			speeds++;
		}
		// If the row bests never decline, the last speed is selected.
		this.extreme = getSpeedAt(getSpeedCount() - 1);
	}

	@Override
	public final void setDescription(String description) {
		this.subtitle = description;
	}

	@Override
	public final Speed findBestPoint() {
		Speed previous;
		Speed extreme;
		previous = null;
		extreme = null;
		for (int winds = 0; winds < getWindCount(); winds++) {
			for (int speeds = 0; speeds < getSpeedCount(); speeds++) {
				Speed current = getPoint(winds, speeds);
				// The strict comparison keeps the first of equal maxima, and an empty grid returns
				// null.
				if (previous == null || previous.compareValue(current) < 0) {
					previous = current;
					extreme = current;
				}
			}
		}
		return extreme;
	}

	@Override
	public final void setName(String value) {
		this.label = value;
	}

	@Override
	public final String getDescription() {
		return this.subtitle;
	}

	@Override
	public final String getName() {
		return this.label;
	}

	@Override
	public final Speed getBestPoint() {
		// Recomputed on every call, so the cached field only holds the latest result.
		computeExtreme();
		return this.extreme;
	}

	@Override
	public String toString() {
		return this.label;
	}

}
