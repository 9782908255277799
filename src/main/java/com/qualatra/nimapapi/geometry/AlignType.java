package com.qualatra.nimapapi.geometry;

/**
 * <p>
 * <strong>AlignType</strong> 图标显示样式
 * </p>
 * <p>
 * 使用方法：
 * <li>在代码中通过添加图标显示样式的方式来把图标居中(<strong>AlignType.CENTER</strong>)等；</li>
 */
enum AlignType {
    /** 图标居中 */
    CENTER,
    /** 图标底端对齐 */
    BOTTOM,
    /** 图标顶端对齐 */
    TOP
}
