/*
 * Holds route-planning options as plain fields: a Link filter string, a Link discount value and a
 * list of Link IDs to filter.
 */
package com.qualatra.nimapapi.Route;

import java.util.Vector;

/**
 * <ul>
 * 路径规划选值
 * </ul>
 * <ul>
 * 使用方法：
 * <li>可以添加需要过滤的Link</li>
 * <li>设置给出的需要非计算的Link的折扣率</li>
 * </ul>
 */
public class RoutingOption {
    private String strLinkFilter;// link过滤ID
    private float linkDiscount;
    private Vector<Integer> LinkFilterList = new Vector<Integer>();// 初始化list为空

    public String getStrLinkFilter() {
        return strLinkFilter;
    }

    public void setStrLinkFilter(String strfilter) {
        this.strLinkFilter = strfilter;
    }

    public float getLinkDiscount() {
        return linkDiscount;
    }

    public void setLinkDiscount(float linkdiscount) {
        this.linkDiscount = linkdiscount;
    }

    /**
     * IDs are appended in call order, and duplicates are kept.
     */
    public void addLinkFilter(int link) {
        LinkFilterList.add(link);
    }

}
