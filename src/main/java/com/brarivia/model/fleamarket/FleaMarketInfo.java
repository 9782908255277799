/*
 * Wraps one page of FleaMarketData rows returned by FleaMarketCom.getFleaMarketData; the list is
 * kept by reference and reads null until set.
 */
package com.brarivia.model.fleamarket;

import java.util.List;

/**
 * 跳蚤市场
 * 
 */
public class FleaMarketInfo
{
    private List<FleaMarketData> dataList;

    public List<FleaMarketData> getDataList()
    {
        return dataList;
    }

    public void setDataList(List<FleaMarketData> dataList)
    {
        this.dataList = dataList;
    }
}
