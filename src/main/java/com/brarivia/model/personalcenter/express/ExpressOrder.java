/*
 * Holds one page of express orders: the list of ExpressOrderList entries plus the current page and
 * page size as strings, as returned by ExpressOrderCom.getExpressOrder. Each entry carries ids, a
 * status and express contact and location fields as raw strings. Only the creation time is
 * transformed on read, from a seconds timestamp to a formatted date-time string, so getter and
 * setter for it do not round-trip.
 */
package com.brarivia.model.personalcenter.express;

import com.brarivia.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpressOrder {
	private List<ExpressOrderList> Order_list;
	private String Current_page;
	private String Page_size;

	public List<ExpressOrderList> getOrder_list() {
		return Order_list;
	}

	public void setOrder_list(List<ExpressOrderList> order_list) {
		Order_list = order_list;
	}

	public String getCurrent_page() {
		return Current_page;
	}

	public void setCurrent_page(String string) {
		Current_page = string;
	}

	public String getPage_size() {
		return Page_size;
	}

	public void setPage_size(String string) {
		Page_size = string;
	}

	/**
	 * Non-static inner class, so building one directly needs an enclosing ExpressOrder instance,
	 * written as outer.new ExpressOrderList().
	 */
	public class ExpressOrderList {
		private String Order_id;
		private String User_id;
		private String Status;
		/**
		 * Raw creation time in whole seconds as a decimal string; the setter stores this form,
		 * while the getter returns formatted text.
		 */
		private String created_at;
		private String Express_type;
		private String Express_name;
		private String Express_mobile;
		private String Express_area;
		private String Express_address;
		private String Express_build;
		private String Express_floor;
		private String Express_destination;
		private String Express_transport;
		private String Express_note;

		public String getCreated_at() {
			// Stays empty when StringUtil.isNull accepts the raw value, so a missing time yields
			// "" rather than a parse attempt.
			String time = "";
			if (!StringUtil.isNull(created_at)) {
				// Appending three zeros turns seconds into the milliseconds Date expects, e.g.
				// "1700" becomes 1700000 ms; the raw value must parse as a long.
				Date date = new Date(Long.parseLong(created_at + "000"));
				// A new formatter per call avoids sharing a SimpleDateFormat, which is not
				// thread-safe; HH gives 24-hour time in the default time zone.
				SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				time = s.format(date);
			}
			return time;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getUser_id() {
			return User_id;
		}

		public void setUser_id(String user_id) {
			User_id = user_id;
		}

		public String getOrder_id() {
			return Order_id;
		}

		public void setOrder_id(String order_id) {
			Order_id = order_id;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}

		public String getExpress_name() {
			return Express_name;
		}

		public void setExpress_name(String express_name) {
			Express_name = express_name;
		}

		public String getExpress_mobile() {
			return Express_mobile;
		}

		public void setExpress_mobile(String express_mobile) {
			Express_mobile = express_mobile;
		}

		public String getExpress_area() {
			return Express_area;
		}

		public void setExpress_area(String express_area) {
			Express_area = express_area;
		}

		public String getExpress_address() {
			return Express_address;
		}

		public void setExpress_address(String express_address) {
			Express_address = express_address;
		}

		public String getExpress_build() {
			return Express_build;
		}

		public void setExpress_build(String express_build) {
			Express_build = express_build;
		}

		public String getExpress_floor() {
			return Express_floor;
		}

		public void setExpress_floor(String express_floor) {
			Express_floor = express_floor;
		}

		public String getExpress_type() {
			return Express_type;
		}

		public void setExpress_type(String express_type) {
			Express_type = express_type;
		}

		public String getExpress_destination() {
			return Express_destination;
		}

		public void setExpress_destination(String express_destination) {
			Express_destination = express_destination;
		}

		public String getExpress_transport() {
			return Express_transport;
		}

		public void setExpress_transport(String express_transport) {
			Express_transport = express_transport;
		}

		public String getExpress_note() {
			return Express_note;
		}

		public void setExpress_note(String express_note) {
			Express_note = express_note;
		}
	}
}
