/*
 * Pages through the user's own listings by category, and closes one listing by g_id, reporting the
 * close as a boolean.
 */
package com.brarivia.model.fleamarket;

import com.brarivia.exception.CsqException;

/**
 * 服务器交互接口，我的跳蚤市场数据抽象层
 * 
 */
public interface MyFleaMarketCom
{
    public abstract MyFleaMarketInfo getMyFleaMarketData(String cate_id, int pageindex, int pageSize) throws CsqException;

	public abstract boolean closeTransaction(String g_id) throws CsqException; 
}
