/*
 * Holds the mutable state of one boat: position, heading, speeds, rank, distance to the finish,
 * status bits, sail choice, and links to its trail, route and group. setRank and
 * setDistanceToFinish each keep the value they replace, so callers can read back the change since
 * the last update, and a repeated identical call makes that change zero. The status kind and the
 * auto bits share one flags byte, which hasStatus and setStatus split with KIND_MASK. The sail set
 * is created on first use, and updateSailIndex combines it with a WindGrid and the stored
 * latitude, longitude and heading to choose sailIndex.
 */
package com.zenmevik.android.vorg20112012.model;

import com.zenmevik.android.vorg20112012.Preferences;
import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.sail.SailSet;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.utils.MercatorMath;
import com.zenmevik.android.vorg20112012.wind.WindGrid;

public final class Boat {
    
    private static boolean isEnabled()
    {
        return true;
    }
    
    /**
     * Overwrites the baseline that getDistanceChange subtracts from; the next setDistanceToFinish
     * rewrites it again.
     */
    public final void setPreviousDistance(float previousDistance)
    {
        this.previousDistance = previousDistance;
    }
    
    /**
     * Writes the distance directly and leaves previousDistance and hasDistance alone;
     * setDistanceToFinish keeps this value as its baseline only once hasDistance is true,
     * otherwise the baseline becomes the new value.
     */
    public final void setDistance(float distance)
    {
        this.distance = distance;
    }
    
    public final void setEndSpeed(float endSpeed)
    {
        this.endSpeed = endSpeed;
    }
    
    public final void setStartSpeed(float startSpeed)
    {
        this.startSpeed = startSpeed;
    }
    public final void setAutoRepairActive(boolean autoRepairActive)
    {
        this.autoRepairActive = autoRepairActive;
    }
    /**
     * Kinds 3 and 4 always show "0", as does a negative distance; otherwise the converted distance
     * is cut to an int, so a converted 12.9 shows "12".
     */
    public final String getDistanceText()
    {
        // The kind is read from the low four bits of flags, so the auto bits do not affect this
        // check.
        if (hasStatus(Boat.KIND_3) || hasStatus(Boat.KIND_4))
        {
            return "0";
        }
        else
        {
            
            // The negative test runs on the stored value before Preferences.convertDistance, so a
            // converted result is never checked for sign.
            return distance < 0 ? "0" : String.valueOf((int)Preferences.convertDistance(distance));
        }
    
    }
    
    private float getPreviousDistance()
    {
        return this.previousDistance;
    }
    
    public final boolean isAutoRepairActive()
    {
        return this.autoRepairActive;
    }
    
    public final void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    
    public final boolean isDirty()
    {
        return this.dirty;
    }
    
    public final void setTrail(Trail trail)
    {
        this.trail = trail;
    }
    
    public final Trail getTrail()
    {
        return this.trail;
    }
    
    public final void setPath(Route path)
    {
        this.path = path;
    }
    
    public final Route getPath()
    {
        return this.path;
    }
    
    public final void setGroup(Group group)
    {
        this.group = group;
    }
    
    public final Group getGroup()
    {
        return this.group;
    }
    
    private float getEndSpeed()
    {
        return this.endSpeed;
    }
    
    private float getStartSpeed()
    {
        return this.startSpeed;
    }
    
    /**
     * Not clamped, so it is negative when distance is below previousDistance.
     */
    public final float getDistanceChange()
    {
        return this.distance - this.previousDistance;
    }
    
    /**
     * Metres. The previous value is kept in previousDistance, so getDistanceChange gives the change
     * since the last update (0 after the first one).
     */
    public final void setDistanceToFinish(float distance)
    {
        // Example: after 5000 is set, a call with 4800 leaves previousDistance 5000 and distance
        // 4800, so getDistanceChange gives -200.
        this.previousDistance = hasDistance ? this.distance : distance;
        this.distance = distance;
        this.hasDistance = true;
    }
    
    public final float getDistanceToFinish()
    {
        return this.distance;
    }
    
    private void clearPath()
    {
        // path starts as null, so this throws NullPointerException until setPath has been called.
        this.path.clearPoints();
    }
    
    /**
     * Only one 360 shift is applied, so inputs in -540..540 end in -180..180, with 180 and -180
     * kept as they are; 190 becomes -170, but 600 becomes 240 and stays out of range.
     */
    public final void setLongitude(float longitude)
    {
        // wrap into the range -180..180
        if (longitude > 180)
        {
            longitude -= 360;
        }
        else if (longitude < -180)
        {
            longitude += 360;
        }
        this.longitude = longitude;
    }
    
    public final float getLongitude()
    {
        return this.longitude;
    }
    
    public final void setLatitude(float latitude)
    {
        this.latitude = latitude;
    }
    
    public final float getLatitude()
    {
        return this.latitude;
    }
    
    public final void setHeading(int heading)
    {
        // Java's % keeps the sign of the dividend, so 370 becomes 10 while -30 stays -30; a
        // negative heading is kept negative.
        this.heading = heading % 360;
    }
    
    public final int getHeading()
    {
        return this.heading;
    }
    
    /**
     * Keeps the rank it replaces for getPreviousRank; 0 means no rank yet, so the first rank
     * shows no change.
     */
    public final void setRank(int rank)
    {
        // Example: the first call with 12 stores rank 12 and previous 12; a later call with 9
        // stores rank 9 and previous 12.
        this.previousRank = this.rank == 0 ? rank : this.rank;
        this.rank = rank;
    }
    
    public final int getRank()
    {
        return this.rank;
    }
    
    public final int getPreviousRank()
    {
        return this.previousRank;
    }
    
    public final void setFlags(byte flags)
    {
        this.flags = flags;
    }
    
    /**
     * The list bits of the server's boat lists: friends 1, followed 2, searched 4, top 8,
     * random 16, own 32, real 64. Kept apart from flags, which hold the status and the auto bits.
     */
    public final void setExtraFlags(byte flags)
    {
        this.extraFlags = flags;
    }
    
    public final void setSailMask(short sailMask)
    {
        this.sailMask = sailMask;
    }
    
    public final short getSailMask()
    {
        return this.sailMask;
    }
    
    public final byte getFlags()
    {
        return this.flags;
    }
    
    public final byte getExtraFlags()
    {
        return this.extraFlags;
    }
    
    public final void setSailIndex(int index)
    {
        this.sailIndex = index;
    }
    
    public final int getSailIndex()
    {
        return this.sailIndex;
    }
    
    public final SailSet getSailSet()
    {
        // getSail and updateSailIndex both go through here, so they share one SailSet for the
        // boat's lifetime.
        if (this.sailSet == null)
        {
            this.sailSet = new SailSet();
        }
        return this.sailSet;
    }
    
    public final Sail getSail()
    {
        SailSet sailSet = getSailSet();
        // Uses whatever sailIndex holds, whether set directly or chosen by updateSailIndex.
        return sailSet.getSail(sailIndex);
    }
    
    // picks the best sail for the wind at the boat's current position
    public final void updateSailIndex(WindGrid windGrid)
    {
        // Wind speed and direction are sampled at the stored latitude and longitude, so position
        // must be set before this call.
        float windSpeed = windGrid.getSpeedMs(latitude, longitude);
        int windAngle = windGrid.interpolateHeading(latitude, longitude);
        // The angle between the stored heading and the interpolated wind direction, which
        // mirrorAngle then transforms before the lookup.
        int sailAngle = MapUtil.angleDifference(heading, windAngle);
        sailAngle = MercatorMath.mirrorAngle(sailAngle);
        // The result overwrites sailIndex, replacing any value given through setSailIndex;
        // sailMask is passed along unchanged.
        sailIndex = getSailSet().bestSailIndex(windSpeed, sailAngle, sailMask);
    }
    
    public final void setSailSpeed(int sailSpeed)
    {
        this.sailSpeed = sailSpeed;
    }
    
    public final int getSailSpeed()
    {
        return this.sailSpeed;
    }
    
    public final void setSpeed(int speed)
    {
        this.speed = speed;
    }
    
    public final int getSpeed()
    {
        return this.speed;
    }
    
    public final int getCount()
    {
        return count;
    }
    
    public final void setCount(int count)
    {
        this.count = count;
    }
    
    public final int getLapCount()
    {
        return lapCount;
    }
    
    public final void setLapCount(int lapCount)
    {
        this.lapCount = lapCount;
    }
    
    /**
     * 0-based index into the race's gates (Race.getGate).
     */
    public final int getNextGate()
    {
        return nextGate;
    }
    
    public final void setNextGate(int nextGate)
    {
        this.nextGate = nextGate;
    }    
    
    public final boolean hasFlag(int flag)
    {
        // True when any bit of the mask is set; for example hasFlag(FLAG_AUTO_HEADING |
        // FLAG_AUTO_SAILS) is true if either auto bit is on.
        return (flags & flag) > 0;
    }
    
    private boolean hasExtraFlag(byte flag)
    {
        return (extraFlags & flag) > 0;
    }
    
    // the status (kind) is kept in the low four bits of the flags: 2 grounded, 3 and 4 finished
    public final boolean hasStatus(int kind)
    {
        // Example: flags 0x22 still has kind 2 (grounded), because the auto sails bit 0x20 lies
        // outside the mask.
        return (flags & KIND_MASK) == kind;
    }
    
    /**
     * Replaces only the low four bits, so the auto bits 0x10/0x20 that Map sets stay.
     */
    public final void setStatus(int status)
    {
        // Example: flags 0x33 with setStatus(2) becomes 0x32. A status above 15 is cut to its low
        // four bits, so 18 stores kind 2.
        this.flags = (byte) ((flags & ~KIND_MASK) | (status & KIND_MASK));
    }
    
    
    private int getBoatFlags()
    {
        return boatFlags;
    }
    
    public final void setBoatFlags(int boatFlags)
    {
        this.boatFlags = boatFlags;
    }
    
    public final boolean hasBoatFlag(int boatFlag)
    {
        // boatFlags is a separate int from flags and extraFlags, tested with the same any-bit
        // rule.
        return (boatFlags & boatFlag) > 0;
    }
    
    public final String getName()
    {
        return name;
    }
    
    public final void setName(String name)
    {
        this.name = name;
    }
    
    public final String getLabel()
    {
        return label;
    }
    
    public final void setLabel(String label)
    {
        this.label = label;
    }
    
    public final String getHullId()
    {
        return hullId;
    }
    
    public final void setHullId(String hullId)
    {
        this.hullId = hullId;
    }
    
    /** The UUID text the server knows the boat by. */
    public final String getId()
    {
        return id;
    }
    
    public final void setId(String id)
    {
        this.id = id;
    }
    
    /** ARGB; no server answer carries it, so every boat is drawn grey. */
    public final int getColor()
    {
        return color;
    }
    
    public final void setColor(int color)
    {
        this.color = color;
    }
    
    /** 0..255 from the server; 200 is 100 %. */
    public final int getCrewEnergy()
    {
        return crewEnergy;
    }
    
    public final void setCrewEnergy(int crewEnergy)
    {
        this.crewEnergy = crewEnergy;
    }
    
    /** The server's own-boat byte: true for the requesting player's boat. */
    public final boolean isPlayer()
    {
        return player;
    }
    
    public final void setPlayer(boolean player)
    {
        this.player = player;
    }
    
    /** Degrees added to the wind direction to give the heading under auto heading. */
    public final int getWindAngleOffset()
    {
        return windAngleOffset;
    }
    
    public final void setWindAngleOffset(int windAngleOffset)
    {
        this.windAngleOffset = windAngleOffset;
    }
    
    // kept from the server's answers; nothing reads them yet
    public final void setAngle(int angle) { this.angle = angle; }
    public final void setNumTacks(int numTacks) { this.numTacks = numTacks; }
    public final void setVmg(float vmg) { this.vmg = vmg; }
    public final void setWindSpeed(float windSpeed) { this.windSpeed = windSpeed; }
    public final void setWindDirection(float windDirection) { this.windDirection = windDirection; }

    /**
     * FLAG_1 to FLAG_8 lie inside KIND_MASK, so a stored kind also sets them; with kind 3,
     * hasFlag(FLAG_1) and hasFlag(FLAG_2) are both true.
     */
    public static final byte FLAG_NONE = 0;
    public static final byte FLAG_1 = 1;
    public static final byte FLAG_2 = 2;
    public static final byte FLAG_4 = 4;
    public static final byte FLAG_8 = 8;
    public static final byte FLAG_AUTO_HEADING = 16;
    public static final byte FLAG_AUTO_SAILS = 32;
    public static final byte FLAG_64 = 64;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_16 = 16;
    public static final byte STATE_32 = 32;
    public static final byte STATE_64 = 64;
    
    
    public static final byte KIND_NONE = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_GROUNDED = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_4 = 4;
    /**
     * The status kind takes the low four bits of flags, so kinds range over 0..15.
     */
    public static final byte KIND_MASK = 15;
    private static final String TAG = "Boat";
    private int nextGate;
    private String name;
    private String label;
    private String hullId;
    private String id;
    private int color = 0xFF808080;
    private int crewEnergy;
    private boolean player;
    private int windAngleOffset;
    private int angle;
    private int numTacks;
    private float vmg;
    private float windSpeed;
    private float windDirection;
    /**
     * False until the first setDistanceToFinish; it decides whether that call keeps the old
     * distance or the new one as the baseline.
     */
    private boolean hasDistance;
    private int previousRank;
    private int count;
    /**
     * Race.selectBoat sets this true on the boat it selects and false on the boat it replaces.
     */
    private boolean dirty = false;
    private int lapCount;
    private float previousDistance;
    private float distance;
    private float startSpeed;
    private float endSpeed;
    /**
     * Low nibble is the status kind; bits 0x10 and 0x20 are the auto heading and auto sails bits.
     */
    private byte flags;
    private byte extraFlags;
    private short sailMask;
    private int rank;
    private int boatFlags;
    private int speed;
    private int sailSpeed;
    private int sailIndex;
    /**
     * Degrees as stored by setHeading, after % 360.
     */
    private int heading;
    private float longitude;
    private float latitude;
    /**
     * Stays null until getSailSet first runs.
     */
    private SailSet sailSet = null;
    private Trail trail;
    /**
     * Stays null until setPath; clearPath needs it set.
     */
    private Route path;
    private Group group;
    private boolean autoRepairActive;
}
