/*
 * Contract that builds an Order from a request string and an OrderEvent, failing with
 * CsqException.
 */
package com.brarivia.model.logitics;

import com.brarivia.exception.CsqException;

public interface OrderCom {
    public Order getOrderInfo(String requestData, OrderEvent orderEvent) throws CsqException;
}
