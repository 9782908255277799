/*
 * Stores one RGBA color both as floats in 0..1 and as 0..255 integers for red, green and blue. It
 * can be built from floats, integers, another Color4 or a color string, and can hand the floats to
 * OpenGL as a buffer. Constructors keep the two forms in step, but each setter changes only the
 * form it names.
 */
package com.jalbemex.frm.map3d.helper;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * RGB Color' container
 */
public class Color4
{
	/**
	 * Red
	 */
	private float red;
	/**
	 * Green
	 */
	private float green;
	/**
	 * Blue
	 */
	private float blue;
	/**
	 * Alpha
	 */
	private float alpha;

	private int iRed;
	private int iGreen;
	private int iBlue;

	public Color4()
	{
		super();
	}

	public Color4(float r, float g, float b, float a)
	{
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
		// Truncates rather than rounds, so 0.5 becomes 127.
		this.iRed = (int) (r * 255);
		this.iGreen = (int) (g * 255);
		this.iBlue = (int) (b * 255);
	}

	public Color4(int r, int g, int b)
	{
		// Divides by 255f, so 51 becomes 0.2 and 255 becomes 1.0; alpha is fixed at opaque.
		this.red = r / 255f;
		this.green = g / 255f;
		this.blue = b / 255f;
		this.alpha = 1.0f;
		this.iRed = r;
		this.iGreen = g;
		this.iBlue = b;
	}

	public Color4(int r, int g, int b, int a)
	{
		this.red = r / 255f;
		this.green = g / 255f;
		this.blue = b / 255f;
		this.alpha = a / 255f;
		this.iRed = r;
		this.iGreen = g;
		this.iBlue = b;
	}

	/**
	 * Goes through the float constructor, so the integer fields are recomputed from the floats by
	 * truncation.
	 */
	public Color4(Color4 color4)
	{
		this(color4.getR(), color4.getG(), color4.getB(), color4.getA());
	}

	/**
	 * #FF33B5E5
	 * 
	 * @param hex
	 */
	public Color4(String hex)
	{
		this(Color4.valueOf(hex));
	}

	public static Color4 valueOf(String c)
	{
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		int color = Color.parseColor(c);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int a = Color.alpha(color);
		Color4 c4 = new Color4(r, g, b, a);
		return c4;
	}

	public float getR()
	{
		return red;
	}

	public void setR(float r)
	{
		this.red = r;
	}

	public float getG()
	{
		return green;
	}

	public void setG(float g)
	{
		this.green = g;
	}

	public float getB()
	{
		return blue;
	}

	public void setB(float b)
	{
		this.blue = b;
	}

	public float getA()
	{
		return alpha;
	}

	public void setA(float a)
	{
		this.alpha = a;
	}

	public int getiR()
	{
		return iRed;
	}

	public void setiR(int iR)
	{
		this.iRed = iR;
	}

	public int getiG()
	{
		return iGreen;
	}

	public void setiG(int iG)
	{
		this.iGreen = iG;
	}

	public int getiB()
	{
		return iBlue;
	}

	public void setiB(int iB)
	{
		this.iBlue = iB;
	}

	/**
	 * Return the OpenGL
	 * <p>
	 * {@link FloatBuffer}
	 */
	public FloatBuffer asFloatBuffer()
	{
		// Four floats of four bytes each, in native order. Position is reset to 0 so GL reads from
		// the first value, and each call allocates a new direct buffer.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer fbuffer = byteBuffer.asFloatBuffer();
		fbuffer.put(new float[]
		{ red, green, blue, alpha });
		fbuffer.position(0);
		return fbuffer;
	}
}
