/*
 * Describes how one map shape category is drawn: fill and border colors as hex strings, border
 * width, stacking order, extrusion thickness, and flags for level coloring, blending, lighting and
 * visibility. All three constructors and the color and width setters turn empty colors and
 * non-positive widths into fixed defaults. The getters repeat that check and write the default
 * back before returning. toString emits a compact JSON object that MapSkin joins into its "shape"
 * array, and it carries only the two colors, the border width and the category.
 */
package com.jalbemex.core.style.model;

import android.text.TextUtils;

import com.jalbemex.common.utils.ColorUtils;

import java.io.Serializable;

/**
 * Class：ShapeSkin 形状皮肤设置
 * 应用于地图实体类
 */
public class ShapeSkin implements Serializable {
	/**
	 * Every constructor overwrites this -1 with its category argument.
	 */
	private int category = -1; // 类型
	private String solidColor; // 填充色
	private String borderColor; // 边界线色
	private float borderWidth; // 边界线宽
	private boolean useLevel = false; // 是否使用分层赋色方案
	/**
	 * Has meaning only when useLevel is true; -1 means no level has been set.
	 */
	private int level = -1; // 当useLevel为true时，用来标记等级
	private boolean blend = false; // 是否使用羽化
	private float thickness = 0.5f; // 实体建筑厚度
	private boolean hasTopLine = true; // 是否有顶部线
	/**
	 * Shapes with higher values are stacked above those with lower ones.
	 */
	private float zSite = 0.0F; // 设置层叠顺序，数值越高，层叠顺序越高。
	private boolean useLike = false; // 是否使用光源效果
	private boolean show = true; // 是否显示
	private String shapeName; // 形状名称
	public ShapeSkin(int category, String solidColor, String borderColor, float borderWidth) {
		super();
		this.category = category;
		// Empty colors fall back to the defaults and a width of 0 or less becomes 0.5, so
		// ShapeSkin(1, null, "", -2f) holds both default colors and a width of 0.5.
		this.solidColor = TextUtils.isEmpty(solidColor) ? "#fff7f1eb" : solidColor;
		this.borderColor = TextUtils.isEmpty(borderColor) ? "#ffc9c5c3" : borderColor;
		this.borderWidth = borderWidth <= 0 ? 0.5f : borderWidth;
	}

	/**
	 * 皮肤-多边形
	 * @param category 类型
	 * @param solidColor 填充颜色
	 * @param borderColor 边界线颜色
	 * @param borderWidth 线宽
	 * @param shapeName 形状名称
	 * @param useLike 是否使用光源效果
	 */
	public ShapeSkin(int category, String solidColor, String borderColor, float borderWidth, String shapeName, boolean useLike) {
		super();
		this.category = category;
		this.solidColor = TextUtils.isEmpty(solidColor) ? "#fff7f1eb" : solidColor;
		this.borderColor = TextUtils.isEmpty(borderColor) ? "#ffc9c5c3" : borderColor;
		this.borderWidth = borderWidth <= 0 ? 0.5f : borderWidth;
		this.shapeName = shapeName;
		this.useLike = useLike;
	}

	/**
	 * This is the level-coloring variant: it sets useLevel, level and blend, leaving shapeName
	 * null and useLike false.
	 */
	public ShapeSkin(int category, String solidColor, String borderColor, float borderWidth, boolean useLevel, int level, boolean blend) {
		super();
		this.category = category;
		this.solidColor = TextUtils.isEmpty(solidColor) ? "#fff7f1eb" : solidColor;
		this.borderColor = TextUtils.isEmpty(borderColor) ? "#ffc9c5c3" : borderColor;
		this.borderWidth = borderWidth <= 0 ? 0.5f : borderWidth;
		this.useLevel = useLevel;
		this.level = level;
		this.blend = blend;
	}

	/**
	 * 获取 zSite
	 * @return zSite 值
	 */
	public float getzSite() {
		return zSite;
	}

	/**
	 * 设置 zSite
	 * @param zSite 设置层叠顺序 数值越高，层叠顺序越高
	 */
	public void setzSite(float zSite) {
		this.zSite = zSite;
	}

	/**
	 * 获取 useLike
	 * @return useLike 值
	 */
	public boolean isUseLike() {
		return useLike;
	}

	/**
	 * 设置 useLike
	 * @param useLike 设置是否使用光源效果 true:使用；false:不使用
	 */
	public void setUseLike(boolean useLike) {
		this.useLike = useLike;
	}

	/**
	 * 获取 show
	 * @return show 值
	 */
	public boolean isShow() {
		return show;
	}

	/**
	 * 设置 show
	 * @param show 设置是否显示
	 */
	public void setShow(boolean show) {
		this.show = show;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		// Clamps the value into 0.1 to 2.65: 0.05 is raised to 0.1, 3.0 is cut to 2.65, and 1.2 is
		// kept as is.
		if(thickness < 0.1f){
			thickness = 0.1f;
		}
		this.thickness = thickness > 2.65F ? 2.65F : thickness;
	}

	public boolean isHasTopLine() {
		return hasTopLine;
	}

	public void setHasTopLine(boolean hasTopLine) {
		this.hasTopLine = hasTopLine;
	}

	public String getShapeName() {
		return shapeName;
	}

	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	public boolean isUseLevel() {
		return useLevel;
	}

	public void setUseLevel(boolean useLevel) {
		this.useLevel = useLevel;
	}

	public boolean isBlend() {
		return blend;
	}

	public void setBlend(boolean blend) {
		this.blend = blend;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getSolidColorHex() {
		if (TextUtils.isEmpty(solidColor))
			solidColor = "#fff7f1eb";
		return solidColor;
	}

	public int getSolidColor() {
		if (TextUtils.isEmpty(solidColor))
			solidColor = "#fff7f1eb";

		return ColorUtils.parseColor(solidColor);
	}

	public void setSolidColor(String solidColor) {
		this.solidColor = TextUtils.isEmpty(solidColor) ? "#fff7f1eb" : solidColor;
	}

	public int getBorderColor() {
		if (TextUtils.isEmpty(borderColor)) {
			borderColor = "#ffc9c5c3";
		}
		return ColorUtils.parseColor(borderColor);
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = TextUtils.isEmpty(borderColor) ? "#ffc9c5c3" : borderColor;
	}

	public String getBorderColorHex() {
		if (TextUtils.isEmpty(borderColor)) {
			borderColor = "#ffc9c5c3";
		}
		return borderColor;
	}

	public float getBorderWidth() {
		// Applies the same 0.5 floor as the constructors and the setter and stores the result.
		if (borderWidth <= 0)
			borderWidth = 0.5f;
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth <= 0 ? 0.5f : borderWidth;
	}

	@Override
	public String toString() {
		// Colors are upper-cased, and borderWidth is printed with Java's float formatting, so 0.5f
		// appears as 0.5.
		return "{ \"solidColor\":\"" + solidColor.toUpperCase() + "\", " + "\"borderColor\":\"" + borderColor.toUpperCase() + "\", "
				+ "\"borderWidth\":" + borderWidth + ", " + "\"category\":" + category + "}";
	}

}
