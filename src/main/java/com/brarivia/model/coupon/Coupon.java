/*
 * Holds one coupon entry as six strings read through getters.
 */
package com.brarivia.model.coupon;

/**
 * 可领取的优惠券：Status "1" 已领取，"2" 可领取
 */
public class Coupon {

	private String Id;
	private String Money;
	private String Full_money;
	private String S_name;
	private String Validate;
	private String Status;

	public String getId() {
		return Id;
	}

	public String getMoney() {
		return Money;
	}

	public String getFull_money() {
		return Full_money;
	}

	public String getS_name() {
		return S_name;
	}

	public String getValidate() {
		return Validate;
	}

	public String getStatus() {
		return Status;
	}

	/**
	 * Status is the only field with a setter, so it is the one value that can change after the
	 * object is built.
	 */
	public void setStatus(String status) {
		Status = status;
	}

}
