/*
 * Result of a product-list query, returned by ProductCom.getProductInfo. It repeats the five query
 * fields of ProductEvent, adds two coupon strings, and holds the products as a list of the inner
 * Product type. Every value is kept as a String, prices and counts included, so callers parse any
 * numbers themselves and must handle null for anything the source never set.
 */
package com.brarivia.model.productlist;

import java.util.List;

public class ProductInfo {

	/**
	 * These five fields have the same names and String type as ProductEvent's, so query values can
	 * be copied across one for one.
	 */
	private String Shop_id;
	private String Page;
	private String Order_type;
	private String Order_by;
	private String Cat_id;
	private String Coupon;
	private String Coupon_text;
	/**
	 * Null until setProduct_list is called. The setter stores the caller's list reference as
	 * given, so later changes to that list show through the getter.
	 */
	private List<Product> Product_list;

	public String getCoupon_text() {
		return Coupon_text;
	}

	public void setCoupon_text(String coupon_text) {
		Coupon_text = coupon_text;
	}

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

	public String getCoupon() {
		return Coupon;
	}

	public void setCoupon(String coupon) {
		Coupon = coupon;
	}

	public List<Product> getProduct_list() {
		return Product_list;
	}

	public void setProduct_list(List<Product> product_list) {
		Product_list = product_list;
	}

	/**
	 * A non-static inner class: its only constructor takes an enclosing ProductInfo instance, so a
	 * Product is created as info.new Product(). Each Product keeps a hidden reference to that
	 * instance.
	 */
	public class Product {

		/** 商品 id */
		private String Product_id;
		/** 商品名称 */
		private String Product_name;
		/** 商品图片 */
		private String Product_pic;
		/** 销量 */
		private String Product_sale;
		/** 热销 */
		private String Product_hot;
		/** 促销价 */
		private String Product_price;
		/** 市场价 */
		private String Product_mktprice;
		/** 库存 */
		private String Product_store;
		/** 积分 */
		private String Product_point;
		/** 商品描述 */
		private String Product_note;
		/** 商品 url */
		private String Product_url;

		public String getProduct_id() {
			return Product_id;
		}

		public void setProduct_id(String product_id) {
			Product_id = product_id;
		}

		public String getProduct_name() {
			return Product_name;
		}

		public void setProduct_name(String product_name) {
			Product_name = product_name;
		}

		public String getProduct_pic() {
			return Product_pic;
		}

		public void setProduct_pic(String product_pic) {
			Product_pic = product_pic;
		}

		public String getProduct_sale() {
			return Product_sale;
		}

		public void setProduct_sale(String product_sale) {
			Product_sale = product_sale;
		}

		public String getProduct_hot() {
			return Product_hot;
		}

		public void setProduct_hot(String product_hot) {
			Product_hot = product_hot;
		}

		public String getProduct_price() {
			return Product_price;
		}

		public void setProduct_price(String product_price) {
			Product_price = product_price;
		}

		public String getProduct_mktprice() {
			return Product_mktprice;
		}

		public void setProduct_mktprice(String product_mktprice) {
			Product_mktprice = product_mktprice;
		}

		public String getProduct_store() {
			return Product_store;
		}

		public void setProduct_store(String product_store) {
			Product_store = product_store;
		}

		public String getProduct_point() {
			return Product_point;
		}

		public void setProduct_point(String product_point) {
			Product_point = product_point;
		}

		public String getProduct_note() {
			return Product_note;
		}

		public void setProduct_note(String product_note) {
			Product_note = product_note;
		}

		public String getProduct_url() {
			return Product_url;
		}

		public void setProduct_url(String product_url) {
			Product_url = product_url;
		}

	}
}
