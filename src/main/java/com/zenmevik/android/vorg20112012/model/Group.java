package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A numbered set of shop items.
 */
public final class Group {
    
    
    /**
     * Duplicates are allowed, and an item of the same type can be added twice.
     */
    public final void addEntry(ShopItem item)
    {
        entries.add(item);
    }
    
    /**
     * Returns the first entry of that type, or null when none matches.
     */
    public final ShopItem findEntry(int type)
    {
        Iterator itr = entries.iterator();
        while (itr.hasNext())
        {
            ShopItem item = (ShopItem)itr.next();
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
    
    private int getCount()
    {
        return count;
    }
    
    public final void setCount(int count)
    {
        this.count = count;
    }
    
    private void clearEntries()
    {
        this.entries.clear();        
    }
    
    /**
     * Returns the live list, so callers' changes affect this group.
     */
    public final ArrayList getEntries()
    {
        return entries;
    }   
    private ArrayList entries = new ArrayList();
    private int count;
    private int id;
}
