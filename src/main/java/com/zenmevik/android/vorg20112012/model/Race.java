package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps two lists: boatList holds every registered boat, and boats holds the boats currently
 * shown.
 */
public final class Race {
    
    private static int instanceCount = 0;
    
    /**
     * The race number the server sends in getdata; it goes into the setdata hash.
     */
    public final int getRaceNumber()
    {
        return raceNumber;
    }
    
    public final void setRaceNumber(int value)
    {
        this.raceNumber = value;
    }
    
    /**
     * Searches only the shown boats (the selected boat and the boats the server listed), not
     * boatList. Returns the first boat with that id, or null.
     */
    public final Boat findBoat(String id)
    {
        Iterator<Boat> itr = this.boats.iterator();
        while (itr.hasNext())
        {
            Boat b = itr.next();
            if (id != null && id.equals(b.getId()))
            {
                return b;
            }
        }
        return null;
    }
    
    /**
     * Ignores a boat that is already registered. addBoat instead allows duplicates in the shown
     * list.
     */
    public final void registerBoat(Boat boat)
    {
        boatList.addBoat(boat);
    }
    
    /**
     * Returns null for a negative or too-large position, and also when no gates have been set.
     */
    public final Gate getGate(int position)
    {
        if (this.gates != null && position >= 0 && position <= this.gates.length - 1)
        {
            return this.gates[position];
        }
        else
        {
            return null;
        }
    }
    
    private Boat selectedBoat;
    
    private void setSelectedBoat(Boat boat)
    {
        this.selectedBoat = boat;
    }
    
    public final Boat getSelectedBoat()
    {
        return this.selectedBoat;        
    }
    
    public final BoatList getBoatList()
    {
        return this.boatList;        
    }    
    
    public final void setId(String value)
    {
        this.id = value;
    }
    
    /** The race key the server knows the race by, e.g. "leg_1". */
    public final String getId()
    {
        return this.id;
    }    
    
    /** Guards adding to the shown boats while the render thread reads them. */
    public final Object getBoatsLock()
    {
        return this.boats;
    }
    
    /** The newest forecast run getdata/me names (epoch seconds); it rises when new wind data is known. */
    public final int getWindValue()
    {
        return windValue;
    }
    
    public final void setWindValue(int windValue)
    {
        this.windValue = windValue;
    }
    
    public final String getName()
    {
        return this.name;
    }
    
    public final void setName(String value)
    {
        this.name = value;
    }    
    
    public final String getSubtitle()
    {
        return subtitle;
    }
    
    public final void setSubtitle(String value)
    {
        this.subtitle = value;
    }
    
    public final void addBoat(Boat value)
    {
        this.boats.add(value);
    }  
    
    /**
     * The id must belong to a boat passed to registerBoat. Otherwise findBoat gives null, null
     * is added to the list, and setDirty throws. After a successful call the shown list holds only
     * the selected boat. That boat is dirty and the previous one is not.
     */
    public final void selectBoat(String id)
    {
        if (this.selectedBoat != null)
        {
            this.selectedBoat.setDirty(false);
        }
        this.boats.clear();
        Boat selected = boatList.findBoat(id);
        this.boats.add(selected);
        this.selectedBoat = selected;
        this.selectedBoat.setDirty(true);
    }    
    
    public final ArrayList<Boat> getBoats()
    {
        return this.boats;
    }    
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public final Gate[] getGates()
    {
        return this.gates;
    }
    
    public final void setGates(Gate[] value)
    {
        this.gates = value;
    }
    
    /**
     * Arguments go in the order min x, min y, max x, max y.
     */
    public final void setBounds(float minX, float minY, float maxX, float maxY)
    {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
    
    private final ArrayList<Boat> boats = new ArrayList<Boat>();
    private BoatList boatList = new BoatList();
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    private int raceNumber = 0;
    private int windValue = 0;
    private String name = null;
    private String subtitle = null;
    private String id = null;
    private Gate[] gates = null;
}
