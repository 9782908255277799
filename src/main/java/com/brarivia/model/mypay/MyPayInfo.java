/*
 * Wrapper for the MyPayData list that MyPayCom.getMyPayData returns for one page.
 */
package com.brarivia.model.mypay;

import java.util.List;

public class MyPayInfo {
    private List<MyPayData> dataList;

    public List<MyPayData> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyPayData> dataList) {
        this.dataList = dataList;
    }

}
