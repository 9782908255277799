/*
 * Mutable holder for a block's id and centre point, with no behaviour.
 */
package jxl.LocalLocateCore.server;

/**
 * 指纹块: 编号和中心点
 */
public class Block {
	public int Id;
	public double MidX;
	public double MidY;
}
