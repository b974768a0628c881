package com.zenmevik.android.vorg20112012.wind;

import java.io.Serializable;

/**
 * <p>
 * A complete grid of wind data. Access the underlying data using the
 * {@code public short[latY][longX][yBlock][xBlock]} members, which always have
 * the following dimensions:
 * </p>
 * <ul>
 * <li>6 latY blocks of 30 degrees each, starting at latitude {@code -90}</li>
 * <li>12 longX blocks of 30 degrees each, starting at longitude {@code 0}</li>
 * <li>30 yBlock elements ranging from {@code 0} to {@code 29}</li>
 * <li>30 xBlock elements ranging from {@code 0} to {@code 29}</li>
 * </ul>
 */
public final class WindGrid implements Serializable {
    /** Serial version ID. */
    private static final long serialVersionUID = 8733489224830237421L;

    /** Name of the winds object. */
    private static final String WINDS_NAME = "Winds";

    /**
     * Six blocks of 30 rows cover latitudes -90 to 89.
     */
    private static final int LATITUDE_GRIDS = 6;

    private static final int LATITUDE_STEPS = 181;

    /**
     * Twelve blocks of 30 columns cover longitudes 0 to 359.
     */
    private static final int LONGITUDE_GRIDS = 12;

    private static final int DEGREES_IN_CIRCLE = 360;

    public static final int GRID_SIZE = 30;

    /**
     * Value to store in cells in order to indicate that no legal value has been
     * set.
     */
    public static final short UNSET_VALUE = -1;

    /**
     * Value to store in cells in order to indicate that the value is invalid.
     */
    public static final short INVALID_VALUE = -2;

    /**
     * Indexed [latitude block][longitude block][row][column]. A block reference can be null after
     * pruning or setGridCell.
     */
    public short[][][][] headings;

    public short[][][][] speeds;

    /**
     * Scratch buffer reused by every interpolateSpeed call. Concurrent calls on one instance write
     * into the same array.
     */
    private short cornerSpeeds[] = new short[4];

    private short cornerHeadings[] = new short[4];

    /**
     * Create and initialize a new WindGrid object.
     */
    public WindGrid() {
        // The constructor leaves every block allocated and filled with UNSET_VALUE.
        initialize();
    }

    /**
     * <p>
     * Fill every cell of one block in a grid array with a specific value.
     * </p>
     * 
     * @param gridX
     *            The block's latitude index.
     * @param gridY
     *            The block's longitude index.
     * @param grid
     *            The array to modify.
     * @param value
     *            The value to apply.
     */
    private static void fillGridBlock(int gridX, int gridY,
            short[][][][] grid,
            short value) {
        // The block must be allocated; writing into a null block throws NullPointerException.
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++)
                grid[gridX][gridY][i][j] = value;
        }
    }

    /**
     * Maps any int to 0..359. Negative inputs are shifted by one before the remainder and back
     * after, so exact multiples of -360 land on 0 instead of 360. For example, -360 gives -359 %
     * 360 + 359 = 0, -1 gives 359, and -90 gives 270.
     */
    private static final int normalizeDegrees(int degrees) {
        return degrees >= 0 ? degrees % DEGREES_IN_CIRCLE
                : (degrees + 1) % DEGREES_IN_CIRCLE
                        + DEGREES_IN_CIRCLE - 1;
    }

    /**
     * <p>
     * Fill the whole block containing a latitude/longitude point with a value.
     * </p>
     */
    public static final void fillGridCell(int latitude, int longitude,
            short[][][][] grid,
            short value) {
        // Example: latitude 45, longitude -10 give posX 135 and posY 350, which is block [4][11].
        // That block must already be allocated.
        int posX = latitude + 90, posY = normalizeDegrees(longitude), gridX = posX
                / GRID_SIZE, gridY = posY
                / GRID_SIZE;

        fillGridBlock(gridX, gridY, grid, value);
    }

    /**
     * <p>
     * Add 360 to the smallest angles until all angles lie within 180 degrees
     * of each other, at most once per angle.
     * </p>
     */
    private static void unwrapAngles(short[] angles) {
        // Each pass raises the current smallest angle by 360 until the spread is at most 180, so a
        // linear average no longer crosses north. Example {350, 10, 5, 355}: 5 becomes 365, then
        // 10 becomes 370, leaving a spread of 20. At most angles.length passes run. Results can
        // exceed 359, so callers must wrap them.
        int count = angles.length;
        for (int pass = 0; pass < count; pass++) {
            int minIndex = 0;
            // These start values assume every angle is non-negative. Callers reject negative
            // corners before calling.
            float minValue = 360 * 2, maxValue = 0;
            for (int index = 0; index < count; index++) {
                float angle = angles[index];
                if (angle < minValue) {
                    minIndex = index;
                    minValue = angle;
                }
                if (angle > maxValue)
                    maxValue = angle;
            }
            float angleSpread = maxValue - minValue;
            if (angleSpread <= 180)
                return;
            angles[minIndex] += 360;
        }
    }

    /**
     * Bilinear interpolation over one-degree cells, with latitude as x and longitude as y. Returns
     * -1 if any corner is unset or invalid, otherwise 0..359. Example: corners 350 and 10 on both
     * rows at yPlacement 0.5 unwrap to 370 and 350, interpolate to 360 and wrap to 0. Writes into
     * the shared cornerHeadings buffer.
     */
    public final int interpolateHeading(float latitude, float longitude) {
        /* Also calculate the relative placement in the square: */
        int intX = (int) Math.floor(latitude), intY = (int) Math
                .floor(longitude);

        // Placement stays in [0, 1) for negative inputs too, because floor rounds down: -10.25
        // gives intX -11 and a placement of 0.75.
        float xPlacement = latitude - intX;
        float yPlacement = longitude - intY;

        /** Latitude rows below and above the point. */
        int lat = latitudeToRow(intX), latitudeUpIndex = latitudeToRow(intX
                + 1);

        /** Longitude columns left and right of the point. */
        int lon = normalizeDegrees(intY), longitudeRightIndex = normalizeDegrees(intY + 1);

        /*
         * Get the four corner indecies.
         */
        cornerHeadings[0] = headingAtIndex(lat, lon);
        // Corner order is (lat, lon), (lat, lon+1), (lat+1, lon), (lat+1, lon+1), and the row
        // interpolation below relies on it. Longitude 359 wraps to 0 as its right neighbour.
        cornerHeadings[1] = headingAtIndex(lat, longitudeRightIndex);
        cornerHeadings[2] = headingAtIndex(latitudeUpIndex, lon);
        cornerHeadings[3] = headingAtIndex(latitudeUpIndex,
                longitudeRightIndex);

        /*
         * Escape out if any data is missing. Interpolated data would be more
         * confusing than helpful.
         */
        for (short headingCorner : cornerHeadings)
            if (headingCorner < 0)
                return -1;

        /*
         * If the corners contain angles that need to be unwrapped, do it.
         */
        unwrapAngles(cornerHeadings);

        /* Interpolate both rows along the longitude: */
        float ih1 = cornerHeadings[0] + yPlacement
                * (cornerHeadings[1] - cornerHeadings[0]), ih2 = cornerHeadings[2]
                + yPlacement
                * (cornerHeadings[3] - cornerHeadings[2]);

        // Unwrapped corners can push the result to 360 or beyond; the remainder brings it back
        // into 0..359.
        int result = Math.round(ih1 + xPlacement * (ih2 - ih1));
        if (result >= DEGREES_IN_CIRCLE)
            return result % DEGREES_IN_CIRCLE;
        else if (result < 0)
            return result % DEGREES_IN_CIRCLE + DEGREES_IN_CIRCLE;
        else
            return result;
    }

    /**
     * Clamps a whole latitude to a full row index in 0..179: -90 gives 0, 45 gives 135, and 89
     * or more gives the top row, 179.
     */
    private static int latitudeToRow(int intX) {
        if (intX < -90)
            return 0;

        if (intX > 89)
            return 179;

        return intX + 90;
    }

    /**
     * <p>
     * Return the heading of the cell at a latitude/longitude point, without
     * null checks.
     * </p>
     */
    private final int rawCellHeading(int latitude, int longitude) {
        int posX = latitude + 90, posY = normalizeDegrees(longitude), gridX = posX
                / GRID_SIZE, gridY = posY / GRID_SIZE;
        return headings[gridX][gridY][posX - gridX * GRID_SIZE][posY - gridY
                * GRID_SIZE];
    }

    /**
     * <p>
     * Retrieve a heading value from a (virtual) full index.
     * </p>
     * 
     * @param row
     *            Full row index (latitude).
     * @param column
     *            Full column index (longitude).
     * @return The requested heading.
     */
    private final short headingAtIndex(int row, int column) {
        // The locals are the block indices and the in-block offsets. Example: row 135, column 350
        // reads block [4][11], cell [15][20].
        int latBlock = row / GRID_SIZE, lonBlock = column / GRID_SIZE, rowInBlock = row
                - latBlock * GRID_SIZE,
                columnInBlock = column - lonBlock * GRID_SIZE;
        // The block must be allocated; a null block reference makes this access throw
        // NullPointerException.
        return headings[latBlock][lonBlock][rowInBlock][columnInBlock];
    }

    /**
     * <p>
     * Reset the winds, clearing existing values.
     * </p>
     */
    public final void reset() {
        headings = null;
        speeds = null;

        initialize();
    }

    /**
     * <p>
     * Allocate the block arrays. Destroys existing data.
     * </p>
     */
    private final void allocateGrids() {
        // Leaves every block reference null, so fillEmptyGrids must run before any read or fill.
        headings = new short[LATITUDE_GRIDS][LONGITUDE_GRIDS][][];
        speeds = new short[LATITUDE_GRIDS][LONGITUDE_GRIDS][][];
    }

    /**
     * <p>
     * Allocate missing blocks and fill them with values to indicate they are
     * unset.
     * </p>
     * 
     */
    public final void fillEmptyGrids() {
        // Only the headings block is tested, so headings and speeds blocks must be null or
        // non-null together. Blocks that already hold data are left as they are.
        int gridX, gridY;
        for (gridX = 0; gridX < LATITUDE_GRIDS; gridX++)
            for (gridY = 0; gridY < LONGITUDE_GRIDS; gridY++)
                if (headings[gridX][gridY] == null) {
                    headings[gridX][gridY] = new short[GRID_SIZE][GRID_SIZE];
                    speeds[gridX][gridY] = new short[GRID_SIZE][GRID_SIZE];
                    fillGridBlock(gridX, gridY, headings, UNSET_VALUE);
                    fillGridBlock(gridX, gridY, speeds, UNSET_VALUE);
                }

    }

    /**
     * <p>
     * Drop blocks whose first heading is unset, to save space.
     * </p>
     */
    private void pruneEmptyGrids() {
        int gridX;
        int gridY;
        for (gridX = 0; gridX < LATITUDE_GRIDS; gridX++)
            for (gridY = 0; gridY < LONGITUDE_GRIDS; gridY++) {
                // Only cell [0][0] is tested, so a block whose first heading is unset or invalid
                // is dropped even if other cells hold data. Every block must be non-null when this
                // runs.
                if (headings[gridX][gridY][0][0] < 0) {
                    headings[gridX][gridY] = null;
                    speeds[gridX][gridY] = null;
                }
            }
    }

    /**
     * <p>
     * Initialize the data structures. Destroys existing data.
     * </p>
     */
    private void initialize() {
        // Order matters: fillEmptyGrids allocates blocks inside the outer arrays created here.
        allocateGrids();

        fillEmptyGrids();
    }

    /**
     * <p>
     * Return the heading value of the pointed cell, by nearest neighbor.
     * </p>
     * 
     * @param latitude
     *            The latitude point.
     * @param longitude
     *            The longitude point.
     * @return The stored heading value.
     */
    public final int getCellHeading(int latitude, int longitude) {
        // Reads one whole-degree cell with no interpolation. Example: latitude 10, longitude 200
        // read block [3][6], cell [10][20].
        int posX = latitude + 90, posY = normalizeDegrees(longitude), gridX = posX
                / GRID_SIZE, gridY = posY / GRID_SIZE, resultX = posX - gridX
                * GRID_SIZE,
                resultY = posY - gridY * GRID_SIZE;
        return headings[gridX][gridY][resultX][resultY];
    }

    /**
     * <p>
     * Put block arrays into this object, at the block containing a
     * latitude/longitude point.
     * </p>
     * 
     * @param latitude
     *            A latitude inside the block.
     * @param longitude
     *            A longitude inside the block.
     * @param headingSet
     *            Heading values.
     * @param speedSet
     *            Speed values.
     */
    public final void setGridCell(int latitude, int longitude, short[][] headingSet,
            short[][] speedSet) {
        // Stores the caller's arrays themselves, replacing any existing block, so later changes to
        // them show through this grid. Reads expect GRID_SIZE by GRID_SIZE arrays.
        int posY = normalizeDegrees(longitude);
        int gridX = (latitude + 90) / GRID_SIZE, gridY = posY / GRID_SIZE;

        headings[gridX][gridY] = headingSet;
        speeds[gridX][gridY] = speedSet;
    }

    /**
     * Same bilinear scheme as interpolateHeading, but without unwrapping. Returns -1 if any corner
     * is negative. Example: corners 1000 and 2000 on both rows at yPlacement 0.25 give 1250.
     */
    private final float interpolateSpeed(float latitude, float longitude) {
        /* Also calculate the relative placement in the square: */
        int intX = (int) Math.floor(latitude), intY = (int) Math
                .floor(longitude);

        float xPlacement = latitude - intX;
        float yPlacement = longitude - intY;

        /** Latitude rows below and above the point. */
        int lat = latitudeToRow(intX), latitudeUpIndex = latitudeToRow(intX
                + 1);

        /** Longitude columns left and right of the point. */
        int lon = normalizeDegrees(intY), longitudeRightIndex = normalizeDegrees(intY + 1);

        /*
         * Populate a four-corner cell array directly from the grids.
         */
        cornerSpeeds[0] = speedAt(lat, lon);
        cornerSpeeds[1] = speedAt(lat, longitudeRightIndex);
        cornerSpeeds[2] = speedAt(latitudeUpIndex, lon);
        cornerSpeeds[3] = speedAt(latitudeUpIndex, longitudeRightIndex);

        /*
         * Escape out if any data is missing. Interpolated data would be more
         * confusing than helpful.
         */
        for (short speedCorner : cornerSpeeds)
            if (speedCorner < 0)
                return -1;

        /* Interpolate both rows along the longitude: */
        float ih1 = cornerSpeeds[0] + yPlacement
                * (cornerSpeeds[1] - cornerSpeeds[0]), ih2 = cornerSpeeds[2]
                + yPlacement
                * (cornerSpeeds[3] - cornerSpeeds[2]);

        return ih1 + xPlacement * (ih2 - ih1);
    }

    /**
     * <p>
     * Return the speed of one grid cell from a (virtual) full index.
     * </p>
     * 
     * @param row
     *            Full row index (latitude).
     * @param column
     *            Full column index (longitude).
     * @return The stored speed value.
     */
    private final short speedAt(int row, int column) {
        int latBlock = row / GRID_SIZE, lonBlock = column / GRID_SIZE;

        return speeds[latBlock][lonBlock][row - latBlock * GRID_SIZE][column -
                lonBlock * GRID_SIZE];
    }

    /**
     * <p>
     * Returns the speed value of a latitude/longitude location, interpolated
     * from underlying data.
     * </p>
     * 
     * @param latitude
     *            The latitude point.
     * @param longitude
     *            The longitude point.
     * @return The speed value, or -1 if any surrounding cell is unset.
     */
    public final float getSpeed(float latitude, float longitude) {
        return interpolateSpeed(latitude, longitude);
    }

    /**
     * <p>
     * Returns the speed value in meters per second of a latitude/longitude
     * location, interpolated from underlying data.
     * </p>
     * 
     * @param latitude
     *            The latitude point.
     * @param longitude
     *            The longitude point.
     * @return The speed value. Unit: m/s. -1 if any surrounding cell is unset.
     */
    public final float getSpeedMs(float latitude, float longitude) {
        /* Stored speeds are hundredths of a knot; 0.5144445 converts knots to m/s. */
        float speed = interpolateSpeed(latitude, longitude);
        return speed < 0 ? speed : speed / 100 * 0.5144445F;
    }
}
