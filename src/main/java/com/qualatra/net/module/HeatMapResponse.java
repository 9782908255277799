/*
 * Heat map reply: image and createtime strings with the xMin, yMin, xMax and yMax bounds.
 */
package com.qualatra.net.module;

//返回参数：热力图
public class HeatMapResponse extends BaseResponse {
	public double xMin;
	public double yMin;
	public double xMax;
	public double yMax;
	public String image;
	public String createtime;
	
	public HeatMapResponse() {
		
	}
}
