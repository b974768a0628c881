/*
 * Draws wind over a map canvas as a lattice of arrows or barbs, coloured and scaled by speed. If a
 * WindManager instance already exists, the constructor joins its listeners. Otherwise it registers
 * as a Refreshable, so that refresh() attaches it once setInstance runs. Tile arrivals reach
 * onWindChanged, which asks the WindUpdatable to update. drawWind then works out the visible box,
 * fetches the grid (which starts loads for missing cells) and draws one shape per sample point
 * that has a heading.
 */
package com.zenmevik.android.vorg20112012.wind;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.graphics.Paints;
import com.zenmevik.android.vorg20112012.graphics.Shapes;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.utils.MercatorMath;

public final class WindDisplayer implements WindListener, Refreshable {
    private static final float ONE = 1.0f;

    private static final float HALF = ONE / 2;

    private static final String TAG = "WindDisplayer";

    private static final int MODE_NONE = 0;

    private static final int MODE_FILLED = 1;

    private static final int MODE_STROKED = 2;

    private int level;

    private int drawCount;

    /**
     * Reused on every draw and passed to getTilesForArea, which shifts these points temporarily
     * and then restores them.
     */
    private Point topLeft = new Point();

    private Point bottomRight = new Point();

    /**
     * Reused HSV buffer: hue in degrees, then saturation and value.
     */
    private float[] hsvColor = new float[3];

    private final Matrix matrix = new Matrix();

    private final Path path = new Path();

    /**
     * MODE_FILLED draws an arrow and MODE_STROKED draws a barb. Any other value, MODE_NONE
     * included, draws the just-reset empty path, so nothing shows.
     */
    private int drawMode = MODE_FILLED;

    private WindUpdatable listener;
    
    public WindDisplayer(WindUpdatable listener) {
        this.listener = listener;
        final WindManager manager = WindManager.getInstance();
        if (manager != null) {
            manager.addListener(this);
        } else {
            WindManager.register(this);
        }
    }

    private void unregister() {
        WindManager.getInstance().removeListener(this);
    }

    /**
     * Wind barb path: a pennant per 50, a barb per 10 and a half barb at the end.
     */
    private static void buildBarbPath(final float speed, final Path path) {
        // At 2 or below after dividing by 100, nothing is added and the path stays as passed in.
        // Comparisons are strict: 65 gives pennant (65/50=1.3), barb (15/10=1.5), then half barb
        // (0.5). Exactly 50 gives four barbs and a half barb, because 50/50=1 is not above 1.
        float speedKnots = speed / 100;
        if (speedKnots > 2) {
            // The shaft runs from y=0.35 to y=-0.35 in unit space; the caller's matrix scales and
            // places it.
            path.moveTo(0, 0.35f);
            path.lineTo(0, -0.35f);
            float y = -0.35f;
            float dy = 0;
            // A full step runs only when the remainder is above 50 or 10, so it always leaves a
            // positive remainder. The loop therefore always ends in the half-barb branch.
            while (speedKnots > 0) {
                if ((speedKnots / 50) > 1) {
                    path.moveTo(0, y);
                    path.lineTo(-0.35f, y - 0.07777777f);
                    path.lineTo(0, y - 0.15555555f);
                    speedKnots -= 50;
                    y += 0.3111111f;
                    dy += 0.3111111f;
                } else if ((speedKnots / 10) > 1) {
                    path.moveTo(0, y);
                    path.lineTo(-0.35f, y - 0.21000001f);
                    speedKnots -= 10;
                    y += 0.15555555f;
                    dy += 0.15555555f;
                } else {
                    path.moveTo(0, y);
                    path.lineTo(-0.175f, y - 0.105000004f);
                    dy += 0.15555555f;
                    break;
                }
            }
            // dy adds up the spacing of every element, including the half barb, and the shaft is
            // extended past its start by that much.
            path.moveTo(0, 0.35f);
            path.lineTo(0, 0.35f + dy);
        }
    }
    
    /**
     * Speed / 100 is clamped to 40, then hue = 240 − 300·s/40. So 0 gives 240, 20 gives 90 and 32
     * gives 0. At 40 the hue is −60, which wraps to 300.
     */
    private void applyWindColor(final Paint paint, final float speed) {
        final float speedScale = 40;
        float speedKnots = speed / 100;
        speedKnots = (speedKnots > speedScale) ? speedScale : speedKnots;
        float hue = -300 * speedKnots / speedScale + 240;
        hue = (hue < 0) ? hue + 360 : hue;
        hsvColor[0] = hue;
        hsvColor[1] = 0.9f;
        hsvColor[2] = 0.85f;
        paint.setColor(Color.HSVToColor(hsvColor));
    }
    
    private void unregisterAll() {
        WindManager.unregister(this);
    }
    
    public final void setDrawMode(final int mode) {
        drawMode = mode;
    }
    
    @Override
    public final void onWindChanged(final Point topLeft,
            final Point bottomRight, final int level) {
        // The changed box and level are ignored; the updatable is simply told to refresh its whole
        // view.
        listener.update();
    }

    public final void drawWind(final ContextProvider contextProvider,
            final float centreLong, final float centreLat, final float zoom,
            final int scaleFactor, final Canvas canvas,
            final float screenWidth, final float screenHeight) {
        float westLong = MercatorMath.edgeLongitude(AppConstants.EDGE_WEST,
                centreLong, screenWidth, zoom);
        float eastLong = MercatorMath.edgeLongitude(AppConstants.EDGE_EAST,
                centreLong, screenWidth, zoom);
        float northLat = MercatorMath.edgeLatitude(AppConstants.EDGE_NORTH,
                centreLat, screenHeight, zoom);
        float southLat = MercatorMath.edgeLatitude(AppConstants.EDGE_SOUTH,
                centreLat, screenHeight, zoom);
        // Integer bounds are rounded outward so the requested area covers every partly visible
        // degree.
        int minLong = (int) Math.floor(westLong);
        int maxLong = (int) Math.ceil(eastLong);
        int minLat = (int) Math.floor(southLat);
        int maxLat = (int) Math.ceil(northLat);
        
        int epsilon = 1;
        minLong = minLong - epsilon;
        maxLong = maxLong + epsilon;
        // The one-degree margin is skipped for latitude once a bound is at or beyond ±89. For
        // example, floor(−88.5) = −89 stays −89.
        minLat = minLat > -89 ? minLat - epsilon : minLat;
        maxLat = maxLat < 89 ? maxLat + epsilon : maxLat;
        
        // Points are (longitude, latitude), so topLeft holds the north edge and bottomRight the
        // south edge.
        topLeft.set(minLong, maxLat);
        bottomRight.set(maxLong, minLat);
        level = scaleFactor;
        drawCount = 0;
        
        // Returns null while no WindManager instance is set, and then nothing is drawn.
        WindGrid grid = WindManager.getTilesForArea(contextProvider, topLeft,
                bottomRight, scaleFactor);
        if (grid != null) {
            // This is the shared Paints.darkFill. Its colour and its style (fill for arrows,
            // stroke for barbs) are set directly; the colour stays set after this method
            // returns, and the style goes back to fill for the paint's other users.
            Paint paint = Paints.darkFill;
            float inc = 35 * zoom;
            final float dt = inc * 1;
            
            // Samples start at the first multiple of inc at or past the south and west edges, so
            // the lattice stays fixed while the view pans. With inc 7 and west −12.3,
            // ceil(−1.757)·7 gives −7.
            float startLat = (float) Math.ceil(southLat / inc) * inc;
            float startLong = (float) Math.ceil(westLong / inc) * inc;
            float long_ = startLong;
            float lat = startLat;
            
            // Samples go west to east along a row. Once past eastLong, the longitude wraps back to
            // startLong and the latitude moves north by dt.
            while (lat < northLat) {
                int angle = grid.interpolateHeading(lat, long_);
                float speed = grid.getSpeed(lat, long_);
                // Shape size is 12 + 35·speed/5000, so speed 5000 gives 47 and speed 0 gives 12.
                float speedScale = speed / (5000);
                // A negative heading means the cell has no usable data, so the point is skipped.
                if (angle >= 0) {
                    applyWindColor(paint, speed);
                    matrix.reset();
                    // Scale and rotate about the shape's origin first, then translate, so the
                    // rotation does not swing the shape away from its screen position.
                    matrix.setScale(12 + (35 * speedScale), 12
                            + (35 * speedScale), 0, 0);
                    matrix.postRotate(angle);
                    matrix.postTranslate(MercatorMath.wrapDeltaScaled(
                            long_, centreLong, screenWidth, zoom),
                            MercatorMath.mercatorOffset(lat, centreLat,
                                    screenHeight, zoom));
                    path.reset();
                    if (drawMode == MODE_FILLED) {
                        paint.setStyle(Paint.Style.FILL);
                        // Writes the transformed arrow into path, leaving the shared Shapes.arrow
                        // unchanged.
                        Shapes.arrow.transform(matrix, path);
                    } else if (drawMode == MODE_STROKED) {
                        paint.setStyle(Paint.Style.STROKE);
                        buildBarbPath(speed, path);
                        path.transform(matrix);
                    }
                    matrix.reset();
                    canvas.drawPath(path, paint);
                }
                long_ += dt;
                if (long_ > eastLong) {
                    long_ = startLong;
                    lat += dt;
                }
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public final void refresh() {
        // Called through notifyRefreshables after setInstance gives the new instance a fresh
        // observer list. The object stays registered as a Refreshable, so each later setInstance
        // attaches it again.
        WindManager.getInstance().addListener(this);
    }
}
