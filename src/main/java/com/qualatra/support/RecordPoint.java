/*
 * Mutable pair of double x and y coordinates with no behavior.
 */
package com.qualatra.support;

public class RecordPoint {
	public double x;
	public double y;
}
