package com.brarivia.model.payment;

/**
 * 支付
 */
public class PayMent {

}
