/*
 * Looks up a shop's category data by shop id through a CatCom taken once from the shared
 * CsqManger, passing each request straight through.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.cat.CatCom;
import com.brarivia.model.cat.Category;

/**
 * 获取商铺分类
 */
public class CatBiz {

	private CatCom catCom;

	/**
	 * 构造方法
	 */
	public CatBiz() {
		CsqManger manger = CsqManger.getInstance();
		catCom = (CatCom) manger.get(CsqManger.Type.CATCOM);
	}

	/**
	 * 获取商铺分类
	 */
	public Category getCatInfo(String Shop_id) throws CsqException {
		Category info = catCom.getCatInfo(Shop_id);
		return info;
	}

}
