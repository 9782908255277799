/*
 * Holds one visitor's permission record as plain fields with getters and setters and no checks, so
 * any field may be null. Times are kept as strings, and the allowed entry periods are a list of
 * inner TimeListObj name and value pairs.
 */
package com.brarivia.model.approval;

import java.util.List;

public class VisitorPermissionObj {
	private String id;//访客Id
	private String user_id;
	private String flag;//是否是访问中的访客
	private String name;//真实姓名
	private String work_unit;//工作或住址所属单位
	private String ID_number;//身份证号
	private String phone;//手机号
	private String authorized_card;//("审批方式"),//授权卡号
	private String end_time;//("1475221273"),//有效截至时间戳
	/**
	 * start_time is a string like end_time, so comparing the two or doing arithmetic on them needs
	 * parsing first.
	 */
	private String start_time;
	private String visiting_time;//string("1475221273"),//最近一次访问时间戳
	
	private List<TimeListObj> hour_long;//:[{"zz00-zz59"},{},{}],//出入时间
	private String pic_img;//户型图
	private String audit_status;//审批状态(通过,拒绝)
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * Returns the stored list itself, so changes made through it are seen by this object, and it
	 * is null until set.
	 */
	public List<TimeListObj> getHour_long() {
		return hour_long;
	}
	public void setHour_long(List<TimeListObj> hour_long) {
		this.hour_long = hour_long;
	}
	//返回出入时间的一个实体类
	public class TimeListObj{
		/**
		 * TimeListObj is an inner, not static, class, so each instance is tied to an enclosing
		 * VisitorPermissionObj, and code outside must create it through an outer instance.
		 */
		private String timename;
		private String timevalue;
		
		public String getTimevalue() {
			return timevalue;
		}
		public void setTimevalue(String timevalue) {
			this.timevalue = timevalue;
		}
		public String getTimename() {
			return timename;
		}
		public void setTimename(String timename) {
			this.timename = timename;
		}
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWork_unit() {
		return work_unit;
	}
	public void setWork_unit(String work_unit) {
		this.work_unit = work_unit;
	}
	public String getID_number() {
		return ID_number;
	}
	/**
	 * The parameter is spelled iD_number, so the plain assignment reaches the field without
	 * needing this.
	 */
	public void setID_number(String iD_number) {
		ID_number = iD_number;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAuthorized_card() {
		return authorized_card;
	}
	public void setAuthorized_card(String authorized_card) {
		this.authorized_card = authorized_card;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getVisiting_time() {
		return visiting_time;
	}
	public void setVisiting_time(String visiting_time) {
		this.visiting_time = visiting_time;
	}
	public String getPic_img() {
		return pic_img;
	}
	public void setPic_img(String pic_img) {
		this.pic_img = pic_img;
	}
	public String getAudit_status() {
		return audit_status;
	}
	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}
}
