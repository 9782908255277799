/*
 * Marks a pixel rectangle inside a GlTexture and precomputes its UV corners by dividing its edges
 * by the texture's padded size.
 */
package com.jalbemex.frm.map3d.helper;

public class TextureRegion {
	private float x;
	private float y;
	private float uLeft;
	private float vTop;
	private float uRight;
	private float vBottom;
	private int width;
	private int height;
	GlTexture texture;
	
	public TextureRegion(GlTexture texture, float x, float y, int width, int height)
	{
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.texture = texture;
		// Example: x = 0 and width = 100 in a texture padded to 128 give uLeft 0 and uRight
		// 0.78125. Nothing is clamped, so a region taller than the padded height gives V above 1.
		uLeft = x * 1.0f / texture.getPaddedWidth();
		vTop = y * 1.0f / texture.getPaddedHeight();
		uRight = (width+x) * 1.0f / texture.getPaddedWidth();
		vBottom = (height+y) * 1.0f / texture.getPaddedHeight();
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public GlTexture getTexture()
	{
		return texture;
	}

	public float getLeftU()
	{
		return uLeft;
	}

	public float getTopV()
	{
		return vTop;
	}

	public float getRightU()
	{
		return uRight;
	}

	public float getBottomV()
	{
		return vBottom;
	}
	
}
