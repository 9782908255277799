/*
 * Holds the rolling notice reply: a list of Notice items plus two string flags, each readable only
 * through a getter, with no setters.
 */
package com.brarivia.model.announcement;

import java.util.List;

/**
 * 滚动通告（Roll_Notice）：IsShow 为 "1" 时点第一条进天气页；Visitor_type 为 "1" 时显示访客入口
 */
public class RecentlyNotice {

    private List<Notice> List;
    private String IsShow;
    private String Visitor_type;

    public List<Notice> getList() {
        return List;
    }

    public String getIsShow() {
        return IsShow;
    }

    public String getVisitor_type() {
        return Visitor_type;
    }

}
