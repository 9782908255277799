/*
 * One row of the user's own listings. It has the same id, picture, title, condition, community,
 * bargaining-note and price texts as FleaMarketData, plus a review status. Every value is a plain
 * string stored as given, with no validation.
 */
package com.brarivia.model.fleamarket;

/**
 * 跳蚤市场
 * 
 */
public class MyFleaMarketData
{
    /**
     * Listing id; closeTransaction in MyFleaMarketCom takes the listing to close as a g_id string.
     */
    private String G_id;
    private String G_pic;
    // 商品标题
    private String G_title;
    // 商品新旧
    private String G_quality;
    // 小区名称
    private String G_community_name;
    // 文案（可议价）
    private String G_negotiable;
    // 商品价格
    private String G_price;
    // 审核状态
    private String G_review_status;
    
    /**
     * Review status is kept as raw text; this class fixes no set of allowed values, so any
     * comparison against known statuses is left to the caller.
     */
    public String getG_review_status()
	{
		return G_review_status;
	}

	public void setG_review_status(String g_review_status)
	{
		G_review_status = g_review_status;
	}

	public String getG_id()
    {
        return G_id;
    }

    public void setG_id(String g_id)
    {
        G_id = g_id;
    }


    public String getG_pic()
    {
        return G_pic;
    }

    public void setG_pic(String g_pic)
    {
        G_pic = g_pic;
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
    
}
