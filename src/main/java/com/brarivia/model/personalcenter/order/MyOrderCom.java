/*
 * Declares listing a user's orders, narrowed by a type string, as MyOrder items.
 */
package com.brarivia.model.personalcenter.order;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface MyOrderCom {

	List<MyOrder> getMyOrderList(String userId, String type) throws CsqException;

}
