/*
 * Points are kept in a raw ArrayList as Waypoint objects built from each x, y pair, so callers of
 * getPoints must cast elements to Waypoint. index is written only by setIndex and by clearPoints,
 * which resets it to 0 together with emptying the list.
 */
package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;

/**
 * A boat's waypoints and the index of the next one.
 */
public final class Route {
    
    public final void setIndex(int index)
    {
        this.index = index;
    }
    
    public final int getIndex()
    {
        return this.index;
    }
    
    private void addPoint(Waypoint point)
    {
        this.points.add(point);
    }    
    
    public final void addPoint(float x, float y)
    {
        this.points.add(new Waypoint(x, y));
    }  
    
    public final ArrayList getPoints()        
    {
        return this.points;
    }
    
    private Waypoint pointAt(int index)
    {
        // Any index outside 0..size-1 gives null instead of throwing.
        if (index < points.size() && index >= 0)
        {
            return (Waypoint)points.get(index);
        }
        else
        {
            return null;
        }
    }
    
    public final void clearPoints()
    {
        points.clear();
        index = 0;
    }
    private ArrayList points;
    
    private int index;
    
    {
        points = new ArrayList();
    }
}
