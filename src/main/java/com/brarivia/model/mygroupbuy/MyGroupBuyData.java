/*
 * Plain holder for one entry in the user's own group buys, listed in MyGroupBuyInfo. Besides the
 * group buy fields it records a price, a spec, a total and a single Product.
 */
package com.brarivia.model.mygroupbuy;

public class MyGroupBuyData {
    private String G_id;  //团购id
    private String G_name; //团购名称
    private String G_start; //开始时间
    private String G_end; //结束时间
    private String G_address; //发货地址
    /**
     * Price and spec are strings while the total below is a double, so nothing in the class links
     * them; whoever fills it must keep them consistent.
     */
    private String G_sale_price; //价格
    private String G_item; //规格
    /**
     * A primitive double, so an unset total reads as 0.0 rather than null.
     */
    private double G_amount; //总价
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
    public String getG_sale_price() {
        return G_sale_price;
    }
    public void setG_sale_price(String g_sale_price) {
        G_sale_price = g_sale_price;
    }
    public String getG_item() {
        return G_item;
    }
    public void setG_item(String g_item) {
        G_item = g_item;
    }
    public double getG_amount() {
        return G_amount;
    }
    public void setG_amount(double g_amount) {
        G_amount = g_amount;
    }
    public Product getG_product() {
        return G_product;
    }
    public void setG_product(Product g_product) {
        G_product = g_product;
    }
}
