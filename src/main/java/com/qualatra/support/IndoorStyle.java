/*
 * Name and description pair for one style entry; plain data only.
 */
package com.qualatra.support;

public class IndoorStyle {
	public String name;
	public String desc;
}
