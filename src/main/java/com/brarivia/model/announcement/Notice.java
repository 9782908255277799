/*
 * Serializable holder of one notice's properties, with a getter and setter per field and no
 * validation or defaulting. Unset string fields stay null, while Time and Level stay 0.
 */
package com.brarivia.model.announcement;

import java.io.Serializable;

/**
 *实体模型
 *
 */
public class Notice implements Serializable{

    private String Property_logo;
    private String Title;
    private String Content;
    /**
     * A primitive long, so a notice whose time was never set reports 0 rather than null; the unit
     * is not fixed here.
     */
    private long Time ;
    /**
     * A primitive int that defaults to 0; the setter accepts any int value without range checks.
     */
    private int Level;
    private String Property_name;
    private String Notice_id;
    /**
     * Kept separate from Content; both are plain strings stored exactly as passed in.
     */
    private String Notice_info;


    public String getProperty_logo() {
        return Property_logo;
    }

    public void setProperty_logo(String property_logo) {
        Property_logo = property_logo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getProperty_name() {
        return Property_name;
    }

    public void setProperty_name(String property_name) {
        Property_name = property_name;
    }

    public String getNotice_id() {
        return Notice_id;
    }

    public void setNotice_id(String notice_id) {
        Notice_id = notice_id;
    }

    public String getNotice_info() {
        return Notice_info;
    }

    public void setNotice_info(String notice_info) {
        Notice_info = notice_info;
    }
}
