/*
 * One fee line of a bill, holding the item's name and its price as strings passed through
 * unchanged.
 */
package com.brarivia.model.mypay;

public class MyPayListData {
    private String fee_item_name;
    private String price;
    public String getFee_item_name() {
        return fee_item_name;
    }
    public void setFee_item_name(String fee_item_name) {
        this.fee_item_name = fee_item_name;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

}
