/*
 * Mutable query holder for a product-list request: board id, page, sort type, sort field and
 * category id, which ProductCom.getProductInfo takes as its input. Every field is a String with no
 * default, so any field left unset stays null.
 */
package com.brarivia.model.productlist;

/**
 * 
 * 商品和列表事件
 */
public class ProductEvent {

	/**
	 * 板块 id
	 */
	private String Shop_id;
	/** 页数 */
	private String Page;
	/** 排序类型 */
	private String Order_type;
	/** 排序字段 */
	private String Order_by;
	/** 分类 id */
	private String Cat_id;

	public String getShop_id() {
		return Shop_id;
	}

	public void setShop_id(String shop_id) {
		Shop_id = shop_id;
	}

	public String getPage() {
		return Page;
	}

	public void setPage(String page) {
		Page = page;
	}

	public String getOrder_type() {
		return Order_type;
	}

	public void setOrder_type(String order_type) {
		Order_type = order_type;
	}

	public String getOrder_by() {
		return Order_by;
	}

	public void setOrder_by(String order_by) {
		Order_by = order_by;
	}

	public String getCat_id() {
		return Cat_id;
	}

	public void setCat_id(String cat_id) {
		Cat_id = cat_id;
	}

}
