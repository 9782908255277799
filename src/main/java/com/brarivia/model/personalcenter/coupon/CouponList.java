/*
 * Holds one of the user's own coupons as five strings with getters only: amount, name, shop,
 * validity date and status.
 */
package com.brarivia.model.personalcenter.coupon;

/**
 * 我的优惠券（My_Coupon_List）
 */
public class CouponList {

	private String Money;
	private String Name;
	private String Shop_name;
	private String Valid_date;
	private String Status;

	public String getMoney() {
		return Money;
	}

	public String getName() {
		return Name;
	}

	public String getShop_name() {
		return Shop_name;
	}

	public String getValid_date() {
		return Valid_date;
	}

	public String getStatus() {
		return Status;
	}

}
