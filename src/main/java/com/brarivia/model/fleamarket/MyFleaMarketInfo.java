/*
 * Wraps one page of MyFleaMarketData rows returned by MyFleaMarketCom.getMyFleaMarketData; the
 * list is kept by reference and reads null until set.
 */
package com.brarivia.model.fleamarket;

import java.util.List;

/**
 * 跳蚤市场
 * 
 */
public class MyFleaMarketInfo
{
    private List<MyFleaMarketData> dataList;

    public List<MyFleaMarketData> getDataList()
    {
        return dataList;
    }

    public void setDataList(List<MyFleaMarketData> dataList)
    {
        this.dataList = dataList;
    }
}
