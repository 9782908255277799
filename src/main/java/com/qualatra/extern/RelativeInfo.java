/*
 * Holds a space's floor number, id, name and type, each marked with Gson's @Expose.
 */
package com.qualatra.extern;

import com.google.gson.annotations.Expose;

public class RelativeInfo {
	@Expose
	public float floornumber;
	@Expose
	public int spaceId;
	@Expose
	public String spaceName;
	@Expose
    public int spaceType;
	 
}
