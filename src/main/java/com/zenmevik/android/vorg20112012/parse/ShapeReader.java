/*
 * Parses a binary polygon file into Android Paths and hands each to a MapPiece. load reads the
 * whole stream into memory, checks a 3-byte header against MAGIC, and readPolygons then walks
 * 3-byte signed records: a polygon count, then for each polygon a point count and
 * latitude/longitude pairs. Coordinates are divided by SCALE, latitude is clamped and
 * Mercator-projected, and each closed Path is added to the map.
 */
package com.zenmevik.android.vorg20112012.parse;

import android.graphics.Path;

import com.zenmevik.android.vorg20112012.map.MapPiece;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final public class ShapeReader {
	private final MapPiece map;
	public static final int DEFAULT_LAYER = 0;
	private final byte[] buffer;
	/**
	 * Stored coordinates are integers in 1/20000 degree, so a record of 200000 means 10 degrees.
	 */
	private static final float SCALE = 20000;
	private static final int MAGIC = 5588787;
	private static final int RECORD_SIZE = 3;
	
	public ShapeReader(MapPiece map) {
		buffer = new byte[RECORD_SIZE];
		this.map = map;
	}

	private int readInt24(byte[] b, int offs) {
		// Uses the shared scratch buffer, so calls must not overlap; an offset within 3 bytes of
		// the array end throws ArrayIndexOutOfBoundsException.
		System.arraycopy(b, offs, buffer, 0, buffer.length);
		
		int result = 0;
		if((0x80 & buffer[0]) == 0) result = 0;
		else result = -1;
		
		int length = buffer.length;
		for (int i = 0; i < length; i++) {
			result <<= 8;
			result |= 0xff & buffer[i];
		}
		return result;
	}
	
	/**
	 * Reads one polygon starting at offs, point count first, adds it to the given layer and
	 * returns the offset just past its last point.
	 */
	private final int readPolygon(byte[] b, int offs, int layer) {
		int points = readInt24(b, offs);
		offs += RECORD_SIZE;
		int y1 = readInt24(b, offs);
		offs += RECORD_SIZE;
		int x1 = readInt24(b, offs);
		offs += RECORD_SIZE;
		float mercX = (float) x1 / SCALE;
		float latitude = (float) y1 / SCALE;
		// Clamping keeps tan and sec finite; near 90 degrees the projected y would grow without
		// bound.
		if (latitude > 85) latitude = 85;
		else if (latitude < -83) latitude = -83;
		float latRad = (float) (latitude * (Math.PI / 180.0));
		double val = 1 / Math.cos(latRad);
		// y = -ln(tan φ + sec φ) converted to degrees; latitude 45 gives ln(1 + 1.414) = 0.881
		// rad, so y is about -50.5, and northern points get smaller y as on a canvas whose y grows
		// downward.
		float mercY = (float) ((float) Math
				.log(Math.tan(latRad) + val) * -1
				/ (Math.PI / 180.0));

		Path p = new Path();
		p.moveTo(mercX, mercY);

		// The first point went to moveTo, so the loop starts at 1; a count of 0 or 1 leaves a
		// one-point path.
		for (int i = 1; i < points; i++) {
			y1 = readInt24(b, offs);
			offs += RECORD_SIZE;
			x1 = readInt24(b, offs);
			offs += RECORD_SIZE;
			mercX = (float) x1 / SCALE;
			latitude = (float) y1 / SCALE;
			
			if (latitude > 85) latitude = 85;
			else if (latitude < -83) latitude = -83;
			
			latRad = (float) (latitude * (Math.PI / 180.0));
			val = 1 / Math.cos(latRad);
			mercY = (float) ((float) Math.log(Math.tan(latRad) + val)
					* -1 / (Math.PI / 180.0));
			p.lineTo(mercX, mercY);
		}

		// close() joins the last point back to the first.
		p.close();
		map.addPath(layer, p);
		return offs;
	}
	
	private final void readPolygons(byte[] b, int offs) {

		// The count is read at fixed offset 3, just after the header, not at offs; load passes 3,
		// so the two agree.
		int polygonCount = readInt24(b, RECORD_SIZE);
		offs += RECORD_SIZE;

		// Each polygon is decoded inline the same way as readPolygon, always onto DEFAULT_LAYER.
		for (int i = 0; i < polygonCount; i++) {
			int points = readInt24(b, offs);
			offs += RECORD_SIZE;
			int y1 = readInt24(b, offs);
			offs += RECORD_SIZE;
			int x1 = readInt24(b, offs);
			offs += RECORD_SIZE;

			float mercX = (float) x1 / SCALE;
			float latitude = (float) y1 / SCALE;
			if (latitude > 85) latitude = 85;
			else if (latitude < -83) latitude = -83;
			float latRad = (float) (latitude * (Math.PI / 180.0));
			double val = 1 / Math.cos(latRad);
			float mercY = (float) ((float) Math
					.log(Math.tan(latRad) + val) * -1
					/ (Math.PI / 180.0));

			Path p = new Path();
			p.moveTo(mercX, mercY);

			for (int c = 1; c < points; c++) {
				y1 = readInt24(b, offs);
				offs += RECORD_SIZE;
				x1 = readInt24(b, offs);
				offs += RECORD_SIZE;
				mercX = (float) x1 / SCALE;
				latitude = (float) y1 / SCALE;
				if (latitude > 85) latitude = 85;
				else if (latitude < -83) latitude = -83;
				latRad = (float) (latitude * (Math.PI / 180.0));
				val = 1 / Math.cos(latRad);
				mercY = (float) ((float) Math
						.log(Math.tan(latRad) + val) * -1 / (Math.PI / 180.0));
				p.lineTo(mercX, mercY);
			}

			p.close();
			map.addPath(DEFAULT_LAYER, p);
		}
	}

	/**
	 * Reads the stream to its end. The first 3 bytes must equal MAGIC, or an IOException is
	 * thrown.
	 */
	public final void load(InputStream stream) throws IOException {
		// The whole stream is held in memory because records are read by absolute offset.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int read;
		while ((read = stream.read(chunk)) != -1) bytes.write(chunk, 0, read);
		byte[] buffer = bytes.toByteArray();
		// A stream shorter than 3 bytes throws here from readInt24.
		int magic = readInt24(buffer, 0);
		if(magic != MAGIC) throw new IOException("Unsupported format");
		readPolygons(buffer, RECORD_SIZE);
	}

}
