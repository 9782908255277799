/*
 * Names slots of a 16-float column-major matrix, where the index is column*4 + row. For example,
 * M12 = 2*4 + 1 = 9.
 */
package com.jalbemex.frm.map3d.math;

public class MatrixIndex {
	public static final int M00 = 0;
	public static final int M01 = 4;
	public static final int M02 = 8;
	public static final int M03 = 12;
	public static final int M10 = 1;
	public static final int M11 = 5;
	public static final int M12 = 9;
	public static final int M13 = 13;
	public static final int M20 = 2;
	public static final int M21 = 6;
	public static final int M22 = 10;
	public static final int M23 = 14;
	public static final int M30 = 3;
	public static final int M31 = 7;
	public static final int M32 = 11;
	public static final int M33 = 15;
}
