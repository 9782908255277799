/*
 * Lists a user's coupons in a community and fetches one coupon by two identifiers as a String.
 * Failures throw CsqException.
 */
package com.brarivia.model.coupon;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface CouponCom {
	public List<Coupon> getCouponList(String userId, String communityId) throws CsqException;
	public String getCoupon(String coupon_id, String couponId) throws CsqException;
}
