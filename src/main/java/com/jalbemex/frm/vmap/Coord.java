package com.jalbemex.frm.vmap;

import com.google.gson.annotations.SerializedName;

/**
 * A point of the map file, in millimetres; y is at or below 0.
 */
public class Coord {
	@SerializedName("x")
	public int mX;
	@SerializedName("y")
	public int mY;
}
