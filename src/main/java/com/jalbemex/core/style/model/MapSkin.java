/*
 * Holds a map skin made of a list of shape skins plus text, background and focus colors kept as
 * hex strings, and writes them into a JSON string with a one-element "skins" array. Setters turn
 * empty colors into fixed defaults, and each color getter also stores that default in an empty
 * field before it returns the raw string or the int parsed through ColorUtils.
 */
package com.jalbemex.core.style.model;

import android.text.TextUtils;

import com.jalbemex.common.utils.ColorUtils;

import java.util.List;

/**
 * Class：MapSkin 皮肤设置
 * 应用于地图实体类
 */
public class MapSkin {
	private List<ShapeSkin> shape; // 形状
	private String name; // 名称
	private String textColor; // 文字颜色
	/**
	 * Stays 0 until setTextSize is called, because the constructor never sets it.
	 */
	private int textSize; // 文字大小
	private String backgroundColor; // 背景颜色
	private String foucsColor; // 高亮颜色

	public MapSkin() {
		super();
		// toString writes this name, while getSkinStr writes its argument instead.
		this.name = "buildin";
	}

	public List<ShapeSkin> getShape() {
		return shape;
	}

	public void setShape(List<ShapeSkin> shape) {
		this.shape = shape;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		// A size of 0 or less becomes 14, so setTextSize(-3) stores 14 and setTextSize(20) stores
		// 20.
		this.textSize = textSize > 0 ? textSize : 14;
	}

	public int getTextColor() {
		// The default is written back to the field, so later reads and serialization see the same
		// color.
		if (TextUtils.isEmpty(textColor))
			textColor = "#ff331004";
		return ColorUtils.parseColor(textColor);
	}

	public void setTextColor(String textColor) {
		this.textColor = TextUtils.isEmpty(textColor) ? "#ff331004" : textColor;
	}
	
	public String getTextColorHex() {
		if (TextUtils.isEmpty(textColor))
			textColor = "#ff331004";
		return textColor;
	}

	public int getBackgroundColor() {
		if (TextUtils.isEmpty(backgroundColor))
			backgroundColor = "#ffffffff";
		return ColorUtils.parseColor(backgroundColor);
	}
	
	public String getBackgroundColorHex() {
		if (TextUtils.isEmpty(backgroundColor))
			backgroundColor = "#ffffffff";
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = TextUtils.isEmpty(backgroundColor) ? "#ffffffff" : backgroundColor;
	}

	public int getFoucsColor() {
		if (TextUtils.isEmpty(foucsColor))
			foucsColor = "#ffffa500";
		return ColorUtils.parseColor(foucsColor);
	}

	public void setFoucsColor(String foucsColor) {
		this.foucsColor = TextUtils.isEmpty(foucsColor) ? "#ffffa500" : foucsColor;
	}

	public String getFoucsColorHex() {
		if (TextUtils.isEmpty(foucsColor))
			foucsColor = "#ffffa500";
		return foucsColor;
	}

	public String getSkinStr(String skname) {
		String shaps = "";
		// Each shape's JSON is added with a trailing comma that the substring below removes, so
		// shapes "a" and "b" give "a,b," and then "a,b".
		for (ShapeSkin ss : shape) {
			shaps += ss.toString() + ",";
		}
		shaps = shaps.substring(0, shaps.length() - 1);
		// Colors are upper-cased, and the background color is not written.
		String str = "{" + 
						"\"skins\":[" +
							"{" +
								"\"shape\": [" 
									+ shaps + 
								"],"+
								"\"name\":\""+skname+"\"," +
								"\"textColor\":\""+textColor.toUpperCase()+"\"," +
								"\"textSize\":"+textSize+"," +
								"\"foucsColor\":\""+foucsColor.toUpperCase()+"\"" +
							"}" +
						"]" + 
					  "}";
		return str;
	}

	@Override
	public String toString() {
		String shaps = "";
		for (ShapeSkin ss : shape) {
			shaps += ss.toString() + ",";
		}
		shaps = shaps.substring(0, shaps.length() - 1);
		String str = "{" + 
						"\"skins\":[" +
							"{" +
								"\"shape\": [" 
									+ shaps + 
								"],"+
								"\"name\":\""+name+"\"," +
								"\"textColor\":\""+textColor.toUpperCase()+"\"," +
								"\"textSize\":"+textSize+"," +
								"\"foucsColor\":\""+foucsColor.toUpperCase()+"\"" +
							"}" +
						"]" + 
					  "}";
		return str;
	}

}
