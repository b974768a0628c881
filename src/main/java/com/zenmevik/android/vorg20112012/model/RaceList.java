package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide list of races, created when the class loads.
 */
public final class RaceList {
    
    // Singleton part
    private static RaceList INSTANCE = new RaceList();
    
    public static final RaceList getInstance()
    {
        return INSTANCE;
    }
    
    private RaceList()
    {
        
    }
    private ArrayList races = new ArrayList();
    
    /**
     * Returns the live list, shared by every caller.
     */
    public final ArrayList getRaces()
    {
        return races;
    }
    
    public final int getRaceCount()
    {
        return races.size();
    }
    
    public final void clearRaces()
    {
        races.clear();
    }
    
    public final void addRace(Race race)
    {
        races.add(race);
    }
    
    /**
     * Returns the first race whose name matches, or null. Every stored race must have a non-null
     * name.
     */
    public final Race findRace(String name)
    {
        String s = "getRace() number of races: " + races.size();
        
        Iterator itr = races.iterator();
        while (itr.hasNext())
        {
            Race r = (Race)itr.next();
            if (r.getName().equals(name))
            {
                return r;
            }
        }
        return null;
    }
    private static final String TAG = "RaceList";
}
