package com.brarivia.model.mypay;

/**
 * 缴费记录（Fee_List 的条目）
 */
public class MyPayData {

}
