/*
 * Plain holder for one group buy in the list carried by GroupBuyInfo, with its products kept as a
 * list; each getter returns its field and each setter overwrites it with no checks or conversion.
 */
package com.brarivia.model.mygroupbuy;

import java.util.List;

public class GroupBuyData {
    private String G_id;  //团购id
    private String G_name; //团购名称
    /**
     * Start and end times are strings, so nothing here parses them or checks that the start comes
     * before the end.
     */
    private String G_start; //开始时间
    private String G_end; //结束时间
    private String G_address; //发货地址
    private String G_sale; //销量
    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * this object.
     */
    private List<Product> G_product;  //产品
    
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
    public List<Product> getG_product() {
        return G_product;
    }
    public void setG_product(List<Product> g_product) {
        G_product = g_product;
    }

}
