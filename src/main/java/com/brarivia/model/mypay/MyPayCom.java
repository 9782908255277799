/*
 * Contract for a paged list of the user's bills and for one bill's detail.
 */
package com.brarivia.model.mypay;

import com.brarivia.exception.CsqException;

public interface MyPayCom {
    public MyPayInfo getMyPayData(String requestData, int pageIndex, int pageCount) throws CsqException;

    public MyPayDetailData getMyPayDetailData(String requestData) throws CsqException;
}
