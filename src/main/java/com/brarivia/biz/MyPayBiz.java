/*
 * Serves a user's payment history page by page, and one payment's details by order id, both
 * through a MyPayCom taken from CsqManger.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.mypay.MyPayCom;
import com.brarivia.model.mypay.MyPayDetailData;
import com.brarivia.model.mypay.MyPayInfo;

/**
 * 我的交费
 */
public class MyPayBiz {
	private MyPayCom mcom;

	public MyPayBiz() {
		CsqManger manger = CsqManger.getInstance();
		mcom = (MyPayCom) manger.get(CsqManger.Type.MYPAYCOM);
	}

	/**
	 * 我的交费列表
	 */
	public MyPayInfo getMyPayData(String User_id, int page, int page_size)
			throws CsqException {
		// page and page_size are passed through unchecked, so any range checking happens in
		// MyPayCom.
		MyPayInfo info = mcom.getMyPayData(User_id, page, page_size);
		return info;

	}

	/**
	 * 我的交费详情
	 */
	public MyPayDetailData getMyPayDetailData(String Order_id)
			throws CsqException {
		MyPayDetailData info = mcom.getMyPayDetailData(Order_id);
		return info;

	}

}
