/*
 * Holds one goods entry: link, title, shop name, picture and two prices, G_price and G_mktprice,
 * all as text. StoreInfo groups these under a shop, and HomeGoodsCom returns them for a community.
 */
package com.brarivia.model.homepage;

public class GoodsInfo {
	private String G_url;
	private String G_title;
	private String G_shop_name;
	private String G_pic;
	/**
	 * Both prices are strings, so comparing G_price with G_mktprice, for example to show a
	 * discount, needs parsing by the caller.
	 */
	private String G_price;
	private String G_mktprice;

	public String getG_shop_name() {
		return G_shop_name;
	}

	public void setG_shop_name(String g_shop_name) {
		G_shop_name = g_shop_name;
	}

	public String getG_title() {
		return G_title;
	}

	public void setG_title(String g_title) {
		G_title = g_title;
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
