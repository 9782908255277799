package com.jalbemex.frm.vmap;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * One floor of a building's vector map, read from its map file (JSON, see the README).
 */
public class Layer {

	public Shape[] shapes;
	public Coord[] coords;
	public Envelope envelope;
	public float angle;

	public Layer() {
	}

	/**
	 * Reads the file; false when it holds no shapes. Malformed data throws.
	 */
	public boolean readmap(String path) throws Exception {
		Layer read;
		try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			read = new Gson().fromJson(in, Layer.class);
		}
		if (read == null || read.shapes == null || read.coords == null || read.envelope == null) {
			return false;
		}
		shapes = read.shapes;
		coords = read.coords;
		envelope = read.envelope;
		angle = read.angle;
		return true;
	}

	public float getAngle() {
		return angle;
	}

	public void clear() {
		shapes = null;
		coords = null;
	}

	/**
	 * Whether the point (in metres) lies inside the shape's outline (ray casting).
	 */
	public boolean inPolygon(Shape s, float x, float y) {
		float px = x * 1000, py = y * 1000;
		boolean inside = false;
		int n = s.mPoints.length;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Coord a = coords[s.mPoints[i]];
			Coord b = coords[s.mPoints[j]];
			if ((a.mY > py) != (b.mY > py)
					&& px < (float) (b.mX - a.mX) * (py - a.mY) / (b.mY - a.mY) + a.mX) {
				inside = !inside;
			}
		}
		return inside;
	}
}
