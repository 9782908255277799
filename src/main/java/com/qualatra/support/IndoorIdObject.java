/*
 * Pairs a string mid with an integer indoor id; it has no logic.
 */
package com.qualatra.support;

public class IndoorIdObject {
	public String mid;
	public int indoorId;
}
