/*
 * Covers coupon exchange: a paged list of coupons on offer, and exchanging one rule for a user. A
 * CouponCom from CsqManger does all the work, and CsqException passes through unchanged.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.coupon.Coupon;
import com.brarivia.model.coupon.CouponCom;

import java.util.List;

/**
 * 
 * 优惠券
 * */
public class CouponBiz {
	private CouponCom couponCom;

	public CouponBiz() {
		CsqManger manger = CsqManger.getInstance();
		couponCom = (CouponCom)manger.get(CsqManger.Type.COUPONCOM);
	}

	/**
	 * 获取优惠券兑换列表
	 * */
	public List<Coupon> getCouponList(String User_id,String Page) throws CsqException{
		return couponCom.getCouponList( User_id, Page);
	}

	/**
	 * 兑换
	 * */
	public String getCoupon(String User_id,String Rule_id) throws CsqException{
		return couponCom.getCoupon(User_id,Rule_id);
	}

}
