package com.brarivia.model.productlist;

import com.brarivia.exception.CsqException;

/**
 * 
 * 查询产品列表等相关操作
 */
public interface ProductCom {

	/**
	 * 获取商品信息
	 * @param productEvent
	 * @return
	 */
	public ProductInfo getProductInfo(ProductEvent productEvent)throws CsqException;
	
}
