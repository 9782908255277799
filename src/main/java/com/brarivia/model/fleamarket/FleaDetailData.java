/*
 * Carries every field shown for one flea-market item: a list of picture addresses for the rolling
 * view, plus text for title, condition, bargaining note, community name, price, contact, mobile
 * and description. All values are plain strings, including the price. Any parsing, formatting or
 * range check therefore belongs to the caller. No setter validates or rejects null.
 */
package com.brarivia.model.fleamarket;

import java.util.List;

/**
 * 跳蚤市场详情
 * 
 */
public class FleaDetailData
{
    /**
     * Picture list, stored and returned by reference, so later changes to the list passed to the
     * setter show through the getter; it stays null until set.
     */
    private List<String> G_rolling_pic;

    // 标题
    private String G_title;
    // 商品新旧（商品成色）
    private String G_quality;
    // 可议价
    private String G_negotiable;
    // 小区名称
    private String G_community_name;
    // 商品价格
    private String G_price;
    // 联系人
    private String G_contact;
    // 手机
    private String G_mobile;
    // 描述
    private String G_desc;
    
    public List<String> getG_rolling_pic()
    {
        return G_rolling_pic;
    }

    public void setG_rolling_pic(List<String> g_rolling_pic)
    {
        G_rolling_pic = g_rolling_pic;
    }

    public String getG_title()
    {
        return G_title;
    }

    public void setG_title(String g_title)
    {
        G_title = g_title;
    }

    public String getG_quality()
    {
        return G_quality;
    }

    public void setG_quality(String g_quality)
    {
        G_quality = g_quality;
    }

    public String getG_community_name()
    {
        return G_community_name;
    }

    public void setG_community_name(String g_community_name)
    {
        G_community_name = g_community_name;
    }

    public String getG_negotiable()
    {
        return G_negotiable;
    }

    public void setG_negotiable(String g_negotiable)
    {
        G_negotiable = g_negotiable;
    }

    public String getG_price()
    {
        return G_price;
    }

    public void setG_price(String g_price)
    {
        G_price = g_price;
    }

    public String getG_contact()
    {
        return G_contact;
    }

    public void setG_contact(String g_contact)
    {
        G_contact = g_contact;
    }

    public String getG_mobile()
    {
        // Returned exactly as it was set; no number format is checked here.
        return G_mobile;
    }

    public void setG_mobile(String g_mobile)
    {
        G_mobile = g_mobile;
    }

    public String getG_desc()
    {
        return G_desc;
    }

    public void setG_desc(String g_desc)
    {
        G_desc = g_desc;
    }
}
