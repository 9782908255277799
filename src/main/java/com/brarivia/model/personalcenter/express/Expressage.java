/*
 * Holds one express payment record as plain strings. No accessor converts anything, unlike
 * ExpressOrderList, so Create_time comes back exactly as stored and ExpressageCom lists these
 * records.
 */
package com.brarivia.model.personalcenter.express;

public class Expressage {
	private String User_id;
	private String Order_id;
	private String Pay_status;
	/**
	 * Kept as text; any arithmetic on the amount needs parsing by the caller.
	 */
	private String Pay_money;
	private String Pay_name;
	private String Create_time;

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getOrder_id() {
		return Order_id;
	}

	public void setOrder_id(String order_id) {
		Order_id = order_id;
	}

	public String getPay_status() {
		return Pay_status;
	}

	public void setPay_status(String pay_status) {
		Pay_status = pay_status;
	}

	public String getCreate_time() {
		return Create_time;
	}

	public void setCreate_time(String create_time) {
		Create_time = create_time;
	}

	public String getPay_money() {
		return Pay_money;
	}

	public void setPay_money(String pay_money) {
		Pay_money = pay_money;
	}

	public String getPay_name() {
		return Pay_name;
	}

	public void setPay_name(String pay_name) {
		Pay_name = pay_name;
	}

}
