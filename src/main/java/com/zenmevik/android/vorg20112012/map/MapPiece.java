/*
 * Holds the vector paths of one map tile, named from its column letter and row, and redraws them
 * incrementally. On the first render of an empty piece it clears its data, marks itself loading
 * and asks MediaStorage.loadMap for the tile file. While loading it draws nothing. Once loaded,
 * each render transforms the stored paths in place from the previous view matrix to the current
 * one, applies any wrap shift, and hands the list to MapRenderThread.addPendingMapPaths. Because
 * paths are changed in place rather than rebuilt, lastMatrix, shiftMatrix and appliedShift must
 * stay in step with what the paths now hold.
 */
package com.zenmevik.android.vorg20112012.map;

import android.graphics.Matrix;
import android.graphics.Path;

import com.zenmevik.android.vorg20112012.utils.MediaStorage;

import java.util.ArrayList;

public final class MapPiece
{
	/**
	 * There are twelve letters, so a column outside 0 to 11 makes the constructor throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final char FILE_LETTERS[] = {
		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
		'k', 'l'
	    };
		public static final int STATE_EMPTY = 0;
		public static final int STATE_LOADING = 1;
		public static final int STATE_LOADED = 2;  
	    private int state;
	    private static final String TAG = "MapPiece";
	    public static final int MAX_PATHS = 30;
	    private String fileName;
	    /**
	     * Scratch arrays for the nine matrix entries of the current view, the previous view and
	     * the change between them.
	     */
	    float currentValues[];
	    float lastValues[];
	    float shiftValues[];
	    private final Matrix lastMatrix = new Matrix();
	    private final Matrix shiftMatrix = new Matrix();
	    /**
	     * Shift steps wanted now versus those already applied to the paths; applyShift translates
	     * only by their difference.
	     */
	    private int requestedShift;
	    private int appliedShift;
	    private final ArrayList paths;

	    public MapPiece(int column, int row)
	    {
	        state = STATE_EMPTY;
	        currentValues = new float[9];
	        lastValues = new float[9];
	        shiftValues = new float[9];
	        requestedShift = 0;
	        appliedShift = 0;
	        paths = new ArrayList();
	        // column picks the letter and row is appended in decimal, e.g. (2, 5) gives "map_c5.ug3".
	        fileName = (new StringBuilder("map_")).append(FILE_LETTERS[column]).append(row).append(".ug3").toString();
	    }

	    /**
	     * Applies the view change from updateMatrices to every path first. Then, if the shift
	     * changed, it translates x by the change times 360/scale, e.g. applied 0, requested 1,
	     * scale 2 gives +180. Returns the same list it changed.
	     */
	    private ArrayList applyShift(int shift, float scale)
	    {
	    	int i = 0;
	    	int pathCount = paths.size();
	        for(; i < pathCount; i++)
	        {
	        	((Path)paths.get(i)).transform(shiftMatrix);
	        }
            requestedShift = shift;
            if(appliedShift != requestedShift)
            {
                int shiftDelta = -(appliedShift - requestedShift);
                shiftMatrix.reset();
                shiftMatrix.setTranslate((float)shiftDelta*360F * (1.0F / scale), 0.0F);
                i = 0;
                for(; i < pathCount; i++)
                {
                	((Path)paths.get(i)).transform(shiftMatrix);
                }
                appliedShift = requestedShift;
            }
            return paths;
	    }

	    /**
	     * Builds shiftMatrix so that paths laid out with lastMatrix end up laid out with matrix:
	     * the scale is the ratio of the scales, and the offset is the current offset minus that
	     * ratio times the previous one. E.g. last scale 2, offset 10 and current scale 4, offset
	     * 30 give ratio 2 and offset 10, so 2p+10 becomes 4p+30. Skew entries are copied from
	     * matrix, not composed.
	     */
	    private void updateMatrices(Matrix matrix)
	    {
	        matrix.getValues(currentValues);
	        lastMatrix.getValues(lastValues);
	        shiftValues[6] = currentValues[6];
	        shiftValues[7] = currentValues[7];
	        shiftValues[8] = currentValues[8];
	        shiftValues[0] = currentValues[0] / lastValues[0];
	        shiftValues[4] = currentValues[4] / lastValues[4];
	        shiftValues[1] = currentValues[1];
	        shiftValues[3] = currentValues[3];
	        shiftValues[2] = currentValues[2] - shiftValues[0] * lastValues[2];
	        shiftValues[5] = currentValues[5] - shiftValues[4] * lastValues[5];
	        // Stored so the next call measures only the change from this view.
	        lastMatrix.set(matrix);
	        shiftMatrix.setValues(shiftValues);
	    }

	    private void setFileName(String name)
	    {
	        fileName = name;
	    }

	    /**
	     * Does the same clearing as the empty branch of render, but leaves state unchanged.
	     */
	    private void reset()
	    {
	        paths.clear();
	        lastMatrix.reset();
	        shiftMatrix.reset();
	        currentValues = new float[9];
	        lastValues = new float[9];
	        shiftValues = new float[9];
	    }

	    public final String getFileName()
	    {
	        return fileName;
	    }

	    public final void setState(int state)
	    {
	        this.state = state;
	    }

	    /**
	     * Only type 0 is kept; paths of any other type are dropped.
	     */
	    public final void addPath(int type, Path path)
	    {
	        switch(type)
	        {
	        case 0:
	            paths.add(path);
	        }

	    }

	    public final void render(MapRenderThread renderThread, int shift, float drawScale, Matrix matrix, float shiftScale)
	    { 
	    	if(state == STATE_EMPTY)
	        {
	            paths.clear();
	            lastMatrix.reset();
	            shiftMatrix.reset();
	            currentValues = new float[9];
	            lastValues = new float[9];
	            shiftValues = new float[9];
	            // Set before loadMap is called, so renders in the meantime take the loading branch
	            // and draw nothing.
	            state = STATE_LOADING;
	            MediaStorage.loadMap(fileName, this);
	            // lastMatrix was just reset to identity, so this first change equals the whole
	            // current matrix.
	            updateMatrices(matrix);
				renderThread.addPendingMapPaths(applyShift(shift, shiftScale), drawScale);
	        } else
	        if(state == STATE_LOADING)
	        {
	            // still loading, nothing to draw yet
	        } else
	        if(state == STATE_LOADED)
	        {
	            updateMatrices(matrix);
	            renderThread.addPendingMapPaths(applyShift(shift, shiftScale), drawScale);
	        }
	    }

	    public final int getState()
	    {
	        return state;
	    }

}
