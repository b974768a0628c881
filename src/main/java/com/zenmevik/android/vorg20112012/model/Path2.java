package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;

/**
 * A boat's waypoints (Point2) and the index of the next one.
 */
public final class Path2 {
    
    public final void setIndex(int index)
    {
        this.index = index;
    }
    
    public final int getIndex()
    {
        return this.index;
    }
    
    private void addPoint(Point2 point)
    {
        this.points.add(point);
    }    
    
    public final void addPoint(float x, float y)
    {
        this.points.add(new Point2(x, y));
    }  
    
    public final ArrayList getPoints()        
    {
        return this.points;
    }
    
    /**
     * Returns null for a negative index or one past the end.
     */
    private Point2 pointAt(int index)
    {
        if (index < points.size() && index >= 0)
        {
            return (Point2)points.get(index);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Resets index to 0 so it does not refer past the emptied list.
     */
    public final void clearPoints()
    {
        points.clear();
        index = 0;
    }
    private ArrayList points;
    
    private int index;
    
    {
        // Runs before any constructor, so points is never null.
        points = new ArrayList();
    }
}
