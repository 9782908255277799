/*
 * Holds one shop's block: its name, a delivery time and a list of GoodsInfo. It also has its own
 * title, link, price, market price and picture fields. All of these are stored as strings with no
 * checks.
 */
package com.brarivia.model.homepage;

import java.util.List;

public class StoreInfo {
	private List<GoodsInfo> Goods_list;
	private String Shop_name;

	/**
	 * Delivery time is kept as free text, not a parsed time value.
	 */
	private String Delivery_time;
	private String G_titl;
	private String G_url;
	private String G_price;
	private String G_mktprice;
	private String G_pic;

	/**
	 * The accessor pair is named GoodsInfos while the field is Goods_list. Tools that bind through
	 * getter names therefore see goodsInfos, and tools that bind by field see Goods_list.
	 */
	public List<GoodsInfo> getGoodsInfos() {
		return Goods_list;
	}

	public void setGoodsInfos(List<GoodsInfo> Goods_list) {
		this.Goods_list = Goods_list;
	}

	public String getShop_name() {
		return Shop_name;
	}

	public void setShop_name(String shop_name) {
		Shop_name = shop_name;
	}

	public String getDelivery_time() {
		return Delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		Delivery_time = delivery_time;
	}

	public String getG_titl() {
		return G_titl;
	}

	public void setG_titl(String g_titl) {
		G_titl = g_titl;
	}

	public String getG_pic() {
		return G_pic;
	}

	public void setG_pic(String g_pic) {
		G_pic = g_pic;
	}

	public String getG_price() {
		return G_price;
	}

	public void setG_price(String g_price) {
		G_price = g_price;
	}

	public String getG_mktprice() {
		return G_mktprice;
	}

	public void setG_mktprice(String g_mktprice) {
		G_mktprice = g_mktprice;
	}

	public String getG_url() {
		return G_url;
	}

	public void setG_url(String g_url) {
		G_url = g_url;
	}

}
