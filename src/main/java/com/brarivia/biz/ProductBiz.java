/*
 * Fetches the product information described by a ProductEvent through a ProductCom from the shared
 * CsqManger, returning its result unchanged and passing CsqException through.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.productlist.ProductCom;
import com.brarivia.model.productlist.ProductEvent;
import com.brarivia.model.productlist.ProductInfo;

public class ProductBiz {
	private ProductCom pCom;


	/**
	 * 构造方法
	 */
	public ProductBiz() {
		CsqManger manger = CsqManger.getInstance();
		pCom = (ProductCom) manger.get(CsqManger.Type.PRODUCTCOM);
	}

	/**
	 * 获取商品信息
	 */

	public ProductInfo getProductInfo(ProductEvent mEvent) throws CsqException {

		ProductInfo info = pCom.getProductInfo(mEvent);
		return info;
	}
	

	

}
