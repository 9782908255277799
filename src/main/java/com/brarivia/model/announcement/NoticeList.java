/*
 * Serializable holder for paging values and a list of Notice objects. Page_count and Current_page
 * are strings, so callers must parse them before doing arithmetic.
 */
package com.brarivia.model.announcement;

import java.io.Serializable;
import java.util.List;

/**
 *
 *通告列表实体模型
 *
 */
public class NoticeList implements Serializable{

    private String Page_count;
    private String Current_page;
    /**
     * The setter stores the list reference and the getter returns it, so changes by either side
     * show in both.
     */
    private List<Notice> Notice_list;

    public String getPage_count() {
        return Page_count;
    }

    public void setPage_count(String page_count) {
        Page_count = page_count;
    }

    public String getCurrent_page() {
        return Current_page;
    }

    public void setCurrent_page(String current_page) {
        Current_page = current_page;
    }

    public List<Notice> getNotice_list() {
        return Notice_list;
    }

    public void setNotice_list(List<Notice> notice_list) {
        Notice_list = notice_list;
    }
}
