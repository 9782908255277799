/*
 * Contract for the user's own group buys, the paged list of group buys, and one group buy's
 * detail. It also sends an order id, product id and delivery id to the server and reports the
 * outcome as a boolean.
 */
package com.brarivia.model.mygroupbuy;

import com.brarivia.exception.CsqException;

public interface MyGroupBuyCom {
    /**
     * pageIndex and pageCount select the page; the entries come back in the wrapper's dataList.
     */
    public MyGroupBuyInfo getMyGroupBuyData(String requestData, int pageIndex, int pageCount) throws CsqException;

    public GroupBuyInfo getGroupBuyData(String requestData, int pageIndex, int pageCount) throws CsqException;

    public GroupBuyDetailData getGroupBuyDetailData(String requestData) throws CsqException;

    public boolean sendData2Server(String orderId, String productId, String requestData, String delivery_id) throws CsqException;
}
