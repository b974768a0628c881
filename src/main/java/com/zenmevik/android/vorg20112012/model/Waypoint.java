package com.zenmevik.android.vorg20112012.model;

/**
 * A waypoint. x is the latitude and y the longitude (the wire order of a waypoint pair). Other
 * classes can read x and y but never change them.
 */
public final class Waypoint {
    
    public Waypoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
    
    private void setX(float value)
    {
        this.x = value;
    }
    
    public final float getX()
    {
        return this.x;
    }
    
    private void setY(float value)
    {
        this.y = value;
    }
    
    public final float getY()
    {
        return this.y;
    }    
    
    private float x;
    private float y;
    
}
