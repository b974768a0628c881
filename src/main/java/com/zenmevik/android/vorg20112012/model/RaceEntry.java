package com.zenmevik.android.vorg20112012.model;

/**
 * One line of race results.
 */
public final class RaceEntry {

    /**
     * Takes end values before start values. The value argument becomes the name.
     */
    public RaceEntry(String value, int number, byte type, int id, float endTime, float startTime, float endSpeed, float startSpeed)
    {
        this.name = value;
        this.number = number;
        this.type = type;
        this.id = id;
        this.endTime = endTime;
        this.startTime = startTime;
        this.endSpeed = endSpeed;
        this.startSpeed = startSpeed;
    }
    
    public final String toString()
    {
        // For example "3 Name 120.5/100.0 : 8.0/7.5", with each end value before its start value.
        return number + " " + name + " " + endTime + "/" + startTime + " : " + endSpeed + "/" + startSpeed;
    }
    
    public int number;
    public String name;
    public byte type;
    public int id;
    public float startTime;
    public float endTime;
    public float startSpeed;
    public float endSpeed;
}
