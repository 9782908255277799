/*
 * Mutable fingerprint record whose constructor starts an empty SparseArray, so readings can be put
 * keyed by AP number.
 */
package jxl.LocalLocateCore.server;

import android.util.SparseArray;

/**
 * 一条指纹: 所在楼房/楼层/坐标, 以及 AP编号 -> RSSI
 */
public class FingerInfo {
	public int Id;
	public String Building;
	public String Floor;
	public double Xcor;
	public double Ycor;
	public int ApNo;
	public SparseArray<Byte> WifiMapArray;

	public FingerInfo() {
		WifiMapArray = new SparseArray<Byte>();
	}
}
