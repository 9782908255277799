/*
 * Bare mutable holder with two public fields and no behaviour.
 */
package jxl.LocalLocateCore.server;

/**
 * 两条指纹的比较结果: 共同AP个数和共同AP上的RSSI距离
 */
public class Mesc {
	public int MatchApNo;
	public double Mesc;
}
