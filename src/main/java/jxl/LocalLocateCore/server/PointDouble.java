/*
 * Mutable point record; the three-argument constructor sets floor and coordinates and leaves
 * Distance and Weight at zero.
 */
package jxl.LocalLocateCore.server;

/**
 * 定位点, 作为近邻时带距离和权值
 */
public class PointDouble {
	public String Floor;
	public double Xcor;
	public double Ycor;
	public double Distance;
	public double Weight;

	public PointDouble() {
	}

	public PointDouble(String floor, double x, double y) {
		this.Floor = floor;
		this.Xcor = x;
		this.Ycor = y;
	}
}
