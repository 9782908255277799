/*
 * Keeps a text color as a packed ARGB int and a text size, defaulting to a color parsed from a hex
 * string and a size of 30.
 */
package com.jalbemex.core.style.model;

import android.graphics.Color;

import com.jalbemex.common.utils.ColorUtils;

/**
 *
 * CLASS:用于配置Text 的显示颜色，大小
 * 应用于地图实体类
 *
 */
public class TextStyle {
	private int textColor = ColorUtils.parseColor("#ff331004");
	private int textSize = 30;

	public TextStyle() {
		super();
	}

	public int getTextcolor() {
		return textColor;
	}

	public void setTextcolor(String textcolor) {
		this.textColor = ColorUtils.parseColor(textcolor);
	}

	@Deprecated
	public void setTextcolor(int textcolor) {
		this.textColor = textcolor;
	}

	public void setColorfill(int a, int r, int g, int b) {
		// Packs the four 0–255 channels into one int, so (255, 255, 0, 0) gives opaque red.
		this.textColor = Color.argb(a, r, g, b);
	}

	public int getTextsize() {
		return textSize;
	}

	public void setTextsize(int textsize) {
		this.textSize = textsize;
	}

}
