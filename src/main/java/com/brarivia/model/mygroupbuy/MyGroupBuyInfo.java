/*
 * Wrapper carrying the MyGroupBuyData list returned by MyGroupBuyCom.getMyGroupBuyData; the list
 * is stored by reference without copying.
 */
package com.brarivia.model.mygroupbuy;

import java.util.List;

public class MyGroupBuyInfo {
    private List<MyGroupBuyData> dataList;

    public List<MyGroupBuyData> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyGroupBuyData> dataList) {
        this.dataList = dataList;
    }

}
