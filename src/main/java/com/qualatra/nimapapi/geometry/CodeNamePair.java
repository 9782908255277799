/*
 * Read-only holder of a category's code, name and data type; no setter or constructor here sets
 * the fields.
 */
package com.qualatra.nimapapi.geometry;

/**
 * 类别: 分类编码, 名称, 数据类型("POI", "SPACE" 或空)
 */
public class CodeNamePair {
    private String type;
    private String name;
    private String dataType;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }
}
