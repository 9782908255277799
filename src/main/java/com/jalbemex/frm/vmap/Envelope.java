package com.jalbemex.frm.vmap;

import com.google.gson.annotations.SerializedName;

/**
 * The bounds of a floor, in whole metres; y is at or below 0.
 */
public class Envelope {
	@SerializedName("minx")
	public int _minx;
	@SerializedName("miny")
	public int _miny;
	@SerializedName("maxx")
	public int _maxx;
	@SerializedName("maxy")
	public int _maxy;
}
