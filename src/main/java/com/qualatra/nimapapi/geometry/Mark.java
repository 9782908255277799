/*
 * Describes a map marker: a point inherited from GeoPoint, plus the icon image, name, type, floor,
 * related text, icon size, space ID, alignment and rotation it is drawn with. Every string starts
 * empty rather than null, and the numeric fields start at fixed defaults, so a fresh marker can be
 * read without null checks.
 */
package com.qualatra.nimapapi.geometry;

/**
 * <ul>
 * <li>Mark类</li>
 * </ul>
 * <p>
 * 使用方法：<br>
 * <li>获取标注点表示图片的路径jpg/bmp,Icon宽度和高度的图标名称，图片的ID</li>
 * <p>
 */
public class Mark extends GeoPoint {
    private String strImageName;
    private String strMarkType;
    private String strMarkName;
    private String strFloorName;
    private String strRelativeInfo;
    private int nIconWidth;
    private int nIconHeight;
    private int nSpaceID;
    private int nAlignType;
    private double angle;

    /**
     * nSpaceID -1 marks no linked space; the icon size starts at 0 by 0 and the angle at 0.
     */
    public Mark() {
        strImageName = "";
        strMarkType = "";
        nIconWidth = 0;
        nIconHeight = 0;
        strMarkName = "";
        strRelativeInfo = "";
        strFloorName = "";
        nSpaceID = -1;
        // Alignment is stored as a plain int, not an AlignType value, and defaults to 1.
        nAlignType = 1;
        angle = 0.0;
    }

    // 数据类型
    @Override
    public int getType() {
        // Reports the Mark code, 1, inherited from Geometry through GeoPoint.
        return Mark;
    }

    /**
     * 获得标注点表示图片的路径(jpg/bmp)
     */
    public String getImageName() {
        return strImageName;
    }

    /**
     * Setters store values as given, so passing null replaces the empty-string default.
     */
    public void setImageName(String value) {
        strImageName = value;
    }

    /**
     * 获取Mark点的关联信息
     */
    public String getRelativeInfo() {
        return strRelativeInfo;
    }

    public void setRelativeInfo(String value) {
        strRelativeInfo = value;
    }

    /**
     * 获取Mark上面的图标名称
     */
    public String getMarkName() {
        return strMarkName;
    }

    /**
     * 设置Mark上面的图标名称
     */
    public void setMarkName(String value) {
        strMarkName = value;
    }

    /**
     * 获取Mark区分ID
     */
    public String getMarkType() {
        return strMarkType;
    }

    /**
     * 设置Mark区分ID
     */
    public void setMarkType(String type) {
        strMarkType = type;
    }

    /**
     * 获取楼层名称（F/B）
     */
    public String getFloorName() {
        return strFloorName;
    }

    /**
     * 设置楼层名称（F/B）
     */
    public void setFloorName(String value) {
        strFloorName = value;
    }

    /**
     * 获取标注点表示的图标宽度
     */
    public int getIconWidth() {
        return nIconWidth;
    }

    /**
     * 设置标注点表示的图标宽度
     */
    public void setIconWidth(int nIconWidth) {
        this.nIconWidth = nIconWidth;
    }

    /**
     * 获取标注点表示的图标高度
     */
    public int getIconHeight() {
        return nIconHeight;
    }

    /**
     * 设置标注点表示的图标高度
     */
    public void setIconHeight(int nIconHeight) {
        this.nIconHeight = nIconHeight;
    }

    /** 获取SPACE的ID **/
    public int getSpaceID() {
        return nSpaceID;
    }

    /** 设置SPACE的ID **/
    public void setSpaceID(int spaceID) {
        this.nSpaceID = spaceID;
    }

    /**
     * 获取图标的显示样式
     */
    public int getAlignType() {
        return nAlignType;
    }

    /**
     * 设置图标的显示样式
     */
    public void setAlignType(int nAlignType) {
        this.nAlignType = nAlignType;
    }

    /**
     * 获取旋转角度
     */
    public double getAngle() {
        return angle;
    }

    /**
     * 设置旋转角度
     */
    public void setAngle(double angle) {
        this.angle = angle;
    }
}
