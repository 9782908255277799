/*
 * Holds an order's details as a list of DetailList groups, each carrying a shop name, its money
 * amounts as strings and its own list of GoodsList lines.
 */
package com.brarivia.model.personalcenter.order;

import java.util.List;

/**
 * 订单详情：按店铺分组的 Detail_list
 */
public class MyOrderDetails {

	private List<DetailList> Detail_list;

	public List<DetailList> getDetail_list() {
		return Detail_list;
	}

	/**
	 * Every amount is a string and this class computes nothing, so Total_amount is taken as given
	 * rather than checked against the goods, discount and freight.
	 */
	public static class DetailList {

		private String Shop_name;
		private String Discount;
		private String Cash_coupon_csq_amount;
		private String Cost_freight;
		private String Total_amount;
		private String Payed;
		private List<GoodsList> Goods_list;

		public String getShop_name() {
			return Shop_name;
		}

		public String getDiscount() {
			return Discount;
		}

		public String getCash_coupon_csq_amount() {
			return Cash_coupon_csq_amount;
		}

		public String getCost_freight() {
			return Cost_freight;
		}

		public String getTotal_amount() {
			return Total_amount;
		}

		public String getPayed() {
			return Payed;
		}

		public List<GoodsList> getGoods_list() {
			return Goods_list;
		}

	}

	/**
	 * Same shape as MyOrder.Goods, except that the name field is called Goods_name.
	 */
	public static class GoodsList {

		private String Goods_name;
		private String Number;
		private String Price;
		private String Pic;

		public String getGoods_name() {
			return Goods_name;
		}

		public String getNumber() {
			return Number;
		}

		public String getPrice() {
			return Price;
		}

		public String getPic() {
			return Pic;
		}

	}

}
