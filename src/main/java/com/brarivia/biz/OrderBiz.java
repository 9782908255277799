/*
 * Collects the order-related lists of the personal center: a user's shop orders and one order's
 * details, property-service orders, the logistics and property companies open to the user, and the
 * user's own coupons. The constructor takes five collaborators from the shared CsqManger, and each
 * method forwards to exactly one of them, keeping no state between calls.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.coupon.CouponList;
import com.brarivia.model.personalcenter.coupon.CouponListCom;
import com.brarivia.model.personalcenter.express.ExpressOrder;
import com.brarivia.model.personalcenter.express.ExpressOrderCom;
import com.brarivia.model.personalcenter.express.Expressage;
import com.brarivia.model.personalcenter.express.ExpressageCom;
import com.brarivia.model.personalcenter.order.MyOrder;
import com.brarivia.model.personalcenter.order.MyOrderCom;
import com.brarivia.model.personalcenter.order.MyOrderDetails;
import com.brarivia.model.personalcenter.order.MyOrderDetailsCom;

import java.util.List;

/**
 * 订单
 * */
public class OrderBiz {
	private MyOrderCom myOrderCom ;
	private MyOrderDetailsCom myOrderDetailsCom ;
	private ExpressOrderCom expressOrderCom ;
	private ExpressageCom  expressageCom ;
	private CouponListCom couponListCom;

	public OrderBiz() {
		CsqManger manger = CsqManger.getInstance();
		myOrderCom = (MyOrderCom)manger.get(CsqManger.Type.MYORDERCOM);
		myOrderDetailsCom = (MyOrderDetailsCom)manger.get(CsqManger.Type.MYORDERDETAILSCOM);
		expressOrderCom = (ExpressOrderCom)manger.get(CsqManger.Type.EXPRESSORDERCOM);
		expressageCom  = (ExpressageCom)manger.get(CsqManger.Type.EXPRESSAGECOM);
		couponListCom = (CouponListCom) manger.get(CsqManger.Type.COUPONLISTCOM);
	}

	/**
	 * 获取我的订单列表
	 * */
	public List<MyOrder> getMyOrderList(String User_id,String Page) throws CsqException{
		// Paging here takes a string Page, while getExpressOrder takes int page and pagesize, so
		// callers must pass the page number in the form each expects.
		return myOrderCom.getMyOrderList(User_id,Page);
	}

	/**
	 * 订单详情列表
	 * */
	public MyOrderDetails getMyOrderDetailsList(String Order_id) throws CsqException{
		// This returns a single MyOrderDetails object for one order id, not a list.
		return myOrderDetailsCom.getMyOrderDetailsList(Order_id);
	}

	/**
	 * 物业订单列表
	 * */
	public ExpressOrder getExpressOrder(String User_id,int page,int pagesize) throws CsqException{
		return expressOrderCom.getExpressOrder(User_id,page,pagesize);
	}

	/**
	 * 获取物流和物业公司列表
	 * */
	public List<Expressage> getExpressageList(String User_id) throws CsqException{
		return expressageCom.getExpressageList(User_id);
	}
	/**
	 * 获取我的优惠券列表
	 * */
	public List<CouponList> getCouponList(String User_id,String page) throws CsqException{
		// This is not CouponBiz.getCouponList: it uses CouponListCom and returns CouponList items,
		// the user's own coupons.
		return couponListCom.getCouponList(User_id,page);
	}

}
