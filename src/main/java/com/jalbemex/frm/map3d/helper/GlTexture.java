/*
 * Wraps a bitmap as a GL texture and keeps two sizes: the bitmap's real width and height, and the
 * power-of-two sizes used for the texture. TextureRegion divides pixel coordinates by the padded
 * sizes.
 */
package com.jalbemex.frm.map3d.helper;

import android.graphics.Bitmap;

import com.jalbemex.frm.map3d.util.LoaderUtil;

public class GlTexture {
    private int id;
    private int width;
    private int height;
    private int paddedWidth;
    private int paddedHeight;

    public GlTexture(Bitmap bitmap)
    {
        this(bitmap, false);
    }

    public GlTexture(Bitmap bitmap, boolean repeat)
    {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Example: a 300 x 70 bitmap gives 512 x 128. A bitmap larger than 1024 on a side gets
        // 2048.
        paddedWidth = nextPowerOfTwo(width);
        paddedHeight = nextPowerOfTwo(height);
        id = LoaderUtil.initTexture(bitmap, paddedWidth, paddedHeight, repeat);
    }

    // smallest power of two >= size, clamped to the range 16..2048
    private int nextPowerOfTwo(int size)
    {
        // Exact powers map to themselves, for example 1024 fails the first test and returns 1024.
        if (size > 1024)
            return 2048;
        if (size > 512)
            return 1024;
        if (size > 256)
            return 512;
        if (size > 128)
            return 256;
        if (size > 64)
            return 128;
        if (size > 32)
            return 64;
        if (size > 16)
            return 32;
        return 16;
    }

    public int getPaddedWidth()
    {
        return paddedWidth;
    }

    public int getPaddedHeight()
    {
        return paddedHeight;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getId()
    {
        return id;
    }
}
