package com.brarivia.model.logitics;

/**
 * 物流下单的应答（Sub_Express）
 */
public class Order {

}
