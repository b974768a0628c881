/*
 * Entries are appended with no duplicate check, so when an item id repeats, findEntry returns the
 * earliest entry. getEntries hands out the live list, which callers and clearEntries both change
 * in place.
 */
package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A boat's account: credits, waypoints and the shop items (by item id).
 */
public final class Group {
    
    
    public final void addEntry(ShopItem item)
    {
        // A second entry with an existing item id is kept but never found by findEntry.
        entries.add(item);
    }
    
    /**
     * Returns the first entry with that item id (ShopItem.getType), or null when none matches.
     */
    public final ShopItem findEntry(int type)
    {
        // Linear scan in insertion order, stopping at the first id match.
        Iterator<ShopItem> itr = entries.iterator();
        while (itr.hasNext())
        {
            ShopItem item = itr.next();
            if (item.getType() == type)
            {
                return item;
            }
        }
        return null;
    }
    
    public final int getId()
    {
        return this.id;
    }
    
    public final void setId(int id)
    {
        this.id = id;
    }
    
    public final int getCredits()
    {
        return credits;
    }
    
    public final void setCredits(int credits)
    {
        this.credits = credits;
    }
    
    public final int getWaypoints()
    {
        return waypoints;
    }
    
    public final void setWaypoints(int waypoints)
    {
        this.waypoints = waypoints;
    }
    
    private void clearEntries()
    {
        // Empties the list in place, so any list reference obtained from getEntries becomes empty
        // too.
        this.entries.clear();        
    }
    
    public final ArrayList<ShopItem> getEntries()
    {
        return entries;
    }   
    private ArrayList<ShopItem> entries = new ArrayList<ShopItem>();
    private int credits;
    private int waypoints;
    private int id;
}
