/*
 * Fetches meal-ordering entries for a shop type in a community for one user, through a FoodPreCom
 * from the shared CsqManger, with no caching or filtering here.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.model.homepage.FoodPreCom;

import java.util.List;

/**
 * 商户订单
 */
public class FoodBiz {

	private FoodPreCom foodPreCom;

	/**
	 * 构造方法
	 */
	public FoodBiz() {
		CsqManger manger = CsqManger.getInstance();
		foodPreCom = (FoodPreCom) manger.get(CsqManger.Type.FOODPRECOM);
	}

	/**
	 * 获取订餐信息
	 */

	public List<PreFood> getFoodPreInfo(String shoptype, String Community_id,
			String User_id) throws CsqException {
		return foodPreCom.getFoodPreInfo(shoptype, Community_id, User_id);
	}

}
