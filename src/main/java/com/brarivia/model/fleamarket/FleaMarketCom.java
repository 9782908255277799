/*
 * Fetches one page of flea-market list entries, chosen by page type, page index and page size, as
 * a FleaMarketInfo.
 */
package com.brarivia.model.fleamarket;

import com.brarivia.exception.CsqException;

/**
 * 服务器交互接口，跳蚤市场列表数据抽象层
 * 
 */
public interface FleaMarketCom
{
    public abstract FleaMarketInfo getFleaMarketData(String pageType, int pageindex, int pageSize) throws CsqException;
}
