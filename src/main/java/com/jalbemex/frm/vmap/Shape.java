package com.jalbemex.frm.vmap;

import com.google.gson.annotations.SerializedName;

/**
 * One shape of a floor: a closed outline (indices into Layer.coords, the last point not repeated)
 * with its id, name, level code, style (3 invalid, 4 unknown, 5 shop, 6 facility, 7 stairs or
 * lift, 8 floor ground), type and centre.
 */
public class Shape {
	@SerializedName("id")
	public int mId;
	@SerializedName("name")
	public String mName = "";
	@SerializedName("center")
	public Coord mCenter;
	@SerializedName("level")
	public int mLevel;
	@SerializedName("style")
	public int mStyle;
	@SerializedName("points")
	public int[] mPoints;
	@SerializedName("type")
	public int mType;
}
