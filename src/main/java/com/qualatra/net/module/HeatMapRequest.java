/*
 * Asks for the heat map of one floor, given as a string, of mall indoorId.
 */
package com.qualatra.net.module;

//热力图请求参数
public class HeatMapRequest extends BaseRequest {
	public int indoorId;
	public String floor;
}
