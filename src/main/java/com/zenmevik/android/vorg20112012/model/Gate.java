package com.zenmevik.android.vorg20112012.model;

/**
 * A gate of a race (RaceServerApi reads them from getdata): its two ends, in degrees.
 */
public final class Gate {

    /**
     * The corners come in wire order: left lat, left lon, right lat, right lon.
     */
    public Gate(String name, int number, byte type, int id, float leftLat, float leftLon, float rightLat, float rightLon)
    {
        this.name = name;
        this.number = number;
        this.type = type;
        this.id = id;
        this.leftLat = leftLat;
        this.leftLon = leftLon;
        this.rightLat = rightLat;
        this.rightLon = rightLon;
    }
    
    public final String toString()
    {
        // For example "3 Name 45.5/-3.0 : 45.6/-2.9", each end as lat/lon.
        return number + " " + name + " " + leftLat + "/" + leftLon + " : " + rightLat + "/" + rightLon;
    }
    
    public int number;
    public String name;
    public byte type;
    public int id;
    public float leftLat;
    public float leftLon;
    public float rightLat;
    public float rightLon;
}
