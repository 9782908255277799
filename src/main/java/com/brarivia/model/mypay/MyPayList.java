/*
 * Wrapper for a list of MyPayListData fee lines; the list is stored by reference.
 */
package com.brarivia.model.mypay;

import java.util.List;

public class MyPayList {
    private List<MyPayListData> dataList;

    public List<MyPayListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyPayListData> dataList) {
        this.dataList = dataList;
    }

}
