/*
 * Plain holder for one product, used by GroupBuyData, GroupBuyDetailData and MyGroupBuyData. Each
 * getter returns its field and each setter overwrites it unchecked.
 */
package com.brarivia.model.mygroupbuy;

public class Product {
    private String P_id;  //商品id
    private String P_name; //商品名称
    private String P_desc; //描述
    /**
     * The cover and banner fields hold whatever image reference the caller supplies; no format is
     * enforced.
     */
    private String P_cover; //商品缩略图
    private String P_banner; //商品大图
    /**
     * Both prices and the sales count are strings, so comparing the original and sale price or
     * summing sales needs parsing by the caller, and a non-numeric value is not rejected here.
     */
    private String P_original_price; //原价
    private String P_sale_price; //售价
    private String P_sale; //销量
    private String P_unit; //规格
    
    public String getP_sale_price() {
        return P_sale_price;
    }
    public void setP_sale_price(String p_sale_price) {
        P_sale_price = p_sale_price;
    }
    public String getP_original_price() {
        return P_original_price;
    }
    public void setP_original_price(String p_original_price) {
        P_original_price = p_original_price;
    }
    public String getP_desc() {
        return P_desc;
    }
    public void setP_desc(String p_desc) {
        P_desc = p_desc;
    }
    public String getP_sale() {
        return P_sale;
    }
    public void setP_sale(String p_sale) {
        P_sale = p_sale;
    }
    public String getP_id() {
        return P_id;
    }
    public void setP_id(String p_id) {
        P_id = p_id;
    }
    public String getP_name() {
        return P_name;
    }
    public void setP_name(String p_name) {
        P_name = p_name;
    }
    public String getP_cover() {
        return P_cover;
    }
    public void setP_cover(String p_cover) {
        P_cover = p_cover;
    }
    public String getP_banner() {
        return P_banner;
    }
    public void setP_banner(String p_banner) {
        P_banner = p_banner;
    }
    public String getP_unit() {
        return P_unit;
    }
    public void setP_unit(String p_unit) {
        P_unit = p_unit;
    }
    
}
