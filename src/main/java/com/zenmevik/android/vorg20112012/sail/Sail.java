/*
 * Sets out the contract for a sail's speed table, with wind angles as columns and speeds as rows.
 * Points are read by column and row, and lookups interpolate between them. Callers fill the table
 * with setCurve and addRow before querying it. Name, description, rating and wear factor sit
 * alongside the table.
 */
package com.zenmevik.android.vorg20112012.sail;

import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;

public interface Sail
{
	public int getMaxRating();

	public int getRating();

	public Angle getWind(int index);

	public int getWindCount();
	
	public Angle windForSpeed(Speed speed);

	public Speed getSpeedAt(int index);
	
	public int getSpeedCount();

	/**
	 * col indexes the wind angles and row indexes the speed entries.
	 */
	public Speed getPoint(int col, int row);

	public Speed getBestPoint();

	public Speed speedForWind(Angle windAngle);

	public Speed interpolate(Angle windAngle, Speed speed);

	public String getDescription();

	public String getName();

	public Speed findBestPoint();

	public float getWearFactor();

	public void setName(String name);

	public void setRating(int i);

	public void setDescription(String desc);

	public void setCurve(Speed[] curve);

	public void reset();

	public void addRow(Angle windAngle, Speed[] row);

	public void setWearFactor(float factor);

}
