/*
 * Carries one position fix: a floor code plus x and y, held in public fields that the constructor
 * sets.
 */
package jxl.LocalLocateCore.protocol;

/**
 * 定位结果: 楼层编码和坐标
 */
public class LocationPoint {
	public String Floor;
	public double Xcor;
	public double Ycor;

	public LocationPoint(String code, double x, double y) {
		this.Floor = code;
		this.Xcor = x;
		this.Ycor = y;
	}
}
