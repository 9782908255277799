/*
 * Holds one order in the user's list: id, status, pay status and amount as strings, with a nested
 * list of Goods, all read through getters only.
 */
package com.brarivia.model.personalcenter.order;

import java.util.List;

/**
 * 我的订单（Get_Order_List）：Pay_status "1" 已支付；Goods.Pic 为相对路径
 */
public class MyOrder {

	private String Order_id;
	private String Status;
	private String Pay_status;
	private String Actmoney;
	private List<Goods> Goods;

	public String getOrder_id() {
		return Order_id;
	}

	public String getStatus() {
		return Status;
	}

	public String getPay_status() {
		return Pay_status;
	}

	public String getActmoney() {
		return Actmoney;
	}

	public List<Goods> getGoods() {
		return Goods;
	}

	/**
	 * One line of an order; Number and Price stay strings, so any total must be parsed by the
	 * caller.
	 */
	public static class Goods {

		private String Name;
		private String Number;
		private String Price;
		private String Pic;

		public String getName() {
			return Name;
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
