/*
 * Pairs an icon bitmap with a key for the map items it decorates, plus a flag for whether text is
 * shown. The key is a level number, a prefix with a list of related labels, or a name. Level and
 * prefix constructors set useLevel to true and set usePrefix to match. Name constructors leave
 * both flags false and level and prefix at -1. Icons are passed in directly or loaded from assets
 * or resources through BitmapUtils.
 */
package com.jalbemex.framework.map3d;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalbemex.core.utils.BitmapUtils;

import java.util.List;

public class RtmIconLabel {

	/** 是否显示文字标签 */
	private boolean showTextLabel = true;

	/** IconLabel的名称 */
	private String name;

	/** 当前的IconLabel的层次(不使用别名) */
	private int level = -1;

	/** 当前IconLabel的别名(多层次组合) */
	private int prefix = -1;

	/**
	 * Only the prefix constructors set this, so it is null for the other constructors.
	 */
	private List<RtmIconLabel> other;

	/** 是否使用别名 */
	private boolean usePrefix = false;

	/** 标识位 */
	private boolean useLevel = false;

	private Bitmap icon;

	/** 不使用别名时，IconLabel的构造函数 */
	public RtmIconLabel(Context context ,int level, String resIconPath, 
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		icon = BitmapUtils.loadBitmapFromAsset(context, resIconPath);
		this.level = level;
		this.usePrefix = false;
		this.useLevel = true;
	}
	
	/** 使用别名时,IconLabel的构造函数*/
	public RtmIconLabel(Context context ,int prefix, List<RtmIconLabel> other, String resIconPath,
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		icon = BitmapUtils.loadBitmapFromAsset(context, resIconPath);
		this.other = other;
		this.prefix = prefix;
		this.usePrefix = true;
		this.useLevel = true;
	}

	/** 不使用别名时，IconLabel的构造函数 */
	public RtmIconLabel(int level, Bitmap icon, 
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		this.icon = icon;
		this.level = level;
		this.usePrefix = false;
		this.useLevel = true;
	}
	
	/** 使用别名时,IconLabel的构造函数*/
	public RtmIconLabel(int prefix, List<RtmIconLabel> other, Bitmap icon,
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		this.icon = icon;
		this.other = other;
		this.prefix = prefix;
		this.usePrefix = true;
		this.useLevel = true;
	}

	public RtmIconLabel(String name, Bitmap icon,
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		this.icon = icon;
		this.name = name;
	}

	/** 传入资源ID图片*/
	public RtmIconLabel(Context context, String name, int resIconID,
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		this.icon = BitmapUtils.loadBitmapFromRes(context, resIconID);
		this.name = name;
	}

	/** 传入路径为assets目录路径*/
	public RtmIconLabel(Context context, String name, String resIconPath,
			boolean showTextLabel) {
		this.showTextLabel = showTextLabel;
		this.icon = BitmapUtils.loadBitmapFromAsset(context, resIconPath);
		this.name = name;
	}

	/** 获取IconLabel的别名List集合 */
	public List<RtmIconLabel> getOther() {
		return other;
	}

	/** 获取IconLabel的层次 */
	public int getLevel() {
		return level;
	}

	/** 获取IconLabel的别名 */
	public int getPrefix() {
		return prefix;
	}

	/** 是否采用别名拼接作为名称识别 */
	public boolean isUsePrefix() {
		return usePrefix;
	}

	public boolean isUseLevel() {
		return useLevel;
	}

	/** 是否显示文字 */
	public boolean isShowTextLabel() {
		return showTextLabel;
	}

	/** 获取相应图标 */
	public Bitmap getIcon() {
		return icon;
	}

	/** 获取相应名称 */
	public String getName() {
		return name;
	}

	/**
	 * Only name, level and prefix are compared, so labels with different icons or flags can still
	 * be equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RtmIconLabel that = (RtmIconLabel) o;

		if (level != that.level)
			return false;
		if (prefix != that.prefix)
			return false;
		if (name != null ? !name.equals(that.name) : that.name != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals. Example: null name, level 5 and prefix -1 give
		// 0, then 31*0+5 = 5, then 31*5-1 = 154.
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + level;
		result = 31 * result + prefix;
		return result;
	}
}
