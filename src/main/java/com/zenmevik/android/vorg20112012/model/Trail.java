package com.zenmevik.android.vorg20112012.model;

/**
 * Growable buffer of points. Only the first size entries in each row are filled, and the rest stay
 * 0.
 */
public final class Trail {
    
    public Trail(int capacity)
    {
        this.capacity = capacity;
        points = new float[2][capacity];
    }
    
    public final int getCapacity()
    {
        return capacity;
    }
    
    public final int getPointCount()
    {
        return size;
    }
    
    /**
     * Takes a point in wire order (lat, lon); row 0 gets the longitude and row 1 the latitude,
     * the reverse of the argument order. A trail built with capacity 10 grows to 60 on the
     * eleventh point. One built with capacity 0 grows to 50 on the first.
     */
    public final void addPoint(float latitude, float longitude)
    {
        // grow the buffer by 50 points when it is full
        if (size > capacity - 1)
        {
            float[][] temp = new float[2][capacity + 50];
            for (int i = 0; i < capacity; i++)
            {
                temp[0][i] = points[0][i];
                temp[1][i] = points[1][i];
            }
            capacity += 50;
            points = temp;
        }
        points[0][size] = longitude;
        points[1][size] = latitude;
        size++;
    }    
    private int capacity;
    public float[][] points;
    private int size = 0;
}
