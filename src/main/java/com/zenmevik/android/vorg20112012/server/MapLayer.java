package com.zenmevik.android.vorg20112012.server;

/**
 * A course change for the player's boat: the heading, the sail index and the angle to the wind,
 * plus the auto sails and auto angle choices and whether each one has been decided yet.
 */
public final class MapLayer
{
	private final int heading;
	private final int sail;
	private final int windAngle;
	private boolean autoSails;
	private boolean autoSailsDecided;
	private boolean autoAngle;
	private boolean autoAngleDecided;

	public MapLayer(int heading, int sail, int windAngle)
	{
		this.heading = heading;
		this.sail = sail;
		this.windAngle = windAngle;
	}

	public final int getHeading()
	{
		return heading;
	}

	public final int getSail()
	{
		return sail;
	}

	public final int getWindAngle()
	{
		return windAngle;
	}

	/** The auto angle choice (sent as data[autopilot]). */
	public final boolean isAutoAngle()
	{
		return autoAngle;
	}

	/** The auto sails choice (sent as the sail "auto"). */
	public final boolean isAutoSails()
	{
		return autoSails;
	}

	public final void setAutoSails(boolean autoSails)
	{
		this.autoSails = autoSails;
	}

	public final void markAutoSailsDecided()
	{
		autoSailsDecided = true;
	}

	public final boolean isAutoSailsDecided()
	{
		return autoSailsDecided;
	}

	public final void setAutoAngle(boolean autoAngle)
	{
		this.autoAngle = autoAngle;
	}

	public final void markAutoAngleDecided()
	{
		autoAngleDecided = true;
	}

	public final boolean isAutoAngleDecided()
	{
		return autoAngleDecided;
	}
}
