/*
 * Declares fetching one order's details by order id as a MyOrderDetails.
 */
package com.brarivia.model.personalcenter.order;

import com.brarivia.exception.CsqException;

public interface MyOrderDetailsCom {

	MyOrderDetails getMyOrderDetailsList(String orderId) throws CsqException;

}
