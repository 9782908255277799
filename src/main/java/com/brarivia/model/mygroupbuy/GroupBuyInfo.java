/*
 * Wrapper carrying the GroupBuyData list that MyGroupBuyCom.getGroupBuyData returns for one page.
 */
package com.brarivia.model.mygroupbuy;

import java.util.List;

public class GroupBuyInfo {
    private List<GroupBuyData> dataList;

    public List<GroupBuyData> getDataList() {
        return dataList;
    }

    public void setDataList(List<GroupBuyData> dataList) {
        this.dataList = dataList;
    }

}
