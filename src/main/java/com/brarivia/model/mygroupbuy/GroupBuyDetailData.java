/*
 * Plain holder for a single group buy as returned by the detail query; it has the same fields as
 * GroupBuyData but holds one Product rather than a list. Each setter stores its value unchecked
 * and each getter returns it as stored.
 */
package com.brarivia.model.mygroupbuy;

public class GroupBuyDetailData {
    private String G_id;  //团购id
    private String G_name; //团购名称
    private String G_start; //开始时间
    private String G_end; //结束时间
    private String G_address; //发货地址
    /**
     * The sales count is a string, so any arithmetic or comparison on it needs parsing by the
     * caller, and a non-numeric value is not rejected here.
     */
    private String G_sale; //销量
    private Product G_product;  //产品
    
    public String getG_id() {
        return G_id;
    }
    public void setG_id(String g_id) {
        G_id = g_id;
    }
    public String getG_name() {
        return G_name;
    }
    public void setG_name(String g_name) {
        G_name = g_name;
    }
    public String getG_start() {
        return G_start;
    }
    public void setG_start(String g_start) {
        G_start = g_start;
    }
    public String getG_end() {
        return G_end;
    }
    public void setG_end(String g_end) {
        G_end = g_end;
    }
    public String getG_address() {
        return G_address;
    }
    public void setG_address(String g_address) {
        G_address = g_address;
    }
    public String getG_sale() {
        return G_sale;
    }
    public void setG_sale(String g_sale) {
        G_sale = g_sale;
    }
    public Product getG_product() {
        return G_product;
    }
    public void setG_product(Product g_product) {
        G_product = g_product;
    }

}
