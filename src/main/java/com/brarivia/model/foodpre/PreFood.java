/*
 * Describes one shop entry: id, icon, name, link, an outside-site flag, a logo and a replacement
 * name, all held as strings. FoodPreCom.getFoodPreInfo returns lists of these.
 */
package com.brarivia.model.foodpre;

public class PreFood
{

    // 店铺ID
    private String Shop_id;
    // 店铺图标
    private String Shop_icon;
    // 店铺名称
    private String Shop_name;
    // 店铺地址
    private String Shop_url;
    // 地址是否站外
    private String Shop_out;
    // 店铺logo
    private String S_logo;
    //新店名
    private String S_rename;

    /**
     * S_rename holds a new shop name next to Shop_name; this class does not choose between the
     * two, so callers decide which one to show.
     */
    public String getS_rename()
    {
        return S_rename;
    }

    public void setS_rename(String s_rename)
    {
        S_rename = s_rename;
    }

    public String getS_logo()
    {
        return S_logo;
    }

    public void setS_logo(String s_logo)
    {
        S_logo = s_logo;
    }

    public String getShop_id()
    {
        return Shop_id;
    }

    public void setShop_id(String shop_id)
    {
        Shop_id = shop_id;
    }

    public String getShop_icon()
    {
        return Shop_icon;
    }

    public void setShop_icon(String shop_icon)
    {
        Shop_icon = shop_icon;
    }

    public String getShop_name()
    {
        return Shop_name;
    }

    public void setShop_name(String shop_name)
    {
        Shop_name = shop_name;
    }

    public String getShop_url()
    {
        return Shop_url;
    }

    public void setShop_url(String shop_url)
    {
        Shop_url = shop_url;
    }

    /**
     * The outside-site flag is returned exactly as received. Because it is a string and not a
     * boolean, the values it may take and how to test them are left to the caller.
     */
    public String getShop_out()
    {
        return Shop_out;
    }

    public void setShop_out(String shop_out)
    {
        Shop_out = shop_out;
    }

}
