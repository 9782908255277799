/*
 * Declares creating a fee order, listing fees by space and type, and updating an order's fee
 * status, each able to throw CsqException.
 */
package com.brarivia.model.payment;

import com.brarivia.exception.CsqException;

public interface PayMentCom {

	PayMent createFeeOrder(String User_id, String Fee_id) throws CsqException;

	PayMent getFeeList(String Space_id, String Type) throws CsqException;
	
	boolean updateOrderFeeStatus(String Order_id) throws CsqException;
}
