/*
 * Declares fetching a user's coupons, narrowed by a type string, as a list of CouponList.
 */
package com.brarivia.model.personalcenter.coupon;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface CouponListCom {

	List<CouponList> getCouponList(String user_id, String type) throws CsqException;
}
