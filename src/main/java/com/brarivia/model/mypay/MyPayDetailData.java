/*
 * Plain holder for one bill's detail as returned by MyPayCom.getMyPayDetailData, with its fee
 * lines held as MyPayListData entries.
 */
package com.brarivia.model.mypay;

import java.util.List;

public class MyPayDetailData {
    private String Space_name; //空间名称
    private String Pay_time; //账单时间
    /**
     * Stored as given; nothing here sums the fee item prices or checks that they match this total.
     */
    private String Total_money; //总金额
    private List<MyPayListData> Fee_itemList; //收费内容
    
    public String getSpace_name() {
        return Space_name;
    }
    public void setSpace_name(String space_name) {
        Space_name = space_name;
    }
    public String getPay_time() {
        return Pay_time;
    }
    public void setPay_time(String pay_time) {
        Pay_time = pay_time;
    }
    public String getTotal_money() {
        return Total_money;
    }
    public void setTotal_money(String total_money) {
        Total_money = total_money;
    }
    public List<MyPayListData> getFee_itemList() {
        return Fee_itemList;
    }
    public void setFee_itemList(List<MyPayListData> fee_itemList) {
        Fee_itemList = fee_itemList;
    }

}
