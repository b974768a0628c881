/*
 * Draws a sailing race map onto a SurfaceHolder surface from its own thread. The run() loop
 * applies a pending camera target and asks each matching MapPiece to render coastline paths
 * through viewportMatrix; results come back through addPendingMapPaths. It animates pinch zoom by
 * scaling dstRect, and whenever redrawNeeded is set it repaints the gold map layer and the wind
 * layer into off-screen bitmaps, then draws boats, trails, routes, gates and either off-screen
 * pointers or the heading ring with polar speed curves. Touch, zoom, wind and preference callbacks
 * only set fields and flags that the loop reads. Call onSizeChanged before createOverlayBitmaps,
 * and setRace before anything can be drawn, because RENDER_STATIC draws nothing.
 */
package com.zenmevik.android.vorg20112012.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zenmevik.android.vorg20112012.Map;
import com.zenmevik.android.vorg20112012.Preferences;
import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.SailUnited;
import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.graphics.Paints;
import com.zenmevik.android.vorg20112012.graphics.Shapes;
import com.zenmevik.android.vorg20112012.gallery.ImageAdapter;
import com.zenmevik.android.vorg20112012.gesture.ScaleGestureDetectorFactory;
import com.zenmevik.android.vorg20112012.gesture.ScaleGestureDetectorInterface;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Route;
import com.zenmevik.android.vorg20112012.model.Waypoint;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.Gate;
import com.zenmevik.android.vorg20112012.model.Trail;
import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.utils.MercatorMath;
import com.zenmevik.android.vorg20112012.wind.Refreshable;
import com.zenmevik.android.vorg20112012.wind.WindDisplayer;
import com.zenmevik.android.vorg20112012.wind.WindGrid;
import com.zenmevik.android.vorg20112012.wind.WindListener;
import com.zenmevik.android.vorg20112012.wind.WindManager;
import com.zenmevik.android.vorg20112012.wind.WindUpdatable;

import java.util.ArrayList;

/**
 * Wind change, refresh and update callbacks arrive through the three interfaces; each one only
 * sets flags or re-registers, and the run() loop does the drawing. The static fields are shared by
 * every instance, so a second render thread reuses the decoded bitmaps, the layers and the canvas
 * size of the first.
 */
public final class MapRenderThread extends Thread implements WindListener, Refreshable, WindUpdatable {
	/**
	 * Bounds for zoom, the number of longitude degrees that span the canvas width. The zoom
	 * animation checks them only before applying each step.
	 */
	private static final float MAX_ZOOM = 27f;
	private static final float MIN_ZOOM = 0.1f;
	/**
	 * Fraction of zoom change per second of elapsed time during the pinch animation. A 20 ms gap
	 * between passes gives a step of 0.019, so zooming in turns zoom 5 into 4.905.
	 */
	private static final float ZOOM_FRICTION = 0.95f;
	/**
	 * Longitude degrees per canvas pixel, equal to zoom / canvasWidth and kept in step by
	 * updateZoomScale. With zoom 5 on a 1000 px canvas it is 0.005, so a 100 px drag moves the
	 * camera half a degree.
	 */
	private static float zoomScale;
	/**
	 * Canvas size in pixels, written by onSizeChanged and read by every coordinate conversion. The
	 * fields are static, so all instances share one size.
	 */
	static float canvasWidth;
	static float canvasHeight;
	
	/**
	 * Canvas-sized ARGB_4444 layers: mapBitmap holds the filled coastline paths and overlayBitmap
	 * the wind layer. Both are drawn at the pan offset, or stretched from srcRect into dstRect
	 * while a zoom animates.
	 */
	private static Bitmap mapBitmap;
	private static Bitmap overlayBitmap;
	/**
	 * Four frames of the player marker used in wide views; blinkFrame cycles through indexes 0..3.
	 */
	private static Bitmap[] blinkBitmaps;
	private static Bitmap otherPlayerBitmap;
	
	/**
	 * Control states (0..2) and render modes (1 and 2) are separate sets of values.
	 * CONTROL_HEADING_SAILS and RENDER_STATIC both equal 1 but are compared against different
	 * fields.
	 */
	public static final int CONTROL_HEADING_SAILS = 1;
	public static final int RENDER_LIVE = 2;
	public static final int CONTROL_NORMAL = 0;
	public static final int RENDER_STATIC = 1;
	public static final int CONTROL_SAILS_PANEL = 2;
	
	/**
	 * Scratch matrix and path shared by all drawing code. Every use starts with reset() or a set
	 * call, so no transform carries over from one shape to the next.
	 */
	private static Matrix tmpMatrix = new Matrix();
	private static Path tmpPath = new Path();
	/**
	 * Maps map coordinates to canvas pixels for the MapPiece renderers: x becomes (lon -
	 * cameraLon) / zoomScale + canvasWidth / 2, and y becomes (y + mercatorY(cameraLat)) /
	 * zoomScale + canvasHeight / 2.
	 */
	private static final Matrix viewportMatrix = new Matrix();
	
	/**
	 * Once-only guards for the class, not for each instance. createOverlayBitmaps keeps the layers
	 * at the size of the canvas it first saw, and the constructor decodes resources only for the
	 * first instance.
	 */
	private static boolean bitmapsCreated = false;
	private static boolean resourcesLoaded = false;
	
	private static Bitmap headingRingBitmap = null;
	private static Bitmap headingRingThingyBitmap = null;
	private static Bitmap windIndicatorBitmap = null;
	private static Bitmap leftFlagBitmap = null;
	private static Bitmap rightFlagBitmap = null;
	private static Bitmap boatIconBitmap = null;
	private static Bitmap gateIconBitmap = null;
	private static Bitmap waypointBitmap = null;
	private static Bitmap circlePointerBitmap = null;
	private static Bitmap circlePointerWhiteBitmap = null;
	
	/**
	 * Index, within the boat's sail set, of the sail whose polar curve is drawn. Each heading-mode
	 * frame copies ImageAdapter.selectedIndex into it and flags a rebuild when the two differ.
	 */
	private int chartIndex;
	/**
	 * Where the camera should move next. run() copies it into cameraLat and cameraLon only while
	 * cameraTargetPending is set and resetCamera is clear.
	 */
	private float cameraTargetLat;
	private float cameraTargetLon;
	/**
	 * Set by requestRedraw(true) to hold the target back. The drawing step clears it, so the
	 * target is applied on the pass after the next drawn frame, and that frame still shows the old
	 * layers at the pan offset.
	 */
	private boolean resetCamera;
	private int overlayMode;
	/**
	 * Height left for the heading ring between the top bar and the sail options; set by
	 * updateViewport(CONTROL_HEADING_SAILS).
	 */
	private float sailsAreaHeight;
	/**
	 * The smaller of canvas width and sailsAreaHeight. It sizes the ring bitmap and, through
	 * polarScale, the polar curves.
	 */
	private float availableSize;
	/**
	 * Pixels per unit of boat speed, shared by the polar curves and the selected-speed line;
	 * computed in updatePolarOverlay.
	 */
	private float polarScale;
	/**
	 * True while a LoadThread is pending, which blocks a second load. clearLoadPending clears it.
	 */
	boolean loadPending;
	/**
	 * Loop condition for run(). setRunning(true) also calls start(), and Thread.start() throws
	 * when called twice, so an instance can be switched on only once; false ends the loop after
	 * the current pass.
	 */
	private boolean running = false;
	private Handler handler = new Handler();
	public Race race = null;
	/**
	 * run() draws only in RENDER_LIVE, which setRace switches to. Writes happen under the
	 * surfaceHolder lock.
	 */
	private int renderMode = RENDER_STATIC;
	/**
	 * Active input and overlay mode. changeControlState assigns it only after the viewport has
	 * been prepared.
	 */
	private int controlState = CONTROL_NORMAL;
	/**
	 * Pixel heights of the top bar and of the sail options, read from the layout in heading mode.
	 * They shift the view centre, the boat's camera target and the touch angle centre.
	 */
	private float viewportDecreaseTop = 0;
	private float viewportDecreaseBottom = 0;
	/**
	 * Centre used for the polar chart, the heading ring and the zoom shift: the canvas centre in
	 * normal mode, and the middle of the free area in heading mode.
	 */
	private float viewCenterX = 0;
	private float viewCenterY = 0;
	/**
	 * True from requestRedraw until a frame repaints the map layer. While it is set, onTouchEvent
	 * returns false without handling the event and onZoom ignores new zoom directions.
	 */
	private boolean redrawInProgress = false;
	private boolean showOtherPlayers = true;
	/**
	 * Preference bits: another boat is shown only when its extra flags share a set bit with this
	 * mask.
	 */
	private byte visibilityMask = 0;
	/**
	 * Timer periods in milliseconds: 600000 is ten minutes and 60000 one minute. run() starts a
	 * LoadThread once now - lastTimerTime exceeds timerIntervalMs.
	 */
	public final int loadIntervalMs = 600000;
	public final int idleLoadIntervalMs = 60000;
	public int timerIntervalMs = loadIntervalMs;
	/**
	 * Each blink frame lasts more than 250 ms, so the four frames cycle about once a second, and
	 * every advance also sets redrawNeeded.
	 */
	public int blinkIntervalMs = 250;
	public long lastFrameTime = System.currentTimeMillis();
	public int blinkFrame = 0;
	public long lastTimerTime = System.currentTimeMillis();
	/**
	 * Time of the previous loop pass, used for the zoom animation's elapsed time. If setRace has
	 * not reset it, the first elapsed value is huge, and the step clamp in run() turns that into a
	 * zero step.
	 */
	public long lastUpdateTime = 0;
	/**
	 * mapPaths holds the paths drawn into mapBitmap. pendingMapPaths receives map-piece
	 * results from other threads and is moved over in run(); lock it before touching it.
	 */
	private final ArrayList mapPaths = new ArrayList();
	private final ArrayList pendingMapPaths = new ArrayList();
	/**
	 * Map pieces asked to render in the current load and not yet reported. run() resets it to 0
	 * when it applies a target; addPendingMapPaths lowers it only for results rendered at the
	 * current zoom. The pan and zoom reset in run() happen only once it is back to 0.
	 */
	private int pendingLoads = 0;
	/**
	 * Last touch position, truncated to whole pixels, and the movement since the previous move
	 * event; the deltas also feed the zoom rect offset.
	 */
	private float touchX = 0f;
	private float touchY = 0f;
	private float touchDeltaX = 0f;
	private float touchDeltaY = 0f;
	/**
	 * Current camera centre in degrees; every screen conversion measures from it.
	 */
	private float cameraLat = 0f;
	private float cameraLon = 0f;
	/**
	 * Angle of the previous touch around the view centre in heading mode, in degrees with 0
	 * straight above the centre.
	 */
	private float touchAngle = 0f;
	/**
	 * 70 dp converted to pixels. It is kept free around the heading ring and subtracted before
	 * sizing the polar curves; at density 2 it is 140.
	 */
	private int padding = (int) (70 * SailUnited.density);
	/**
	 * Sail heading shown on the ring, in degrees. Drags and addHeading accumulate into it without
	 * wrapping; the displayed text takes it modulo 360.
	 */
	private float sailAngle = 0f;
	/**
	 * Longitude degrees across the canvas width, so a larger value shows more map. Above 12 boats
	 * are drawn as icons; below 1, in normal mode, other boats are labelled with their names.
	 */
	private float zoom = 5f;
	/**
	 * Pinch zoom in progress: a positive value shrinks zoom (zooming in), a negative value grows
	 * it, and 0 means none. It is cleared once every requested map piece has reported.
	 */
	private int pendingZoomDirection = 0;
	/**
	 * Rectangles for drawing the layers stretched while a zoom animates. dstRect is reset to the
	 * full canvas when a load completes, then inset or expanded by each animation step.
	 */
	Rect srcRect = new Rect();
	private RectF dstRect = new RectF();
	/**
	 * Draws the wind layer into overlayBitmap; unregisterListeners removes it from WindManager
	 * together with this thread.
	 */
	private WindDisplayer windDisplayer = new WindDisplayer(this);
	/**
	 * Requests consumed by the loop: redrawNeeded asks for a frame, mapLayerNeeded and
	 * overlayNeeded ask for the off-screen layers to be repainted within that frame, and
	 * polarNeedsRebuild asks for the polar curve paths to be recomputed.
	 */
	boolean redrawNeeded = false;
	private boolean mapLayerNeeded = false;
	private boolean overlayNeeded = false;
	private boolean polarNeedsRebuild = true;
	/**
	 * Set by requestRedraw and cleared when run() applies the camera target.
	 */
	private boolean cameraTargetPending = false;
	/**
	 * A single Canvas, pointed with setBitmap at whichever layer is being repainted.
	 */
	private Canvas overlayCanvas = new Canvas();
	/**
	 * heading is the last touch angle around the ring. headingDegrees is sailAngle truncated to
	 * whole degrees, and it selects which polar sample the speed line reads.
	 */
	public float heading = 0f;
	public int headingDegrees = 0;
	/**
	 * Largest envelope speed, used as the divisor for polarScale.
	 */
	private float polarMax = 0;
	/**
	 * Per-degree tables indexed by wind angle 0..359. polarRadii is the chart sail's speed,
	 * windPolar the current sail's speed, and polarEnvelope the best speed over all sails.
	 */
	private float[] polarRadii = MapUtil.fillUnset(new float[360]);
	private float[] windPolar = MapUtil.fillUnset(new float[360]);
	private float[] polarEnvelope = MapUtil.fillUnset(new float[360]);
	/**
	 * polarPathsAtBest holds the red segments where the chart sail reaches the all-sail best;
	 * polarPathsBelowBest holds the green segments below it.
	 */
	private ArrayList polarPathsAtBest = new ArrayList();
	private ArrayList polarPathsBelowBest = new ArrayList();
	/**
	 * Shaded outline of the all-sail envelope, built in canvas coordinates by updatePolarOverlay.
	 */
	private Path polarPath = new Path();
	/**
	 * Speed read from polarRadii at the current heading and shown under the ring; it stays -1
	 * until a polar has been drawn.
	 */
	private float selectedSpeed = -1;
	/**
	 * Pixels dragged since the last completed load. Frames draw the layers shifted by this amount,
	 * and on release updateCameraPan turns it into a camera target.
	 */
	private float panX = 0;
	private float panY = 0;
	private SurfaceHolder surfaceHolder;
	/**
	 * The owning activity, obtained by casting the constructor's context. It supplies resources,
	 * layout views, the handler and the wind tiles.
	 */
	Map map;
	ScaleGestureDetectorInterface gestureDetector;

	/**
	 * Registers for wind changes on the existing WindManager, or through its static register when
	 * none exists, and casts the context to Map, so any other context throws ClassCastException.
	 * Only the first instance decodes the bitmaps and builds the shared shapes.
	 */
	public MapRenderThread(SurfaceHolder surfaceHolder, Context context) {
		Paints.initPaints();
		WindManager windManager = WindManager.getInstance();
		if (windManager != null) windManager.addListener(this);
		else WindManager.register(this);
		this.surfaceHolder = surfaceHolder;
		this.map = (Map)context;
		this.gestureDetector = ScaleGestureDetectorFactory.create(context, new MapGestureListener(this));
		if (!resourcesLoaded) {
			headingRingBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.heading_control_ring);
			headingRingThingyBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.heading_control_ring_thingy);
			windIndicatorBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.wind_indicator);
			leftFlagBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.leftflag_reduced);
			rightFlagBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.rightflag_reduced);
			boatIconBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.boat_icon);
			gateIconBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.gate_icon);
			waypointBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.waypoint);
			circlePointerBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.circle_pointer);
			circlePointerWhiteBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.circle_pointer_white);
			blinkBitmaps = new Bitmap[4];
			blinkBitmaps[0] = BitmapFactory.decodeResource(map.getResources(), R.drawable.blink0);
			blinkBitmaps[1] = BitmapFactory.decodeResource(map.getResources(), R.drawable.blink1);
			blinkBitmaps[2] = BitmapFactory.decodeResource(map.getResources(), R.drawable.blink2);
			blinkBitmaps[3] = BitmapFactory.decodeResource(map.getResources(), R.drawable.blink3);
			otherPlayerBitmap = BitmapFactory.decodeResource(map.getResources(), R.drawable.otherplayer);
			// The shapes append to shared paths, so they are built once too.
			Shapes.initShapes();
			resourcesLoaded = true;
		}
		polarNeedsRebuild = true;
	}

	/**
	 * Stores the camera centre, folding the longitude once into -180..180: 190 becomes -170 and
	 * -200 becomes 160. A value more than 360 beyond that range is still outside it after the
	 * single step.
	 */
	private void setCenter(float lat, float lon) {
		if (lon > 180) lon = lon - 360;
		else if (lon < -180) lon = lon + 360;
		cameraLat = lat;
		cameraLon = lon;
		return;
	}

	/**
	 * Fills polarRadii for the chart sail at the given wind speed, then builds the red and green
	 * curve segments and moves them into canvas coordinates rotated by heading. It reads
	 * polarEnvelope, so updatePolarOverlay must already have filled that for the same wind. The
	 * same building steps also appear inline in drawPolarOverlay, drawFrame and run; keep all the
	 * copies alike.
	 */
	private void buildPolarPaths(float speed, int heading) {
		Sail primarySail = race.getSelectedBoat().getSailSet().getSail(chartIndex);
		int i = 0;
		// Sail polars are symmetric, so only 0..180 degrees are sampled and the other half is
		// mirrored: index 270 copies index 90.
		for (; i <= 180; i++) {
			Angle angle = new Angle(i);
			Speed speedObj = new Speed(speed, SpeedUnit.MS);
			double interpolated = primarySail.interpolate(angle, speedObj).getValue();
			float r = (float)interpolated;
			polarRadii[i] = r;
		}
		for (i = 181; i < 360; i++) {
			polarRadii[i] = polarRadii[360 - i];
		}
		polarPathsAtBest.clear();
		polarPathsBelowBest.clear();
		boolean isNewSegment = false;
		Path abovePath = null;
		Path currentPath = null;
		Path belowPath = null;
		// Index 0 is skipped, so the curve runs from 1 to 359 degrees and stays open at the top. A
		// new segment starts with moveTo whenever the curve crosses between below-best and
		// at-best, so the two colours alternate without connecting lines.
		for (i = 1; i < 360; i++) {
			float radius = polarRadii[i];
			// split the curve into segments below and at/above the best-sail envelope
			if (radius < polarEnvelope[i]) {
				if (abovePath != null) {
					polarPathsAtBest.add(abovePath);
					abovePath = null;
				}
				if (belowPath == null) {
					currentPath = new Path();
					isNewSegment = true;
					belowPath = currentPath;
				}
			} else {
				if (belowPath != null) {
					polarPathsBelowBest.add(belowPath);
					belowPath = null;
				}
				if (abovePath == null) {
					abovePath = new Path();
					isNewSegment = true;
					currentPath = abovePath;
				}
			}
			// Angle i becomes the point (-r sin i, -r cos i) with y pointing down: 0 degrees
			// points straight up and 90 degrees to the left, r units from the origin.
			float angleRad = (float)((double)i * 0.017453292519943295);
			float x = (float)(-radius * Math.sin(angleRad));
			float y = (float)(-radius * Math.cos(angleRad));
			if (isNewSegment) {
				currentPath.moveTo(x, y);
				isNewSegment = false;
			}
			currentPath.lineTo(x, y);
		}
		if (abovePath != null) polarPathsAtBest.add(abovePath);
		if (belowPath != null) polarPathsBelowBest.add(belowPath);
		// Scale to pixels first, then rotate about the origin, then move the origin to the view
		// centre; any other order would rotate or scale around the canvas corner.
		tmpMatrix.reset();
		tmpMatrix.setScale(polarScale, polarScale, 0f, 0f);
		tmpMatrix.postRotate((float)heading);
		tmpMatrix.postTranslate(viewCenterX, viewCenterY);
		for (i = 0; i < polarPathsAtBest.size(); i++) {
			Path p = (Path)polarPathsAtBest.get(i);
			p.transform(tmpMatrix);
		}
		for (i = 0; i < polarPathsBelowBest.size(); i++) {
			Path p = (Path)polarPathsBelowBest.get(i);
			p.transform(tmpMatrix);
		}
		return;
	}

	/**
	 * Starts one background load unless one is already pending; loadPending stays true until
	 * clearLoadPending is called.
	 */
	private void startTimerTask(long now) {
		if (loadPending) {
			return;
		}
		loadPending = true;
		redrawNeeded = true;
		LoadThread loadThread = new LoadThread(this, now);
		loadThread.start();
		return;
	}

	/**
	 * Decodes the same set of bitmaps as the constructor, from any context, and leaves
	 * resourcesLoaded unchanged.
	 */
	private static void loadBitmaps(Context ctx) {
		headingRingBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.heading_control_ring);
		headingRingThingyBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.heading_control_ring_thingy);
		windIndicatorBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.wind_indicator);
		leftFlagBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.leftflag_reduced);
		rightFlagBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.rightflag_reduced);
		boatIconBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.boat_icon);
		gateIconBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gate_icon);
		waypointBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.waypoint);
		circlePointerBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.circle_pointer);
		circlePointerWhiteBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.circle_pointer_white);
		blinkBitmaps = new Bitmap[4];
		blinkBitmaps[0] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blink0);
		blinkBitmaps[1] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blink1);
		blinkBitmaps[2] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blink2);
		blinkBitmaps[3] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blink3);
		otherPlayerBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.otherplayer);
		return;
	}

	/**
	 * Draws the chart sail's polar against the all-sail best, plus a line from the view centre to
	 * the speed at the current heading. Wind comes from the tile at the boat's rounded position;
	 * nothing is drawn without a tile or when the wind heading is -1.
	 */
	private void drawPolarOverlay(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		float lat = race.getSelectedBoat().getLatitude();
		float lon = race.getSelectedBoat().getLongitude();
		int rLon = Math.round(lon);
		int rLat = Math.round(lat);
		WindGrid grid = WindManager.getTile(map, rLat, rLon, WindManager.DEFAULT_TILE);
		if (grid == null) {
			return;
		}
		int rot = grid.interpolateHeading(lat, lon);
		if (rot == -1) {
			return;
		}
		float speed = grid.getSpeedMs(lat, lon);
		// Wind direction minus sail heading gives the polar index. Wind 200 with heading 30 gives
		// 170; wind 10 with heading 40 gives -30, which becomes 30, and because the fill below
		// copies index 30 into 330 this reads the same sample that wrapping to 330 would.
		int headingIndex = -headingDegrees + rot;
		if (headingIndex >= 360) {
			headingIndex %= 360;
		} else if (headingIndex < 0) {
			headingIndex = -(headingIndex % 360);
		}
		// The paths are rebuilt only when flagged, because the segments are transformed in place
		// and a rebuild costs 181 polar interpolations.
		if (polarNeedsRebuild) {
			Sail sail = race.getSelectedBoat().getSailSet().getSail(chartIndex);
			int i = 0;
			for (; i <= 180; i++) {
				Angle angle = new Angle(i);
				Speed speedObj = new Speed(speed, SpeedUnit.MS);
				double interpolated = sail.interpolate(angle, speedObj).getValue();
				float r = (float)interpolated;
				polarRadii[i] = r;
			}
			for (i = 181; i < 360; i++) {
				polarRadii[i] = polarRadii[360 - i];
			}
			polarPathsAtBest.clear();
			polarPathsBelowBest.clear();
			boolean isNewSegment = false;
			Path abovePath = null;
			Path currentPath = null;
			Path belowPath = null;
			for (i = 1; i < 360; i++) {
				float radius = polarRadii[i];
				if (radius < polarEnvelope[i]) {
					if (abovePath != null) {
						polarPathsAtBest.add(abovePath);
						abovePath = null;
					}
					if (belowPath == null) {
						currentPath = new Path();
						isNewSegment = true;
						belowPath = currentPath;
					}
				} else {
					if (belowPath != null) {
						polarPathsBelowBest.add(belowPath);
						belowPath = null;
					}
					if (abovePath == null) {
						abovePath = new Path();
						isNewSegment = true;
						currentPath = abovePath;
					}
				}
				float angleRad = (float)((double)i * 0.017453292519943295);
				float x = (float)(-radius * Math.sin(angleRad));
				float y = (float)(-radius * Math.cos(angleRad));
				if (isNewSegment) {
					currentPath.moveTo(x, y);
					isNewSegment = false;
				}
				currentPath.lineTo(x, y);
			}
			if (abovePath != null) polarPathsAtBest.add(abovePath);
			if (belowPath != null) polarPathsBelowBest.add(belowPath);
			tmpMatrix.reset();
			tmpMatrix.setScale(polarScale, polarScale, 0f, 0f);
			// Rotating by the wind direction places polar index i at screen angle rot - i,
			// clockwise from up. The heading line below points at screen angle headingDegrees, so
			// its end lies on the curve at index rot - headingDegrees, which is exactly the sample
			// read into selectedSpeed.
			tmpMatrix.postRotate(rot);
			tmpMatrix.postTranslate(viewCenterX, viewCenterY);
			for (i = 0; i < polarPathsAtBest.size(); i++) {
				Path p = (Path)polarPathsAtBest.get(i);
				p.transform(tmpMatrix);
			}
			for (i = 0; i < polarPathsBelowBest.size(); i++) {
				Path p = (Path)polarPathsBelowBest.get(i);
				p.transform(tmpMatrix);
			}
			polarNeedsRebuild = false;
		}
		int i = 0;
		for (; i < polarPathsAtBest.size(); i++) {
			Path p = (Path)polarPathsAtBest.get(i);
			canvas.drawPath(p, Paints.redStroke);
		}
		for (i = 0; i < polarPathsBelowBest.size(); i++) {
			Path p = (Path)polarPathsBelowBest.get(i);
			canvas.drawPath(p, Paints.greenStroke);
		}
		// The speed line uses the same scale and centre as the curves: a speed of 10 at polarScale
		// 12.75 ends 127.5 px from the centre.
		selectedSpeed = polarRadii[headingIndex];
		float angleRad = (float)((double)(-headingDegrees) * 0.017453292519943295);
		float endX = (float)(-selectedSpeed * Math.sin(angleRad));
		float endY = (float)(-selectedSpeed * Math.cos(angleRad));
		float scaledX = endX * polarScale;
		float scaledY = endY * polarScale;
		float drawX = scaledX + viewCenterX;
		float drawY = scaledY + viewCenterY;
		canvas.drawLine(viewCenterX, viewCenterY, drawX, drawY, Paints.darkStroke);
		// Paints are shared, so this fill colour is set immediately before use.
		Paints.darkFill.setARGB(120, 255, 255, 255);
		canvas.drawCircle(drawX, drawY, 5f, Paints.darkFill);
	}

	/**
	 * Draws the wind layer for the given camera centre and degrees-per-pixel scale; callers pass
	 * overlayCanvas pointed at overlayBitmap.
	 */
	private final void drawOverlayLayer(Canvas canvas, float lon, float lat, float scale) {
		windDisplayer.drawWind(map, lon, lat, scale, overlayMode, canvas, canvasWidth, canvasHeight);
	}

	/**
	 * Draws one full frame with explicit pan offsets. drawMode 0 draws the layers at the offset;
	 * any other value stretches srcRect into dstRect. run() performs this same sequence inline
	 * with its snapshot offsets, and race must be set before either runs.
	 */
	public final void drawFrame(Canvas canvas, float offsetX, float offsetY, int drawMode) {
		// The request is consumed before the null check, so a frame without a canvas is not
		// retried until something sets the flag again.
		redrawNeeded = false;
		if (canvas == null) {
			return;
		}
		canvas.drawPaint(Paints.blueFill);
		Race race = this.race;
		Boat boat = race.getSelectedBoat();
		float boatLon = boat.getLongitude();
		float boatLat = boat.getLatitude();

		// The coastline layer is repainted from mapPaths only after a load completes. Clearing
		// redrawInProgress here is what lets touch input and new zoom directions through again.
		if (mapLayerNeeded) {
			mapBitmap.eraseColor(0);
			overlayCanvas.setBitmap(mapBitmap);
			int pathCount = mapPaths.size();
			int pi = 0;
			while (pi < pathCount) {
				Path p = (Path)mapPaths.get(pi);
				overlayCanvas.drawPath(p, Paints.goldFill);
				pi++;
			}
			mapLayerNeeded = false;
			redrawInProgress = false;
		}

		// The wind layer is repainted only when wind data, the overlay mode or the polar state has
		// changed, not on every frame.
		if (overlayNeeded) {
			overlayBitmap.eraseColor(0);
			overlayCanvas.setBitmap(overlayBitmap);
			drawOverlayLayer(overlayCanvas, cameraLon, cameraLat, zoomScale);
			overlayNeeded = false;
		}

		if (mapBitmap != null) {
			if (drawMode == 0) {
				canvas.drawBitmap(mapBitmap, offsetX, offsetY, null);
			} else {
				canvas.drawBitmap(mapBitmap, srcRect, dstRect, null);
			}
		}
		if (overlayBitmap != null) {
			if (drawMode == 0) {
				canvas.drawBitmap(overlayBitmap, offsetX, offsetY, null);
			} else {
				canvas.drawBitmap(overlayBitmap, srcRect, dstRect, null);
			}
		}

		// draw boats (player + other players)
		if (zoom > 12.0f) {
			ArrayList boats = race.getBoats();
			int i = 0;
			while (i < boats.size()) {
				Boat b = (Boat)boats.get(i);
				Trail trail = b.getTrail();
				if (trail != null) {
					// Trails and routes are drawn for every boat, visible or not, before its
					// marker, so markers sit on top of them.
					drawTrailLines(trail, canvas, offsetX, offsetY, b.getLatitude(), b.getLongitude());
				}
				Route route = b.getPath();
				if (route != null) {
					drawRoute(b, canvas, offsetX, offsetY);
				}
				if (!b.isPlayer() && showOtherPlayers && (b.getExtraFlags() & visibilityMask) > 0) {
					// Bitmaps are shifted by half their size so they are centred on the boat's
					// position.
					float px = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + offsetX;
					float py = MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale) + offsetY;
					int halfW = otherPlayerBitmap.getWidth() / 2;
					int halfH = otherPlayerBitmap.getHeight() / 2;
					canvas.drawBitmap(otherPlayerBitmap, px - halfW, py - halfH, null);
				} else if (b.isPlayer()) {
					int halfW = blinkBitmaps[blinkFrame].getWidth() / 2;
					int halfH = blinkBitmaps[blinkFrame].getHeight() / 2;
					float bx = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + offsetX - halfW;
					float by = MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale) + offsetY - halfH;
					canvas.drawBitmap(blinkBitmaps[blinkFrame], bx, by, null);
				}
				i++;
			}
		} else {
			ArrayList boats = race.getBoats();
			int i = 0;
			while (i < boats.size()) {
				Boat b = (Boat)boats.get(i);
				if (b.getTrail() != null) {
					drawTrailLines(b.getTrail(), canvas, offsetX, offsetY, b.getLatitude(), b.getLongitude());
				}
				Route route = b.getPath();
				if (route != null) {
					drawRoute(b, canvas, offsetX, offsetY);
				}
				if (!b.isPlayer() && showOtherPlayers && (b.getExtraFlags() & visibilityMask) > 0) {
					// The sail shape is scaled to 25 dp, rotated to the boat's heading about its
					// own origin, and only then moved to the boat's position.
					tmpMatrix.reset();
					float scale = 25f * SailUnited.density;
					tmpMatrix.setScale(scale, scale, 0f, 0f);
					float heading = b.getHeading();
					tmpMatrix.postRotate(heading);
					float tx = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + offsetX;
					float ty = MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale) + offsetY;
					tmpMatrix.postTranslate(tx, ty);
					tmpPath.reset();
					Shapes.sailCurve.transform(tmpMatrix, tmpPath);
					// setColor also sets greyStroke's alpha from the boat colour, so the 130 alpha
					// below is applied after it; blackStroke keeps whatever alpha it was last
					// given.
					Paints.greyStroke.setColor(b.getColor());
					if (controlState == CONTROL_HEADING_SAILS) {
						Paints.blackStroke.setAlpha(130);
						Paints.greyStroke.setAlpha(130);
					}
					canvas.drawPath(tmpPath, Paints.greyStroke);
					canvas.drawPath(tmpPath, Paints.blackStroke);
					// Names appear only in close views, under one degree across, in normal mode,
					// drawn 25 px above the boat.
					if (zoom < 1.0d && controlState == CONTROL_NORMAL) {
						tmpMatrix.reset();
						float nameX = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + offsetX;
						float nameY = -25f + offsetY + MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale);
						tmpMatrix.postTranslate(nameX, nameY);
						String name = b.getName();
						canvas.drawText(name, nameX, nameY, Paints.smallShadowText);
					}
				}
				i++;
			}
			// draw player boat
			tmpMatrix.reset();
			float scale = 30f * SailUnited.density;
			tmpMatrix.setScale(scale, scale, 0f, 0f);
			float heading = boat.getHeading();
			tmpMatrix.postRotate(heading);
			float tx = MercatorMath.wrapDeltaScaled(boat.getLongitude(), cameraLon, canvasWidth, zoomScale) + offsetX;
			float ty = MercatorMath.mercatorOffset(boat.getLatitude(), cameraLat, canvasHeight, zoomScale) + offsetY;
			tmpMatrix.postTranslate(tx, ty);
			tmpPath.reset();
			Shapes.sailCurve.transform(tmpMatrix, tmpPath);
			Paints.greyStroke.setColor(boat.getColor());
			if (controlState == CONTROL_HEADING_SAILS) {
				Paints.blackStroke.setAlpha(130);
				Paints.greyStroke.setAlpha(130);
			}
			canvas.drawPath(tmpPath, Paints.greyStroke);
			canvas.drawPath(tmpPath, Paints.blackStroke);
			tmpMatrix.reset();
			float nameX = MercatorMath.wrapDeltaScaled(boat.getLongitude(), cameraLon, canvasWidth, zoomScale) + offsetX;
			float nameY = -25f + offsetY + MercatorMath.mercatorOffset(boat.getLatitude(), cameraLat, canvasHeight, zoomScale);
			tmpMatrix.postTranslate(nameX, nameY);
			String name = boat.getName();
			canvas.drawText(name, nameX, nameY, Paints.lightShadowText);
		}

		// Draw race gates
		Gate[] gates = race.getGates();
		if (gates != null) {
			int ei = 0;
			while (ei < gates.length) {
				Gate gate = gates[ei];
				float leftX = MercatorMath.wrapDeltaScaled(gate.leftLon, cameraLon, canvasWidth, zoomScale) + offsetX;
				float leftY = MercatorMath.mercatorOffset(gate.leftLat, cameraLat, canvasHeight, zoomScale) + offsetY;
				float rightX = MercatorMath.wrapDeltaScaled(gate.rightLon, cameraLon, canvasWidth, zoomScale) + offsetX;
				float rightY = offsetY + MercatorMath.mercatorOffset(gate.rightLat, cameraLat, canvasHeight, zoomScale);
				// Flags are anchored at their bottom centre: x minus half the width and y minus
				// the full height puts the bitmap's bottom edge on the mark.
				int halfW = leftFlagBitmap.getWidth() / 2;
				int flagH = leftFlagBitmap.getHeight();
				// This changes the shared darkStroke colour, which the heading-mode speed line
				// also uses later in the same frame when the race has gates.
				Paints.darkStroke.setARGB(255, 200, 233, 233);
				canvas.drawLine(leftX, leftY, rightX, rightY, Paints.darkStroke);
				canvas.drawBitmap(leftFlagBitmap, leftX - halfW, leftY - flagH, Paints.bitmapPaint);
				canvas.drawBitmap(rightFlagBitmap, rightX - halfW, rightY - flagH, Paints.bitmapPaint);
				ei++;
			}
		}

		// Map overlay based on control state
		if (controlState == CONTROL_NORMAL) {
			// Visible area as four edges. [1] is the top latitude, half a canvas height above the
			// camera in Mercator space, and [3] is the bottom; [0] and [2] come from edgeLongitude.
			float[] bounds = new float[4];
			bounds[0] = MercatorMath.edgeLongitude(AppConstants.EDGE_WEST, cameraLon, canvasWidth, zoomScale);
			float centerMercY = MercatorMath.mercatorY(cameraLat);
			bounds[1] = MapUtil.inverseMercatorY((canvasHeight / 2f) * zoomScale + centerMercY);
			bounds[2] = MercatorMath.edgeLongitude(AppConstants.EDGE_EAST, cameraLon, canvasWidth, zoomScale);
			bounds[3] = MapUtil.inverseMercatorY(centerMercY - zoomScale * (canvasHeight / 2f));
			// When the boat is off screen, a pointer is drawn at the canvas centre, rotated toward
			// the boat, with a boat icon beside it.
			boolean inBounds = MapUtil.isWithinBounds(bounds, boatLon, boatLat);
			if (!inBounds) {
				float boatScreenX = MercatorMath.wrapDeltaScaled(boatLon, cameraLon, canvasWidth, zoomScale);
				float boatScreenY = MercatorMath.mercatorOffset(boatLat, cameraLat, canvasHeight, zoomScale);
				float centerX = canvasWidth / 2f;
				float centerY = canvasHeight / 2f;
				// atan2 of centre minus boat, less 90 degrees, is the rotation that turns an
				// up-pointing bitmap toward the boat. For a boat straight to the right of centre,
				// atan2(0, negative) is 180, so the rotation is 90 degrees.
				float angleRad = (float)Math.atan2(centerY - boatScreenY, centerX - boatScreenX);
				angleRad = (float)((double)angleRad - 1.5707963267948966d);
				float angleDeg = (float)((double)angleRad * 57.29577951308232d);
				tmpMatrix.reset();
				int halfCircleW = circlePointerBitmap.getWidth() / 2;
				int halfCircleH = circlePointerBitmap.getHeight() / 2;
				tmpMatrix.setTranslate(-halfCircleW, -halfCircleH);
				tmpMatrix.postRotate(angleDeg);
				tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
				canvas.drawBitmap(circlePointerBitmap, tmpMatrix, Paints.bitmapPaint);
				tmpMatrix.reset();
				int halfBoatW = boatIconBitmap.getWidth() / 2;
				int halfBoatH = boatIconBitmap.getHeight() / 2;
				// Centre the icon, undo the rotation, move it 50 dp up, then rotate back and move
				// it to the canvas centre: the icon ends up 50 dp from the centre in the boat's
				// direction while staying upright.
				tmpMatrix.setTranslate(-halfBoatW, -halfBoatH);
				tmpMatrix.postRotate(-angleDeg);
				tmpMatrix.postTranslate(0f, -50f * SailUnited.density);
				tmpMatrix.postRotate(angleDeg);
				tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
				canvas.drawBitmap(boatIconBitmap, tmpMatrix, Paints.bitmapPaint);
			}
			// A race without a next gate ends the frame here; nothing else follows in this branch
			// of drawFrame.
			Gate targetGate = race.getGate(boat.getNextGate());
			if (targetGate == null) {
				return;
			}
			// Only the gate's left mark is tested against the visible bounds and pointed at.
			float targetLon = targetGate.leftLon;
			float targetLat = targetGate.leftLat;
			inBounds = MapUtil.isWithinBounds(bounds, targetLon, targetLat);
			if (!inBounds) {
				float targetScreenX = MercatorMath.wrapDeltaScaled(targetLon, cameraLon, canvasWidth, zoomScale);
				float targetScreenY = MercatorMath.mercatorOffset(targetLat, cameraLat, canvasHeight, zoomScale);
				float centerX = canvasWidth / 2f;
				float centerY = canvasHeight / 2f;
				float angleRad = (float)Math.atan2(centerY - targetScreenY, centerX - targetScreenX);
				angleRad = (float)((double)angleRad - 1.5707963267948966d);
				float angleDeg = (float)((double)angleRad * 57.29577951308232d);
				tmpMatrix.reset();
				int halfCircleW = circlePointerWhiteBitmap.getWidth() / 2;
				int halfCircleH = circlePointerWhiteBitmap.getHeight() / 2;
				tmpMatrix.setTranslate(-halfCircleW, -halfCircleH);
				tmpMatrix.postRotate(angleDeg);
				tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
				canvas.drawBitmap(circlePointerWhiteBitmap, tmpMatrix, Paints.bitmapPaint);
				tmpMatrix.reset();
				int halfGateW = gateIconBitmap.getWidth() / 2;
				int halfGateH = gateIconBitmap.getHeight() / 2;
				tmpMatrix.setTranslate(-halfGateW, -halfGateH);
				tmpMatrix.postRotate(-angleDeg);
				tmpMatrix.postTranslate(0f, -50f * SailUnited.density);
				tmpMatrix.postRotate(angleDeg);
				tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
				canvas.drawBitmap(gateIconBitmap, tmpMatrix, Paints.bitmapPaint);
			}
		} else if (controlState == CONTROL_HEADING_SAILS) {
			// The sail picked in the gallery becomes the chart sail; any change forces the polar
			// segments to be rebuilt for it.
			int imageSelectedIndex = ImageAdapter.selectedIndex;
			if (imageSelectedIndex != chartIndex) {
				polarNeedsRebuild = true;
				chartIndex = imageSelectedIndex;
			}
			int rLon = Math.round(boatLon);
			int rLat = Math.round(boatLat);
			WindGrid grid = WindManager.getTile(map, rLat, rLon, WindManager.DEFAULT_TILE);
			if (grid == null) {
				return;
			}
			float windHeading = grid.interpolateHeading(boatLat, boatLon);
			int ringPadding = padding;
			// span is half the ring area without padding; the degree text sits span / 2 above the
			// centre and the speed text span / 2 below it. With availableSize 480 and padding 140,
			// span is 170, and a 400 px ring bitmap gets scaleFactor 480 / 540, about 0.89.
			float span = (availableSize - ringPadding) / 2f;
			int ringW = headingRingBitmap.getWidth();
			float scaleFactor = availableSize / (ringW + ringPadding);
			// The shaded all-sail envelope is drawn first, so the red and green curves and the
			// heading line lie on top of it.
			canvas.drawPath(polarPath, Paints.shadeFill);
			canvas.drawPath(polarPath, Paints.charcoalStroke);
			if (canvas != null) { // polar overlay drawing
				float pLat = race.getSelectedBoat().getLatitude();
				float pLon = race.getSelectedBoat().getLongitude();
				int pRLon = Math.round(pLon);
				int pRLat = Math.round(pLat);
				WindGrid pGrid = WindManager.getTile(map, pRLat, pRLon, WindManager.DEFAULT_TILE);
				if (pGrid != null) {
					int pHeading = pGrid.interpolateHeading(pLat, pLon);
					if (pHeading != -1) {
						float pSpeed = pGrid.getSpeedMs(pLat, pLon);
						int adjHeading = -headingDegrees + pHeading;
						if (adjHeading >= 360) {
							adjHeading %= 360;
						} else if (adjHeading < 0) {
							adjHeading = -(adjHeading % 360);
						}
						if (polarNeedsRebuild) {
							Sail pSail = race.getSelectedBoat().getSailSet().getSail(chartIndex);
							int i = 0;
							for (; i <= 180; i++) {
								Angle angle = new Angle(i);
								Speed speedObj = new Speed(pSpeed, SpeedUnit.MS);
								double interpolated = pSail.interpolate(angle, speedObj).getValue();
								float r = (float)interpolated;
								polarRadii[i] = r;
							}
							for (i = 181; i < 360; i++) {
								polarRadii[i] = polarRadii[360 - i];
							}
							polarPathsAtBest.clear();
							polarPathsBelowBest.clear();
							boolean seg = false;
							Path abovePath = null;
							Path currentPath = null;
							Path belowPath = null;
							for (i = 1; i < 360; i++) {
								float r = polarRadii[i];
								if (r < polarEnvelope[i]) {
									if (abovePath != null) {
										polarPathsAtBest.add(abovePath);
										abovePath = null;
									}
									if (belowPath == null) {
										currentPath = new Path();
										seg = true;
										belowPath = currentPath;
									}
								} else {
									if (belowPath != null) {
										polarPathsBelowBest.add(belowPath);
										belowPath = null;
									}
									if (abovePath == null) {
										abovePath = new Path();
										seg = true;
										currentPath = abovePath;
									}
								}
								float rad = (float)((double)i * 0.017453292519943295);
								float x = (float)(-r * Math.sin(rad));
								float y = (float)(-r * Math.cos(rad));
								if (seg) {
									currentPath.moveTo(x, y);
									seg = false;
								}
								currentPath.lineTo(x, y);
							}
							if (abovePath != null) polarPathsAtBest.add(abovePath);
							if (belowPath != null) polarPathsBelowBest.add(belowPath);
							tmpMatrix.reset();
							tmpMatrix.setScale(polarScale, polarScale, 0f, 0f);
							tmpMatrix.postRotate(pHeading);
							tmpMatrix.postTranslate(viewCenterX, viewCenterY);
							for (i = 0; i < polarPathsAtBest.size(); i++) {
								Path p = (Path)polarPathsAtBest.get(i);
								p.transform(tmpMatrix);
							}
							for (i = 0; i < polarPathsBelowBest.size(); i++) {
								Path p = (Path)polarPathsBelowBest.get(i);
								p.transform(tmpMatrix);
							}
							polarNeedsRebuild = false;
						}
						int i = 0;
						for (; i < polarPathsAtBest.size(); i++) {
							Path p = (Path)polarPathsAtBest.get(i);
							canvas.drawPath(p, Paints.redStroke);
						}
						for (i = 0; i < polarPathsBelowBest.size(); i++) {
							Path p = (Path)polarPathsBelowBest.get(i);
							canvas.drawPath(p, Paints.greenStroke);
						}
						selectedSpeed = polarRadii[adjHeading];
						float angleRad = (float)((double)(-headingDegrees) * 0.017453292519943295);
						float endX = (float)(-selectedSpeed * Math.sin(angleRad));
						float endY = (float)(-selectedSpeed * Math.cos(angleRad));
						float scaledX = endX * polarScale;
						float scaledY = endY * polarScale;
						float drawX = scaledX + viewCenterX;
						float drawY = scaledY + viewCenterY;
						canvas.drawLine(viewCenterX, viewCenterY, drawX, drawY, Paints.darkStroke);
						Paints.darkFill.setARGB(120, 255, 255, 255);
						canvas.drawCircle(drawX, drawY, 5f, Paints.darkFill);
					}
				}
			}
			// The player's sail shape is drawn at the view centre, rotated to the ring heading;
			// blackStroke is set back to full opacity after the 130 alpha used for the boats.
			tmpMatrix.reset();
			float sailScale = 30f * SailUnited.density;
			tmpMatrix.setScale(sailScale, sailScale, 0f, 0f);
			tmpMatrix.postRotate(sailAngle);
			tmpMatrix.postTranslate(viewCenterX, viewCenterY);
			tmpPath.reset();
			Shapes.sailCurve.transform(tmpMatrix, tmpPath);
			Paints.greyStroke.setColor(boat.getColor());
			canvas.drawPath(tmpPath, Paints.greyStroke);
			Paints.blackStroke.setAlpha(255);
			canvas.drawPath(tmpPath, Paints.blackStroke);
			tmpMatrix.reset();
			// Each ring bitmap is first placed centred on the view centre at its own pixel size,
			// then scaled about that centre, so scaling keeps it centred.
			float tx = viewCenterX - headingRingBitmap.getWidth() / 2;
			float ty = viewCenterY - headingRingBitmap.getHeight() / 2;
			tmpMatrix.postTranslate(tx, ty);
			tmpMatrix.postScale(scaleFactor, scaleFactor, viewCenterX, viewCenterY);
			canvas.drawBitmap(headingRingBitmap, tmpMatrix, Paints.bitmapPaint);
			tmpMatrix.reset();
			// The wind indicator's top edge is placed at the ring's unscaled top and turned about
			// the centre by the wind direction, so it moves around the ring as the wind changes.
			tx = viewCenterX - windIndicatorBitmap.getWidth() / 2f;
			ty = viewCenterY - headingRingBitmap.getHeight() / 2f;
			tmpMatrix.postTranslate(tx, ty);
			tmpMatrix.postScale(scaleFactor, scaleFactor, viewCenterX, viewCenterY);
			tmpMatrix.postRotate(windHeading, viewCenterX, viewCenterY);
			canvas.drawBitmap(windIndicatorBitmap, tmpMatrix, Paints.bitmapPaint);
			tmpMatrix.reset();
			// The marker is centred on the canvas width, which equals viewCenterX in heading mode,
			// raised a quarter of its height above the ring top, and turned with sailAngle.
			tx = (canvasWidth - (float)headingRingThingyBitmap.getWidth()) / 2f;
			ty = viewCenterY - headingRingBitmap.getHeight() / 2f;
			ty = ty - (float)headingRingThingyBitmap.getHeight() / 4f;
			tmpMatrix.postTranslate(tx, ty);
			tmpMatrix.postScale(scaleFactor, scaleFactor, viewCenterX, viewCenterY);
			tmpMatrix.postRotate(sailAngle, viewCenterX, viewCenterY);
			canvas.drawBitmap(headingRingThingyBitmap, tmpMatrix, Paints.bitmapPaint);
			// The cast truncates toward zero, so 12.7 gives 12 and -0.5 gives 0. Each whole-degree
			// change updates headingDegrees for the next polar lookup and triggers a 10 ms
			// vibration.
			int curDeg = (int) sailAngle;
			if (curDeg != headingDegrees) {
				headingDegrees = curDeg;
				MapUtil.vibrate(map, 10);
			}
			// Java's % keeps the sign of the dividend, so -30 % 360 is -30; adding 360 displays
			// 330.
			int displayDeg = curDeg % 360;
			if (displayDeg < 0) {
				displayDeg += 360;
			}
			String degStr = new StringBuilder(String.valueOf(displayDeg)).append("\u00b0").toString();
			float degWidth = Paints.titleText.measureText(degStr);
			canvas.drawText(degStr, viewCenterX - degWidth / 2f, viewCenterY - span / 2f, Paints.titleText);
			// Rounded to two decimals for display, so 3.14159 becomes 3.14.
			float knotsVal = (float)(Math.round(Preferences.convertSpeedToKnots(selectedSpeed) * 100.0d) / 100.0d);
			String speedStr = new StringBuilder(String.valueOf(knotsVal)).append(Preferences.getSpeedUnitLabel()).toString();
			float speedWidth = Paints.titleText.measureText(speedStr);
			canvas.drawText(speedStr, viewCenterX - speedWidth / 2f, viewCenterY + span / 2f, Paints.titleText);
		}
	}

	/**
	 * Draws what remains of a boat's route as a line from the boat through each waypoint from
	 * route.getIndex() onward, plus a marker on every waypoint, passed ones included. Waypoint
	 * getY() is used as longitude and getX() as latitude.
	 */
	private final void drawRoute(Boat boat, Canvas canvas, float offsetX, float offsetY) {
		Route route = boat.getPath();
		ArrayList points = route.getPoints();
		int startIdx = route.getIndex();
		int endIdx = points.size();
		int idx = 0;
		for (Waypoint point : (ArrayList<Waypoint>) points) {
			if (idx >= startIdx && idx < endIdx) {
				float x1;
				float y1;
				// The first remaining leg starts at the boat and later legs at the previous
				// waypoint. With index 2 and five points the legs are boat to p2, p2 to p3 and p3
				// to p4.
				if (idx == startIdx) {
					x1 = offsetX + MercatorMath.wrapDeltaScaled(boat.getLongitude(), cameraLon, canvasWidth, zoomScale);
					y1 = offsetY + MercatorMath.mercatorOffset(boat.getLatitude(), cameraLat, canvasHeight, zoomScale);
				} else {
					Waypoint prev = (Waypoint)points.get(idx - 1);
					x1 = offsetX + MercatorMath.wrapDeltaScaled(prev.getY(), cameraLon, canvasWidth, zoomScale);
					y1 = offsetY + MercatorMath.mercatorOffset(((Waypoint)points.get(idx - 1)).getX(), cameraLat, canvasHeight, zoomScale);
				}
				float x2 = offsetX + MercatorMath.wrapDeltaScaled(point.getY(), cameraLon, canvasWidth, zoomScale);
				float y2 = offsetY + MercatorMath.mercatorOffset(point.getX(), cameraLat, canvasHeight, zoomScale);
				canvas.drawLine(x1, y1, x2, y2, Paints.faintStroke);
			}
			float px = MercatorMath.wrapDeltaScaled(point.getY(), cameraLon, canvasWidth, zoomScale) + offsetX;
			float py = MercatorMath.mercatorOffset(point.getX(), cameraLat, canvasHeight, zoomScale) + offsetY;
			int halfW = waypointBitmap.getWidth() / 2;
			int h = waypointBitmap.getHeight();
			// Waypoint markers are anchored at their bottom centre on the waypoint.
			canvas.drawBitmap(waypointBitmap, px - halfW, py - h, Paints.bitmapPaint);
			idx++;
		}
	}

	/**
	 * Draws one gate the same way as the gate loops in drawFrame and run: a line between the two
	 * marks and a flag on each.
	 */
	private void drawGate(Gate gate, Canvas canvas, float offsetX, float offsetY) {
		float leftX = offsetX + MercatorMath.wrapDeltaScaled(gate.leftLon, cameraLon, canvasWidth, zoomScale);
		float leftY = offsetY + MercatorMath.mercatorOffset(gate.leftLat, cameraLat, canvasHeight, zoomScale);
		float rightX = offsetX + MercatorMath.wrapDeltaScaled(gate.rightLon, cameraLon, canvasWidth, zoomScale);
		float rightY = offsetY + MercatorMath.mercatorOffset(gate.rightLat, cameraLat, canvasHeight, zoomScale);
		int halfW = leftFlagBitmap.getWidth() / 2;
		int flagH = leftFlagBitmap.getHeight();
		Paints.darkStroke.setARGB(255, 200, 233, 233);
		canvas.drawLine(leftX, leftY, rightX, rightY, Paints.darkStroke);
		canvas.drawBitmap(leftFlagBitmap, leftX - halfW, leftY - flagH, Paints.bitmapPaint);
		canvas.drawBitmap(rightFlagBitmap, rightX - halfW, rightY - flagH, Paints.bitmapPaint);
	}

	/**
	 * Draws a polyline from the boat's current position through the trail points from the highest
	 * index down to 0. points[0] holds longitudes and points[1] latitudes; only the first
	 * getPointCount() columns are read, and a count of 0 draws nothing.
	 */
	private final void drawTrailLines(Trail trail, Canvas canvas, float offsetX, float offsetY, float lat, float lon) {
		float[][] points = trail.points;
		int numPoints = trail.getPointCount();
		float prevX = MercatorMath.wrapDeltaScaled(lon, cameraLon, canvasWidth, zoomScale) + offsetX;
		float prevY = MercatorMath.mercatorOffset(lat, cameraLat, canvasHeight, zoomScale) + offsetY;
		// Starting from the highest index means the first segment joins the boat to the trail
		// point at that index.
		for (int j = numPoints - 1; j >= 0; j--) {
			float pLon = points[0][j];
			float pLat = points[1][j];
			float x = offsetX + MercatorMath.wrapDeltaScaled(pLon, cameraLon, canvasWidth, zoomScale);
			float y = offsetY + MercatorMath.mercatorOffset(pLat, cameraLat, canvasHeight, zoomScale);
			canvas.drawLine(prevX, prevY, x, y, Paints.paleStroke);
			prevX = x;
			prevY = y;
		}
		return;
	}

	/**
	 * Only stores the target; requestRedraw must follow to mark it as pending.
	 */
	private void setCameraTarget(float lat, float lon) {
		this.cameraTargetLat = lat;
		this.cameraTargetLon = lon;
		return;
	}

	/**
	 * Package-level hook that ends the pending state, so the timer in run() can start the next
	 * load.
	 */
	static void clearLoadPending(MapRenderThread renderThread) {
		renderThread.loadPending = false;
		return;
	}

	/**
	 * Marks a camera target as pending and blocks input until the map layer has been repainted.
	 * With resetCamera true the target waits for the next drawn frame; false lets the next loop
	 * pass apply it.
	 */
	private void requestRedraw(boolean resetCamera) {
		this.redrawInProgress = true;
		this.cameraTargetPending = true;
		this.resetCamera = resetCamera;
		return;
	}

	/**
	 * Package-level hook that asks the loop for one more frame.
	 */
	static void markRedrawNeeded(MapRenderThread renderThread) {
		renderThread.redrawNeeded = true;
		return;
	}

	/**
	 * Recomputes the view centre for the given state. Heading mode measures two layout views of
	 * the activity, which report a height of 0 before layout. For a 480x800 canvas with a 60 px
	 * bar and 200 px options this gives sailsAreaHeight 540, centre (240, 330) and availableSize
	 * 480. CONTROL_SAILS_PANEL keeps the previous values.
	 */
	private void updateViewport(int state) {
		if (state == CONTROL_NORMAL) {
			this.viewCenterX = canvasWidth / 2f;
			this.viewCenterY = canvasHeight / 2f;
		} else if (state == CONTROL_HEADING_SAILS) {
			this.viewportDecreaseBottom = map.findViewById(R.id.sail_options).getHeight();
			this.viewportDecreaseTop = map.findViewById(R.id.map_default_info_bar).getHeight();
			this.sailsAreaHeight = canvasHeight - (this.viewportDecreaseBottom + this.viewportDecreaseTop);
			this.viewCenterX = canvasWidth / 2f;
			this.viewCenterY = this.sailsAreaHeight / 2f + this.viewportDecreaseTop;
			this.availableSize = canvasWidth < this.sailsAreaHeight ? canvasWidth : this.sailsAreaHeight;
		}
	}


	/**
	 * Must follow every change of zoom or canvas width; a width of 0 gives an infinite scale.
	 */
	private final void updateZoomScale() {
		zoomScale = this.zoom / canvasWidth;
		return;
	}

	/**
	 * Refills windPolar for the sail the boat is currently using, at the wind speed at its exact
	 * position. It returns early without a tile, without a wind heading or without a sail, leaving
	 * the old values in place.
	 */
	void updateSpeedPolar() {
		float lat = race.getSelectedBoat().getLatitude();
		float lon = race.getSelectedBoat().getLongitude();
		int rLon = Math.round(lon);
		int rLat = Math.round(lat);
		WindGrid grid = WindManager.getTile(map, rLat, rLon, WindManager.DEFAULT_TILE);
		if (grid == null || grid.interpolateHeading(lat, lon) == -1) {
			return;
		}
		float speed = grid.getSpeedMs(lat, lon);
		Sail sail = race.getSelectedBoat().getSailSet().getSail(race.getSelectedBoat().getSailIndex());
		if (sail == null) {
			return;
		}
		for (int i = 0; i < 181; i++) {
			Angle angle = new Angle(i);
			Speed speedObj = new Speed(speed, SpeedUnit.MS);
			double interpolated = sail.interpolate(angle, speedObj).getValue();
			windPolar[i] = (float)interpolated;
		}
		for (int i = 181; i < 360; i++) {
			windPolar[i] = windPolar[360 - i];
		}
	}

	/**
	 * Builds the shaded envelope: the best speed over all sails for each angle (polarEnvelope), its
	 * maximum (polarMax), the outline polarPath, and polarScale. It needs availableSize and the
	 * view centre from updateViewport(1), and does nothing without wind data.
	 */
	private void updatePolarOverlay() {
		float lat = race.getSelectedBoat().getLatitude();
		float lon = race.getSelectedBoat().getLongitude();
		int rLon = Math.round(lon);
		int rLat = Math.round(lat);
		WindGrid grid = WindManager.getTile(map, rLat, rLon, WindManager.DEFAULT_TILE);
		if (grid == null) {
			return;
		}
		int rot = grid.interpolateHeading(lat, lon);
		if (rot == -1) {
			return;
		}
		float speed = grid.getSpeedMs(lat, lon);
		// best speed over all sails for each wind angle
		int i = 0;
		do {
			// Float.MIN_VALUE is the smallest positive float, so each maximum starts just above
			// zero; the envelope and polarMax are therefore always positive, and polarScale never
			// divides by zero.
			float maxR = Float.MIN_VALUE;
			int sailCount = race.getSelectedBoat().getSailSet().size();
			for (int j = 0; j < sailCount; j++) {
				Sail sail = race.getSelectedBoat().getSailSet().getSail(j);
				Angle angle = new Angle(i);
				Speed speedObj = new Speed(speed, SpeedUnit.MS);
				double interpolated = sail.interpolate(angle, speedObj).getValue();
				float r = (float)interpolated;
				if (r > maxR) maxR = r;
			}
			polarEnvelope[i] = maxR;
			i++;
		} while (i < 181);

		// polarMax is taken over indexes 181..359, which mirror 179..1, so the samples at 0 and
		// 180 degrees do not affect the scale.
		polarMax = Float.MIN_VALUE;
		i = 181;
		while (i < 360) {
			polarEnvelope[i] = polarEnvelope[360 - i];
			if (polarEnvelope[i] > polarMax) {
				polarMax = polarEnvelope[i];
			}
			i++;
		}

		// No moveTo precedes the first lineTo, so the outline starts at the origin, which the
		// transform below moves to the view centre; the shaded fill therefore reaches the centre.
		polarPath.reset();
		i = 1;
		do {
			float r = polarEnvelope[i];
			float radians = (float)((double)i * 0.017453292519943295);
			float px = (float)(-r * Math.sin(radians));
			float py = (float)(-r * Math.cos(radians));
			polarPath.lineTo(px, py);
			i++;
		} while (i < 360);

		// The largest envelope speed reaches three quarters of the free radius. For availableSize
		// 480, padding 140 and polarMax 10 this is (340 / 2) * 0.75 / 10 = 12.75 px per unit.
		polarScale = (availableSize - padding) / 2f * 0.75f / polarMax;

		tmpMatrix.reset();
		tmpMatrix.setScale(polarScale, polarScale, 0f, 0f);
		tmpMatrix.postRotate((float)rot);
		tmpMatrix.postTranslate(viewCenterX, viewCenterY);
		polarPath.transform(tmpMatrix);
		return;
    }

	/**
	 * Boat speed for the current heading and sail: the angle between heading and wind, passed
	 * through MercatorMath.mirrorAngle, is looked up in the sail's polar at the local wind speed.
	 * Returns NaN when no wind tile covers the boat.
	 */
	private float computeBoatSpeed() {
		Boat boat = race.getSelectedBoat();
		int roundedLat = Math.round(boat.getLatitude());
		int roundedLon = Math.round(boat.getLongitude());
		WindGrid grid = WindManager.getTile(map, roundedLat, roundedLon, WindManager.DEFAULT_TILE);
		if (grid != null) {
			int windDirection = grid.interpolateHeading(boat.getLatitude(), Math.round(boat.getLongitude()));
			int angleDiff = MapUtil.angleDifference(boat.getHeading(), windDirection);
			int windAngle = MercatorMath.mirrorAngle(angleDiff);
			float windSpeed = grid.getSpeedMs(roundedLat, roundedLon);
			Angle angle = new Angle(windAngle);
			Speed speed = new Speed(windSpeed, SpeedUnit.MS);
			return (float) race.getSelectedBoat().getSail().interpolate(angle, speed).getValue();
		}
		return Float.NaN;
	}

	/**
	 * Turns the dragged pixels into a camera target. Longitude moves by -panX * zoomScale, so a
	 * 100 px drag to the right at 0.005 degrees per pixel moves the camera 0.5 degrees west; panY
	 * is added in Mercator units before converting back to latitude.
	 */
	private final void updateCameraPan() {
		float currentMercY = MercatorMath.mercatorY(this.cameraLat);
		float newLat = MapUtil.inverseMercatorY(currentMercY + this.panY * zoomScale);
		this.cameraTargetLat = newLat;
		this.cameraTargetLon = this.cameraLon - this.panX * zoomScale;
		this.requestRedraw(true);
		return;
	}

	/**
	 * Applies the boat's automatic settings using the wind at its rounded position: auto heading
	 * sets the heading to wind direction plus the boat's offset, and auto sails lets the boat
	 * choose its sail from the grid.
	 */
	private final void applyRouteSettings() {
		Boat boat = this.race.getSelectedBoat();
		WindGrid grid = WindManager.getTile(map, Math.round(boat.getLatitude()), Math.round(boat.getLongitude()), WindManager.DEFAULT_TILE);
		if (grid != null) {
			// The heading is passed on without wrapping: a wind direction of 350 with an offset of
			// 20 gives 370.
			if (boat.hasFlag(Boat.FLAG_AUTO_HEADING)) {
				int windDirection = grid.interpolateHeading(boat.getLatitude(), boat.getLongitude());
				int windAngleOffset = boat.getWindAngleOffset();
				boat.setHeading(windDirection + windAngleOffset);
			}
			if (boat.hasFlag(Boat.FLAG_AUTO_SAILS)) {
				boat.updateSailIndex(grid);
			}
		}
		return;
	}

	/**
	 * Clears the map paths and asks each needed map piece to render for the current camera, as
	 * run() does when it applies a target. The first character of each name is a 1-based source
	 * number and the rest is the piece's file name; names with no matching piece are skipped and
	 * not counted, and a non-digit first character makes Integer.valueOf throw.
	 */
	private final void loadVisibleObjects() {
		cameraTargetPending = false;
		mapPaths.clear();
		ArrayList names = MapUtil.getMapFileNames(cameraLon, cameraLat, canvasWidth, canvasHeight, zoomScale);
		viewportMatrix.reset();
		viewportMatrix.setTranslate(-cameraLon, MercatorMath.mercatorY(cameraLat));
		viewportMatrix.postScale(1.0f / zoomScale, 1.0f / zoomScale, 0.0f, 0.0f);
		viewportMatrix.postTranslate(canvasWidth / 2.0f, canvasHeight / 2.0f);
		pendingLoads = 0;
		for (String name : (ArrayList<String>) names) {
			String fileName = name.substring(1);
			// Map.tiles is searched linearly for each name; the break stops at the first piece
			// with the same file name.
			for (MapPiece piece : (ArrayList<MapPiece>) Map.tiles) {
				if (fileName.equals(piece.getFileName())) {
					pendingLoads++;
					piece.render(this, Integer.valueOf(name.substring(0, 1)).intValue() - 1, zoom, viewportMatrix, zoomScale);
					break;
				}
			}
		}
		return;
	}

	private static float getCanvasHeight() {
		return canvasHeight;
	}

	private static float getCanvasWidth() {
		return canvasWidth;
	}

	/**
	 * restoreState reads these fields back. Change both methods together.
	 */
	public final MapLocation getMapState() {
		MapLocation ms = new MapLocation();
		ms.race = race;
		ms.zoom = zoom;
		ms.lat = cameraLat;
		ms.lon = cameraLon;
		ms.controlState = controlState;
		ms.slot = overlayMode;
		return ms;
	}

	/**
	 * Turns the ring heading by the given degrees without wrapping; the display takes it modulo
	 * 360.
	 */
	public final void addHeading(int degrees) {
		sailAngle += degrees;
		return;
	}

	/**
	 * Records the new surface size in the shared statics and recentres the view for the current
	 * state. zoomScale is not updated here; createOverlayBitmaps does that.
	 */
	public final void onSizeChanged(int width, int height) {
		canvasHeight = height;
		canvasWidth = width;
		updateViewport(controlState);
		return;
	}

	@Override
	public final void onWindChanged(Point topLeft, Point bottomRight, int level) {
		overlayNeeded = true;
		redrawNeeded = true;
	}

	/**
	 * Order matters: zoomScale is computed before the target is stored, the target is the selected
	 * boat's position, and requestRedraw(false) lets the loop apply it on its next pass. Switching
	 * to RENDER_LIVE is what allows run() to draw at all.
	 */
	public final void setRace(Race state) {
		lastUpdateTime = System.currentTimeMillis();
		race = state;
		updateZoomScale();
		setCameraTarget(state.getSelectedBoat().getLatitude(), state.getSelectedBoat().getLongitude());
		requestRedraw(false);
		setPreferencesAndMode(RENDER_LIVE);
		redrawNeeded = true;
	}

	/**
	 * Puts both the camera and the target at the saved position without marking the target
	 * pending, so no load starts from here. zoomScale is not recomputed, and restoring heading
	 * mode needs the restored race to have a selected boat.
	 */
	public final void restoreState(MapLocation state) {
		race = state.race;
		zoom = state.zoom;
		cameraTargetLat = state.lat;
		cameraTargetLon = state.lon;
		cameraLat = state.lat;
		cameraLon = state.lon;
		overlayMode = state.slot;
		changeControlState(state.controlState);
	}

	/**
	 * Results whose renderZoom differs from the current zoom are dropped and leave pendingLoads
	 * unchanged. The check, the add and the decrement all run under the pendingMapPaths lock that
	 * run() also takes before moving the results into mapPaths.
	 */
	public final void addPendingMapPaths(ArrayList paths, float renderZoom) {
		synchronized (pendingMapPaths) {
			if (renderZoom == zoom) {
				pendingMapPaths.addAll(paths);
				pendingLoads--;
			}
		}
	}

	/**
	 * Starting is one-way: true starts the thread and asks for a full repaint, while false only
	 * stops the loop.
	 */
	public final void setRunning(boolean state) {
		running = state;
		if (running) {
			start();
			requestFullRedraw();
		}
		return;
	}

	/**
	 * Handles raw touches before the pinch detector: action 0 is ACTION_DOWN, 2 is ACTION_MOVE and
	 * 1 is ACTION_UP. While a load is being redrawn it returns false without passing the event on.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if (redrawInProgress) {
			return false;
		}
		redrawNeeded = true;
		if (event.getAction() == 0) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			if (controlState == CONTROL_HEADING_SAILS) {
				// Angle of the touch around the view centre, with 0 straight above: atan2 of
				// centre minus touch, less 90 degrees. A touch above the centre gives 0, and one
				// to its right gives 90.
				touchAngle = (float)Math.atan2((double)(viewCenterY - touchY), (double)(viewCenterX - touchX));
				touchAngle = (float)((double)touchAngle - 1.5707963267948966d);
				touchAngle = (float)((double)touchAngle * 57.29577951308232d);
				heading = touchAngle;
			}
		} else if (event.getAction() == 2) {
			// Deltas are measured between consecutive move events, not from the down position.
			touchDeltaX = (int) event.getX() - touchX;
			touchDeltaY = (int) event.getY() - touchY;
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			// Heading mode turns the sail by the angle swept since the last event, so dragging
			// from above the centre to its right adds 90 to sailAngle. Normal and sails-panel
			// modes pan instead.
			if (controlState != CONTROL_NORMAL && controlState != CONTROL_SAILS_PANEL) {
				if (controlState == CONTROL_HEADING_SAILS) {
					float centerX = canvasWidth / 2f;
					float centerY = canvasHeight / 2f;
					// This equals viewCenterY from updateViewport. For an 800 px canvas, a 60 px
					// bar and 200 px options it gives 400 - 100 + 30 = 330.
					float effectiveCenterY = centerY - viewportDecreaseBottom / 2f + viewportDecreaseTop / 2f;
					float deltaY = effectiveCenterY - touchY;
					// The angle is measured around effectiveCenterY, so drags follow the ring
					// where it is drawn.
					heading = (float)Math.atan2((double)deltaY, (double)(centerX - touchX));
					heading = (float)((double)heading - 1.5707963267948966d);
					heading = (float)((double)heading * 57.29577951308232d);
					sailAngle = sailAngle + (heading - touchAngle);
					touchAngle = heading;
				}
			} else {
				// Panning only accumulates pixels; the camera itself moves when the finger lifts.
				panX = panX + touchDeltaX;
				panY = panY + touchDeltaY;
			}
		} else if (event.getAction() == 1) {
			// Releasing a drag turns the pan into a camera target; in the sails panel that target
			// is also posted to the activity's handler as a PanTask.
			if (controlState == CONTROL_NORMAL) {
				updateCameraPan();
			} else if (controlState == CONTROL_SAILS_PANEL) {
				updateCameraPan();
				float targetLat = cameraTargetLat;
				float targetLon = cameraTargetLon;
				final PanTask task = new PanTask(this, targetLat, targetLon);
				map.handler.post(task);
			}
		}
		// Every accepted event also goes to the pinch detector, whose listener was built with this
		// thread.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Refills polarRadii for the chart sail at the wind speed of the rounded position. Only
	 * indexes 0..180 are written; 181..359 keep their previous values.
	 */
	public final void updatePolarRadii() {
		int lon = Math.round(race.getSelectedBoat().getLongitude());
		int lat = Math.round(race.getSelectedBoat().getLatitude());
		WindGrid grid = WindManager.getTile(map, lat, lon, WindManager.DEFAULT_TILE);
		if (grid == null) {
			return;
		}
		float speed = grid.getSpeedMs(lat, lon);
		int i = 0;
		do {
			Sail sail = race.getSelectedBoat().getSailSet().getSail(chartIndex);
			Angle angle = new Angle(i);
			Speed speedObj = new Speed(speed, SpeedUnit.MS);
			double boatSpeed = sail.interpolate(angle, speedObj).getValue();
			float r = (float)boatSpeed;
			polarRadii[i] = r;
			i++;
		} while (i < 181);
		return;
	}

	/**
	 * Order matters. updateViewport must size the view before updatePolarOverlay reads
	 * availableSize and the view centre, and controlState is assigned last.
	 */
	public final void changeControlState(int state) {
		updateViewport(state);
		if (state == CONTROL_HEADING_SAILS) {
			updatePolarOverlay();
			Boat boat = race.getSelectedBoat();
			// The ring starts at the boat's current heading.
			sailAngle = boat.getHeading();
			// keep the boat centred in the area between the top bar and the sail options
			setCameraTarget(MapUtil.inverseMercatorY(MercatorMath.mercatorY(boat.getLatitude()) - zoomScale * (viewportDecreaseBottom / 2f - viewportDecreaseTop / 2f)), boat.getLongitude());
			requestRedraw(true);
			headingDegrees = (int) sailAngle;
			polarNeedsRebuild = true;
			requestRedraw(true);
		}
		controlState = state;
	}

	/**
	 * Returns -1 without a race. Otherwise it refills windPolar for the boat's current sail and
	 * reads it at the angle between heading and wind, which must fall in 0..359.
	 */
	public final float getBoatSpeed() {
		float boatSpeed = -1.0f;
		if (windPolar == null || race == null || windPolar == null) {
			return boatSpeed;
		}
		// updateSpeedPolar leaves windPolar unchanged when there is no wind data, so the value
		// read below may come from an earlier fill.
		updateSpeedPolar();
		Boat boat = race.getSelectedBoat();
		int roundedLat = Math.round(boat.getLatitude());
		int roundedLon = Math.round(boat.getLongitude());
		WindGrid grid = WindManager.getTile(map, roundedLat, roundedLon, WindManager.DEFAULT_TILE);
		if (grid == null) {
			return boatSpeed;
		}
		int windDirection = grid.interpolateHeading(boat.getLatitude(), boat.getLongitude());
		int currentHeading = race.getSelectedBoat().getHeading();
		int angleDiff = MapUtil.angleDifference(currentHeading, windDirection);
		boatSpeed = windPolar[angleDiff];
		return boatSpeed;
	}

	/**
	 * Reads the visibility mask and wind style from preferences, then switches the render mode
	 * under the surfaceHolder lock that run() holds while drawing. run() checks the mode again
	 * inside that lock, so the mode cannot change partway through a frame.
	 */
	public final void setPreferencesAndMode(int mode) {
		visibilityMask = Preferences.getVisibilityMask();
		windDisplayer.setDrawMode(Preferences.getWindStyle());
		synchronized (surfaceHolder) {
			renderMode = mode;
		}

	}

	/**
	 * Creates both layers once, at the current canvas size and 2 bytes per pixel: a 480x800 canvas
	 * takes 768000 bytes per layer. Call it after onSizeChanged, because a zero size makes
	 * createBitmap throw. With a race set, it also requests a camera load.
	 */
	public final void createOverlayBitmaps() {
		if (!bitmapsCreated) {
			mapBitmap = Bitmap.createBitmap((int)canvasWidth, (int)canvasHeight, Bitmap.Config.ARGB_4444);
			overlayBitmap = Bitmap.createBitmap((int)canvasWidth, (int)canvasHeight, Bitmap.Config.ARGB_4444);
			bitmapsCreated = true;
		}
		updateZoomScale();
		if (race != null) {
			requestRedraw(false);
		}
	}

	/**
	 * 0 means the pinch has ended: if a zoom was animating, the pan becomes a camera target, and
	 * the second requestRedraw(false) clears the deferral set by updateCameraPan, so the loop
	 * loads at the new zoom on its next pass. A non-zero direction is recorded unless a load is
	 * being redrawn.
	 */
	public final void onZoom(int zoomDirection) {
		if (0 == zoomDirection) {
			if (pendingZoomDirection != 0) {
				updateCameraPan();
				requestRedraw(false);
			}
		} else if (!redrawInProgress) {
			pendingZoomDirection = zoomDirection;
		}
	}

	@Override
	public final void refresh() {
		WindManager wm = WindManager.getInstance();
		wm.addListener(this);
		return;
	}

	/**
	 * A new wind overlay mode repaints the wind layer in the next frame.
	 */
	public final void setOverlayMode(int mode) {
		overlayMode = mode;
		overlayNeeded = true;
		redrawNeeded = true;
		return;
	}

	/**
	 * Repaints both off-screen layers and the frame, whereas requestRedrawOnly redraws the frame
	 * from the existing layers.
	 */
	public final void requestFullRedraw() {
		redrawNeeded = true;
		mapLayerNeeded = true;
		overlayNeeded = true;
		return;
	}

	public final void requestRedrawOnly() {
		redrawNeeded = true;
		return;
	}

	/**
	 * Applies the automatic heading and sail choice first, then refills windPolar for the sail
	 * index that choice may have changed. It returns early without a tile, a wind heading or a
	 * sail, leaving windPolar as it was.
	 */
	public final void updateWindPolarAndRoute() {
		Boat boat = race.getSelectedBoat();
		WindGrid grid = WindManager.getTile(map, Math.round(boat.getLatitude()), Math.round(boat.getLongitude()), WindManager.DEFAULT_TILE);
		if (grid != null) {
			if (boat.hasFlag(Boat.FLAG_AUTO_HEADING)) {
				int windDirection = grid.interpolateHeading(boat.getLatitude(), boat.getLongitude());
				int windAngleOffset = boat.getWindAngleOffset();
				boat.setHeading(windDirection + windAngleOffset);
			}
			if (boat.hasFlag(Boat.FLAG_AUTO_SAILS)) {
				boat.updateSailIndex(grid);
			}
		}
		float lat = race.getSelectedBoat().getLatitude();
		float lon = race.getSelectedBoat().getLongitude();
		int rLon = Math.round(lon);
		int rLat = Math.round(lat);
		grid = WindManager.getTile(map, rLat, rLon, WindManager.DEFAULT_TILE);
		if (grid == null) {
			return;
		}
		int rot = grid.interpolateHeading(lat, lon);
		if (rot == -1) {
			return;
		}
		float windSpeed = grid.getSpeedMs(lat, lon);
		Sail sail = race.getSelectedBoat().getSailSet().getSail(race.getSelectedBoat().getSailIndex());
		if (sail == null) {
			return;
		}
		// Only 0..180 is sampled and the rest mirrored, as in every polar fill here.
		for (int v = 0; v < 181; v++) {
			Angle a = new Angle(v);
			Speed speed = new Speed(windSpeed, SpeedUnit.MS);
			double r = sail.interpolate(a, speed).getValue();
			windPolar[v] = (float)r;
		}
		for (int i = 181; i < 360; i++) {
			windPolar[i] = windPolar[360 - i];
		}
	}

	@Override
	public final void update() {
		polarNeedsRebuild = true;
		overlayNeeded = true;
		return;
	}

	public final int getOverlayMode() {
		return overlayMode;
	}

	public final float getCameraLat() {
		return cameraLat;
	}

	public final float getCameraLon() {
		return cameraLon;
	}

	/**
	 * Removes both this thread and its wind displayer from WindManager.
	 */
	public final void unregisterListeners() {
		WindManager.unregister(this);
		WindManager.unregister(windDisplayer);
		return;
    }

    @Override
    public final void run() {
        while (running) {
            // Snapshot of the pan, the drag deltas and the zoom direction, which touch handlers
            // change from another thread; the frame uses these copies so everything in it is drawn
            // with one consistent set.
            float ox = panX;
            float oy = panY;
            float tox = touchDeltaX;
            float toy = touchDeltaY;
            int localZoom = pendingZoomDirection;

            long now = System.currentTimeMillis();
            // Milliseconds since the previous pass; this drives the speed of the zoom animation.
            float elapsed = now - lastUpdateTime;
            lastUpdateTime = now;

            boolean targetApplied = false;
            if (renderMode == RENDER_LIVE) {
                // A target held back by resetCamera waits. Otherwise the camera jumps to it, with
                // the longitude folded once into -180..180, and the map paths are reloaded for the
                // new view.
                if (cameraTargetPending && !resetCamera) {
                    float lat = cameraTargetLat;
                    float lon = cameraTargetLon;
                    if (lon > 180f) {
                        lon -= 360f;
                    } else if (lon < -180f) {
                        lon += 360f;
                    }
                    cameraLat = lat;
                    cameraLon = lon;
                    cameraTargetPending = false;
                    targetApplied = true;
                    mapPaths.clear();

                    // Same load sequence as loadVisibleObjects: viewportMatrix is rebuilt for the
                    // new camera before the pieces render with it.
                    ArrayList tiles = MapUtil.getMapFileNames(cameraLon, cameraLat, canvasWidth, canvasHeight, zoomScale);
                    viewportMatrix.reset();
                    float negLon = -cameraLon;
                    float mercY = MercatorMath.mercatorY(cameraLat);
                    viewportMatrix.setTranslate(negLon, mercY);
                    float invScale = 1.0f / zoomScale;
                    viewportMatrix.postScale(invScale, invScale, 0f, 0f);
                    float hw = canvasWidth / 2f;
                    float hh = canvasHeight / 2f;
                    viewportMatrix.postTranslate(hw, hh);
                    pendingLoads = 0;

                    for (String fname : (ArrayList<String>) tiles) {
                        String fnamePart = fname.substring(1);
                        for (MapPiece piece : (ArrayList<MapPiece>) Map.tiles) {
                            String pieceName = piece.getFileName();
                            if (fnamePart.equals(pieceName)) {
                                pendingLoads++;
                                // The first character of the name is a 1-based source number,
                                // converted here to 0-based.
                                int srcIdx = Integer.valueOf(fname.substring(0, 1)).intValue() - 1;
                                piece.render(this, srcIdx, zoom, viewportMatrix, zoomScale);
                                break;
                            }
                        }
                    }
                }
                // Once every outstanding map piece has reported, the pan and zoom offsets reset
                // and both layers are rebuilt, so the stretched old image is replaced by the new
                // one in a single frame. Pieces without land report no paths, so a view over open
                // sea settles in the pass that applied the target, once nothing is pending.
                if (!pendingMapPaths.isEmpty() || targetApplied && pendingLoads == 0) {
                    // Locks are taken in the order pendingMapPaths, then mapPaths; any other code
                    // that takes both must use the same order.
                    synchronized (pendingMapPaths) {
                        synchronized (mapPaths) {
                            mapPaths.addAll(pendingMapPaths);
                        }
                        pendingMapPaths.clear();
                    }
                    // Once no piece is outstanding, the animated offsets are dropped, dstRect
                    // returns to the full canvas, and both layers repaint from the new paths.
                    if (pendingLoads == 0) {
                        pendingZoomDirection = 0;
                        panX = 0f;
                        panY = 0f;
                        touchDeltaX = 0f;
                        touchDeltaY = 0f;
                        dstRect.set(0f, 0f, canvasWidth, canvasHeight);
                        requestFullRedraw();
                        // The snapshot is taken again so this frame draws the fresh layers at
                        // offset 0 instead of at the stale drag.
                        ox = panX;
                        oy = panY;
                        tox = touchDeltaX;
                        toy = touchDeltaY;
                        localZoom = pendingZoomDirection;
                    }
                }

                // animate the pinch zoom by scaling the destination rect until the new tiles are loaded
                if (pendingZoomDirection > 0) {
                    redrawNeeded = true;
                    float zoomStep = (elapsed / 1000f) * ZOOM_FRICTION;
                    // A gap longer than about 1053 ms (1.0 / 0.95 seconds) would give a step above
                    // 1; it is replaced by 0, so that pass does not move.
                    if (zoomStep > 1.0f) zoomStep = 0f;
                    float insetX = (dstRect.width() - dstRect.width() / (1.0f - zoomStep)) / 2f;
                    float insetY = (dstRect.height() - dstRect.height() / (1.0f - zoomStep)) / 2f;

                    if (zoom > MIN_ZOOM) {
                        // In heading mode the rect is also shifted so the point at the view centre
                        // stays in place rather than the canvas centre, and the shift is added to
                        // panY so the camera target after the load includes it. For an 800 px
                        // canvas and viewCenterY 330 the shift is 70 / 400 = 0.175 of insetY.
                        if (controlState == CONTROL_HEADING_SAILS) {
                            float shiftY = (canvasHeight / 2f - viewCenterY) / (canvasHeight / 2f) * insetY;
                            dstRect.offset(0f, -shiftY);
                            panY = -shiftY + panY;
                        } else {
                            // In normal mode viewCenter is the canvas centre, so both shifts are 0
                            // and the rect scales about its own centre.
                            float shiftY = (canvasHeight / 2f - viewCenterY) / (canvasHeight / 2f) * insetY;
                            float shiftX = (canvasWidth / 2f - viewCenterX) / (canvasWidth / 2f) * insetX;
                            dstRect.offset(tox * shiftX + -shiftX, toy * shiftY + -shiftY);
                        }
                        dstRect.inset(insetX, insetY);
                        zoom *= 1.0f - zoomStep;
                        updateZoomScale();
                    }
                }
                else if (pendingZoomDirection < 0) {
                    redrawNeeded = true;
                    float zoomStep = (elapsed / 1000f) * ZOOM_FRICTION;
                    if (zoomStep > 1.0f) zoomStep = 0f;
                    float insetX = (dstRect.width() - dstRect.width() * (1.0f - zoomStep)) / 2f;
                    float insetY = (dstRect.height() - dstRect.height() * (1.0f - zoomStep)) / 2f;
                    if (zoom < MAX_ZOOM) {
                        if (controlState == CONTROL_HEADING_SAILS) {
                            float shiftY = (canvasHeight / 2f - viewCenterY) / (canvasHeight / 2f) * insetY;
                            dstRect.offset(0f, -shiftY);
                            panY = -shiftY + panY;
                        } else {
                            float shiftY = (canvasHeight / 2f - viewCenterY) / (canvasHeight / 2f) * insetY;
                            float shiftX = (canvasWidth / 2f - viewCenterX) / (canvasWidth / 2f) * insetX;
                            dstRect.offset(tox * shiftX + -shiftX, toy * shiftY + -shiftY);
                        }
                        dstRect.inset(insetX, insetY);
                        zoom /= 1.0f - zoomStep;
                        updateZoomScale();
                    }
                }
            }

            // The drawing below repeats drawFrame step for step, using the snapshot offsets. Keep
            // the two in step when changing either.
            // Before a race is set (static mode) nothing is drawn, so the surface is not locked.
            if (redrawNeeded && renderMode == RENDER_LIVE) {
                Canvas canvas = null;
                // Drawing a frame releases any camera target held back by requestRedraw(true).
                resetCamera = false;
                try {
                    // lockCanvas can return null, for example before the surface exists; the
                    // finally block posts only a canvas that was actually locked.
                    canvas = surfaceHolder.lockCanvas(null);
                    synchronized (surfaceHolder) {
                        // renderMode is checked again under the same lock that
                        // setPreferencesAndMode uses.
                        if (renderMode == RENDER_LIVE) {
                            redrawNeeded = false;
                            if (canvas != null) {
                                canvas.drawPaint(Paints.blueFill);
                                Race race = this.race;
                                Boat boat = race.getSelectedBoat();
                                float boatLon = boat.getLongitude();
                                float boatLat = boat.getLatitude();

                                if (mapLayerNeeded) {
                                    mapBitmap.eraseColor(0);
                                    overlayCanvas.setBitmap(mapBitmap);
                                    int pathCount = mapPaths.size();
                                    int pi = 0;
                                    while (pi < pathCount) {
                                        Path p = (Path)mapPaths.get(pi);
                                        overlayCanvas.drawPath(p, Paints.goldFill);
                                        pi++;
                                    }
                                    mapLayerNeeded = false;
                                    redrawInProgress = false;
                                }

                                if (overlayNeeded) {
                                    overlayBitmap.eraseColor(0);
                                    overlayCanvas.setBitmap(overlayBitmap);
                                    drawOverlayLayer(overlayCanvas, cameraLon, cameraLat, zoomScale);
                                    overlayNeeded = false;
                                }

                                if (mapBitmap != null) {
                                    // localZoom is the snapshot, so a zoom that started during
                                    // this pass still draws at the offset this frame.
                                    if (localZoom == 0) {
                                        canvas.drawBitmap(mapBitmap, ox, oy, null);
                                    } else {
                                        canvas.drawBitmap(mapBitmap, srcRect, dstRect, null);
                                    }
                                }
                                if (overlayBitmap != null) {
                                    if (localZoom == 0) {
                                        canvas.drawBitmap(overlayBitmap, ox, oy, null);
                                    } else {
                                        canvas.drawBitmap(overlayBitmap, srcRect, dstRect, null);
                                    }
                                }

                                // Same wide-view threshold as drawFrame: more than 12 degrees
                                // across.
                                if (zoom > 12.0f) {
                                    ArrayList boats = race.getBoats();
                                    int i = 0;
                                    while (i < boats.size()) {
                                        Boat b = (Boat)boats.get(i);
                                        Trail trail = b.getTrail();
                                        if (trail != null) {
                                            drawTrailLines(trail, canvas, ox, oy, b.getLatitude(), b.getLongitude());
                                        }
                                        Route route = b.getPath();
                                        if (route != null) {
                                            drawRoute(b, canvas, ox, oy);
                                        }
                                        if (!b.isPlayer() && showOtherPlayers && (b.getExtraFlags() & visibilityMask) > 0) {
                                            float px = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + ox;
                                            float py = MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale) + oy;
                                            int halfW = otherPlayerBitmap.getWidth() / 2;
                                            int halfH = otherPlayerBitmap.getHeight() / 2;
                                            canvas.drawBitmap(otherPlayerBitmap, px - halfW, py - halfH, null);
                                            // Another boat drawn as an icon skips the player check
                                            // below.
                                            i++;
                                            continue;
                                        }
                                        if (b.isPlayer()) {
                                            int halfW = blinkBitmaps[blinkFrame].getWidth() / 2;
                                            int halfH = blinkBitmaps[blinkFrame].getHeight() / 2;
                                            float bx = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + ox - halfW;
                                            float by = MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale) + oy - halfH;
                                            canvas.drawBitmap(blinkBitmaps[blinkFrame], bx, by, null);
                                        }
                                        i++;
                                    }
                                } else {
                                    ArrayList boats = race.getBoats();
                                    int i = 0;
                                    while (i < boats.size()) {
                                        Boat b = (Boat)boats.get(i);
                                        if (b.getTrail() != null) {
                                            drawTrailLines(b.getTrail(), canvas, ox, oy, b.getLatitude(), b.getLongitude());
                                        }
                                        Route route = b.getPath();
                                        if (route != null) {
                                            drawRoute(b, canvas, ox, oy);
                                        }
                                        // The player is skipped in this loop and drawn after it,
                                        // on top of the others.
                                        if (b.isPlayer() || showOtherPlayers == false) {
                                            i++;
                                            continue;
                                        }
                                        int boatVisibility = b.getExtraFlags() & visibilityMask;
                                        if (boatVisibility > 0) {
                                            tmpMatrix.reset();
                                            float scale = 25f * SailUnited.density;
                                            tmpMatrix.setScale(scale, scale, 0f, 0f);
                                            float heading = b.getHeading();
                                            tmpMatrix.postRotate(heading);
                                            float tx = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + ox;
                                            float ty = MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale) + oy;
                                            tmpMatrix.postTranslate(tx, ty);
                                            tmpPath.reset();
                                            Shapes.sailCurve.transform(tmpMatrix, tmpPath);
                                            Paints.greyStroke.setColor(b.getColor());
                                            if (controlState == CONTROL_HEADING_SAILS) {
                                                Paints.blackStroke.setAlpha(130);
                                                Paints.greyStroke.setAlpha(130);
                                            }
                                            canvas.drawPath(tmpPath, Paints.greyStroke);
                                            canvas.drawPath(tmpPath, Paints.blackStroke);
                                            if (zoom < 1.0d && controlState == CONTROL_NORMAL) {
                                                tmpMatrix.reset();
                                                float nameX = MercatorMath.wrapDeltaScaled(b.getLongitude(), cameraLon, canvasWidth, zoomScale) + ox;
                                                float nameY = -25f + oy + MercatorMath.mercatorOffset(b.getLatitude(), cameraLat, canvasHeight, zoomScale);
                                                tmpMatrix.postTranslate(nameX, nameY);
                                                String name = b.getName();
                                                canvas.drawText(name, nameX, nameY, Paints.smallShadowText);
                                            }
                                        }
                                        i++;
                                    }
                                    tmpMatrix.reset();
                                    float scale = 30f * SailUnited.density;
                                    tmpMatrix.setScale(scale, scale, 0f, 0f);
                                    float heading = boat.getHeading();
                                    tmpMatrix.postRotate(heading);
                                    float tx = MercatorMath.wrapDeltaScaled(boat.getLongitude(), cameraLon, canvasWidth, zoomScale) + ox;
                                    float ty = MercatorMath.mercatorOffset(boat.getLatitude(), cameraLat, canvasHeight, zoomScale) + oy;
                                    tmpMatrix.postTranslate(tx, ty);
                                    tmpPath.reset();
                                    Shapes.sailCurve.transform(tmpMatrix, tmpPath);
                                    Paints.greyStroke.setColor(boat.getColor());
                                    if (controlState == CONTROL_HEADING_SAILS) {
                                        Paints.blackStroke.setAlpha(130);
                                        Paints.greyStroke.setAlpha(130);
                                    }
                                    canvas.drawPath(tmpPath, Paints.greyStroke);
                                    canvas.drawPath(tmpPath, Paints.blackStroke);
                                    tmpMatrix.reset();
                                    float nameX = MercatorMath.wrapDeltaScaled(boat.getLongitude(), cameraLon, canvasWidth, zoomScale) + ox;
                                    float nameY = -25f + oy + MercatorMath.mercatorOffset(boat.getLatitude(), cameraLat, canvasHeight, zoomScale);
                                    tmpMatrix.postTranslate(nameX, nameY);
                                    String name = boat.getName();
                                    canvas.drawText(name, nameX, nameY, Paints.lightShadowText);
                                }

                                // Gates are drawn in every control state.
                                Gate[] gates = race.getGates();
                                if (gates != null) {
                                    int ei = 0;
                                    while (ei < gates.length) {
                                        Gate gate = gates[ei];
                                        float leftX = MercatorMath.wrapDeltaScaled(gate.leftLon, cameraLon, canvasWidth, zoomScale) + ox;
                                        float leftY = MercatorMath.mercatorOffset(gate.leftLat, cameraLat, canvasHeight, zoomScale) + oy;
                                        float rightX = MercatorMath.wrapDeltaScaled(gate.rightLon, cameraLon, canvasWidth, zoomScale) + ox;
                                        float rightY = oy + MercatorMath.mercatorOffset(gate.rightLat, cameraLat, canvasHeight, zoomScale);
                                        int halfW = leftFlagBitmap.getWidth() / 2;
                                        int flagH = leftFlagBitmap.getHeight();
                                        Paints.darkStroke.setARGB(255, 200, 233, 233);
                                        canvas.drawLine(leftX, leftY, rightX, rightY, Paints.darkStroke);
                                        canvas.drawBitmap(leftFlagBitmap, leftX - halfW, leftY - flagH, Paints.bitmapPaint);
                                        canvas.drawBitmap(rightFlagBitmap, rightX - halfW, rightY - flagH, Paints.bitmapPaint);
                                        ei++;
                                    }
                                }

                                // These four bounds are the same west, top, east and bottom values
                                // as in drawFrame.
                                if (controlState == CONTROL_NORMAL) {
                                    float westEdge = MercatorMath.edgeLongitude(AppConstants.EDGE_WEST, cameraLon, canvasWidth, zoomScale);
                                    float[] bounds = {
                                        westEdge,
                                        MapUtil.inverseMercatorY(MercatorMath.mercatorY(cameraLat) + (canvasHeight / 2f) * zoomScale),
                                        MercatorMath.edgeLongitude(AppConstants.EDGE_EAST, cameraLon, canvasWidth, zoomScale),
                                        MapUtil.inverseMercatorY(MercatorMath.mercatorY(cameraLat) - (canvasHeight / 2f) * zoomScale)
                                    };
                                    boolean inBounds = MapUtil.isWithinBounds(bounds, boatLon, boatLat);
                                    if (!inBounds) {
                                        float boatScreenX = MercatorMath.wrapDeltaScaled(boatLon, cameraLon, canvasWidth, zoomScale);
                                        float boatScreenY = MercatorMath.mercatorOffset(boatLat, cameraLat, canvasHeight, zoomScale);
                                        float centerX = canvasWidth / 2f;
                                        float centerY = canvasHeight / 2f;
                                        float angleRad = (float)Math.atan2(centerY - boatScreenY, centerX - boatScreenX);
                                        angleRad = (float)((double)angleRad - 1.5707963267948966d);
                                        float angleDeg = (float)((double)angleRad * 57.29577951308232d);
                                        tmpMatrix.reset();
                                        int halfCircleW = circlePointerBitmap.getWidth() / 2;
                                        int halfCircleH = circlePointerBitmap.getHeight() / 2;
                                        tmpMatrix.setTranslate(-halfCircleW, -halfCircleH);
                                        tmpMatrix.postRotate(angleDeg);
                                        tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
                                        canvas.drawBitmap(circlePointerBitmap, tmpMatrix, Paints.bitmapPaint);
                                        tmpMatrix.reset();
                                        int halfBoatW = boatIconBitmap.getWidth() / 2;
                                        int halfBoatH = boatIconBitmap.getHeight() / 2;
                                        tmpMatrix.setTranslate(-halfBoatW, -halfBoatH);
                                        tmpMatrix.postRotate(-angleDeg);
                                        tmpMatrix.postTranslate(0f, -50f * SailUnited.density);
                                        tmpMatrix.postRotate(angleDeg);
                                        tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
                                        canvas.drawBitmap(boatIconBitmap, tmpMatrix, Paints.bitmapPaint);
                                    }
                                    // Unlike drawFrame, a missing next gate here only skips the
                                    // gate pointer instead of ending the frame.
                                    Gate targetGate = race.getGate(boat.getNextGate());
                                    if (targetGate != null) {
                                        float targetLon = targetGate.leftLon;
                                        float targetLat = targetGate.leftLat;
                                        inBounds = MapUtil.isWithinBounds(bounds, targetLon, targetLat);
                                        if (!inBounds) {
                                            float targetScreenX = MercatorMath.wrapDeltaScaled(targetLon, cameraLon, canvasWidth, zoomScale);
                                            float targetScreenY = MercatorMath.mercatorOffset(targetLat, cameraLat, canvasHeight, zoomScale);
                                            float centerX = canvasWidth / 2f;
                                            float centerY = canvasHeight / 2f;
                                            float angleRad = (float)Math.atan2(centerY - targetScreenY, centerX - targetScreenX);
                                            angleRad = (float)((double)angleRad - 1.5707963267948966d);
                                            float angleDeg = (float)((double)angleRad * 57.29577951308232d);
                                            tmpMatrix.reset();
                                            int halfCircleW = circlePointerWhiteBitmap.getWidth() / 2;
                                            int halfCircleH = circlePointerWhiteBitmap.getHeight() / 2;
                                            tmpMatrix.setTranslate(-halfCircleW, -halfCircleH);
                                            tmpMatrix.postRotate(angleDeg);
                                            tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
                                            canvas.drawBitmap(circlePointerWhiteBitmap, tmpMatrix, Paints.bitmapPaint);
                                            tmpMatrix.reset();
                                            int halfGateW = gateIconBitmap.getWidth() / 2;
                                            int halfGateH = gateIconBitmap.getHeight() / 2;
                                            tmpMatrix.setTranslate(-halfGateW, -halfGateH);
                                            tmpMatrix.postRotate(-angleDeg);
                                            tmpMatrix.postTranslate(0f, -50f * SailUnited.density);
                                            tmpMatrix.postRotate(angleDeg);
                                            tmpMatrix.postTranslate(canvasWidth / 2f, canvasHeight / 2f);
                                            canvas.drawBitmap(gateIconBitmap, tmpMatrix, Paints.bitmapPaint);
                                        }
                                    }
                                } else if (controlState == CONTROL_HEADING_SAILS) {
                                    int imageSelectedIndex = ImageAdapter.selectedIndex;
                                    if (imageSelectedIndex != chartIndex) {
                                        polarNeedsRebuild = true;
                                        chartIndex = imageSelectedIndex;
                                    }
                                    int rLon = Math.round(boatLon);
                                    int rLat = Math.round(boatLat);
                                    // Without a wind tile the whole heading overlay, including the
                                    // ring and the texts, is skipped for this frame.
                                    WindGrid grid = WindManager.getTile(map, rLat, rLon, WindManager.DEFAULT_TILE);
                                    if (grid != null) {
                                        float windHeading = grid.interpolateHeading(boatLat, boatLon);
                                        int ringPadding = padding;
                                        float span = (availableSize - ringPadding) / 2f;
                                        int ringW = headingRingBitmap.getWidth();
                                        float scaleFactor = availableSize / (ringW + ringPadding);
                                        canvas.drawPath(polarPath, Paints.shadeFill);
                                        canvas.drawPath(polarPath, Paints.charcoalStroke);
                                        if (canvas != null) { // polar overlay drawing
                                            float pLat = race.getSelectedBoat().getLatitude();
                                            float pLon = race.getSelectedBoat().getLongitude();
                                            int pRLon = Math.round(pLon);
                                            int pRLat = Math.round(pLat);
                                            WindGrid pGrid = WindManager.getTile(map, pRLat, pRLon, WindManager.DEFAULT_TILE);
                                            if (pGrid != null) {
                                                int pHeading = pGrid.interpolateHeading(pLat, pLon);
                                                if (pHeading != -1) {
                                                    float pSpeed = pGrid.getSpeedMs(pLat, pLon);
                                                    int adjHeading = -headingDegrees + pHeading;
                                                    if (adjHeading >= 360) {
                                                        adjHeading %= 360;
                                                    } else if (adjHeading < 0) {
                                                        adjHeading = -(adjHeading % 360);
                                                    }
                                                    if (polarNeedsRebuild) {
                                                        Sail pSail = race.getSelectedBoat().getSailSet().getSail(chartIndex);
                                                        int i = 0;
                                                        for (; i <= 180; i++) {
                                                            Angle angle = new Angle(i);
                                                            Speed speedObj = new Speed(pSpeed, SpeedUnit.MS);
                                                            double interpolated = pSail.interpolate(angle, speedObj).getValue();
                                                            float r = (float)interpolated;
                                                            polarRadii[i] = r;
                                                        }
                                                        for (i = 181; i < 360; i++) {
                                                            polarRadii[i] = polarRadii[360 - i];
                                                        }
                                                        polarPathsAtBest.clear();
                                                        polarPathsBelowBest.clear();
                                                        boolean seg = false;
                                                        Path abovePath = null;
                                                        Path currentPath = null;
                                                        Path belowPath = null;
                                                        for (i = 1; i < 360; i++) {
                                                            float r = polarRadii[i];
                                                            if (r < polarEnvelope[i]) {
                                                                if (abovePath != null) {
                                                                    polarPathsAtBest.add(abovePath);
                                                                    abovePath = null;
                                                                }
                                                                if (belowPath == null) {
                                                                    currentPath = new Path();
                                                                    seg = true;
                                                                    belowPath = currentPath;
                                                                }
                                                            } else {
                                                                if (belowPath != null) {
                                                                    polarPathsBelowBest.add(belowPath);
                                                                    belowPath = null;
                                                                }
                                                                if (abovePath == null) {
                                                                    abovePath = new Path();
                                                                    seg = true;
                                                                    currentPath = abovePath;
                                                                }
                                                            }
                                                            float rad = (float)((double)i * 0.017453292519943295);
                                                            float x = (float)(-r * Math.sin(rad));
                                                            float y = (float)(-r * Math.cos(rad));
                                                            if (seg) {
                                                                currentPath.moveTo(x, y);
                                                                seg = false;
                                                            }
                                                            currentPath.lineTo(x, y);
                                                        }
                                                        if (abovePath != null) polarPathsAtBest.add(abovePath);
                                                        if (belowPath != null) polarPathsBelowBest.add(belowPath);
                                                        tmpMatrix.reset();
                                                        tmpMatrix.setScale(polarScale, polarScale, 0f, 0f);
                                                        tmpMatrix.postRotate(pHeading);
                                                        tmpMatrix.postTranslate(viewCenterX, viewCenterY);
                                                        for (i = 0; i < polarPathsAtBest.size(); i++) {
                                                            Path p = (Path)polarPathsAtBest.get(i);
                                                            p.transform(tmpMatrix);
                                                        }
                                                        for (i = 0; i < polarPathsBelowBest.size(); i++) {
                                                            Path p = (Path)polarPathsBelowBest.get(i);
                                                            p.transform(tmpMatrix);
                                                        }
                                                        polarNeedsRebuild = false;
                                                    }
                                                    int i = 0;
                                                    for (; i < polarPathsAtBest.size(); i++) {
                                                        Path p = (Path)polarPathsAtBest.get(i);
                                                        canvas.drawPath(p, Paints.redStroke);
                                                    }
                                                    for (i = 0; i < polarPathsBelowBest.size(); i++) {
                                                        Path p = (Path)polarPathsBelowBest.get(i);
                                                        canvas.drawPath(p, Paints.greenStroke);
                                                    }
                                                    selectedSpeed = polarRadii[adjHeading];
                                                    float angleRad = (float)((double)(-headingDegrees) * 0.017453292519943295);
                                                    float endX = (float)(-selectedSpeed * Math.sin(angleRad));
                                                    float endY = (float)(-selectedSpeed * Math.cos(angleRad));
                                                    float scaledX = endX * polarScale;
                                                    float scaledY = endY * polarScale;
                                                    float drawX = scaledX + viewCenterX;
                                                    float drawY = scaledY + viewCenterY;
                                                    canvas.drawLine(viewCenterX, viewCenterY, drawX, drawY, Paints.darkStroke);
                                                    Paints.darkFill.setARGB(120, 255, 255, 255);
                                                    canvas.drawCircle(drawX, drawY, 5f, Paints.darkFill);
                                                }
                                            }
                                        }
                                        tmpMatrix.reset();
                                        float sailScale = 30f * SailUnited.density;
                                        tmpMatrix.setScale(sailScale, sailScale, 0f, 0f);
                                        tmpMatrix.postRotate(sailAngle);
                                        tmpMatrix.postTranslate(viewCenterX, viewCenterY);
                                        tmpPath.reset();
                                        Shapes.sailCurve.transform(tmpMatrix, tmpPath);
                                        Paints.greyStroke.setColor(boat.getColor());
                                        canvas.drawPath(tmpPath, Paints.greyStroke);
                                        Paints.blackStroke.setAlpha(255);
                                        canvas.drawPath(tmpPath, Paints.blackStroke);
                                        tmpMatrix.reset();
                                        float tx = viewCenterX - headingRingBitmap.getWidth() / 2;
                                        float ty = viewCenterY - headingRingBitmap.getHeight() / 2;
                                        tmpMatrix.postTranslate(tx, ty);
                                        tmpMatrix.postScale(scaleFactor, scaleFactor, viewCenterX, viewCenterY);
                                        canvas.drawBitmap(headingRingBitmap, tmpMatrix, Paints.bitmapPaint);
                                        tmpMatrix.reset();
                                        tx = viewCenterX - windIndicatorBitmap.getWidth() / 2f;
                                        ty = viewCenterY - headingRingBitmap.getHeight() / 2f;
                                        tmpMatrix.postTranslate(tx, ty);
                                        tmpMatrix.postScale(scaleFactor, scaleFactor, viewCenterX, viewCenterY);
                                        tmpMatrix.postRotate(windHeading, viewCenterX, viewCenterY);
                                        canvas.drawBitmap(windIndicatorBitmap, tmpMatrix, Paints.bitmapPaint);
                                        tmpMatrix.reset();
                                        tx = (canvasWidth - (float)headingRingThingyBitmap.getWidth()) / 2f;
                                        ty = viewCenterY - headingRingBitmap.getHeight() / 2f;
                                        ty = ty - (float)headingRingThingyBitmap.getHeight() / 4f;
                                        tmpMatrix.postTranslate(tx, ty);
                                        tmpMatrix.postScale(scaleFactor, scaleFactor, viewCenterX, viewCenterY);
                                        tmpMatrix.postRotate(sailAngle, viewCenterX, viewCenterY);
                                        canvas.drawBitmap(headingRingThingyBitmap, tmpMatrix, Paints.bitmapPaint);
                                        // Keeps headingDegrees in step with sailAngle, so the next
                                        // frame's polar lookup uses the new heading.
                                        int curDeg = (int)sailAngle;
                                        if (curDeg != headingDegrees) {
                                            headingDegrees = curDeg;
                                            MapUtil.vibrate(map, 10);
                                        }
                                        int displayDeg = curDeg % 360;
                                        if (displayDeg < 0) {
                                            displayDeg += 360;
                                        }
                                        String degStr = new StringBuilder(String.valueOf(displayDeg)).append("\u00b0").toString();
                                        float degWidth = Paints.titleText.measureText(degStr);
                                        canvas.drawText(degStr, viewCenterX - degWidth / 2f, viewCenterY - span / 2f, Paints.titleText);
                                        float knotsVal = (float)(Math.round(Preferences.convertSpeedToKnots(selectedSpeed) * 100.0d) / 100.0d);
                                        String speedStr = new StringBuilder(String.valueOf(knotsVal)).append(Preferences.getSpeedUnitLabel()).toString();
                                        float speedWidth = Paints.titleText.measureText(speedStr);
                                        canvas.drawText(speedStr, viewCenterX - speedWidth / 2f, viewCenterY + span / 2f, Paints.titleText);
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }

            // The blink frame advances once more than blinkIntervalMs has passed, wrapping from 3
            // to 0, and forces a redraw so the marker animates.
            if (now - lastFrameTime > blinkIntervalMs) {
                blinkFrame++;
                if (blinkFrame > 3) {
                    blinkFrame = 0;
                }
                lastFrameTime = now;
                redrawNeeded = true;
            }

            // Timed loads start only outside heading mode and only when none is pending, using the
            // same steps as startTimerTask.
            if (now - lastTimerTime > timerIntervalMs && controlState != CONTROL_HEADING_SAILS && false == loadPending) {
                loadPending = true;
                redrawNeeded = true;
                final LoadThread loadThread = new LoadThread(this, now);
                loadThread.start();
            }
        }
    }
}
