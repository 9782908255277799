/*
 * Describes one service event or order: its type, title and icon, the user's address and
 * description, timing, status, cancel and complaint text, and evaluations. It is both a
 * UserExtraInfo by inheritance and holds a separate UserExtraInfo for the contact, so the two sets
 * of user data are distinct objects. Times are long values here, unlike the string times in
 * VisitorPermissionObj, and all fields are filled only through setters.
 */
package com.brarivia.model.event;

import com.brarivia.model.user.UserExtraInfo;

/**
 * "Type_id": "1",//服务类型
		"Event_title": "我要报修",//服务名称
		"Event_pic": "Upload/community/logo.png",//服务icon
		"Type_name": "") //服务类型名
 */
public class Event extends UserExtraInfo{
	/**
	 * Type_id is a string even though it carries a numeric-looking value such as "1", so comparing
	 * it with numbers needs parsing.
	 */
	private String Type_id;
	private String Event_title;
	private String Event_pic;
	private String Type_name;
	private String Event_status;//事务处理状态
	private String User_addr;//用户的楼号和房号
	private String Desc;//问题描述
	/**
	 * Creat_time, Start_time and End_time are primitive longs that default to 0 when unset, so a 0
	 * can also mean the value was never supplied.
	 */
	private long Creat_time;//活动创建时间
	private long Start_time;//活动开始时间
	private long End_time;//活动结束时间
	/**
	 * This separate UserExtraInfo is not the one the Event inherits, so reading inherited fields
	 * and reading getExtra_info() can give different data.
	 */
	private UserExtraInfo Extra_info;//物业联系人信息
	private String Type_icon;
	/**
	 * Status is an int kept apart from the String Event_status; each has its own setter and
	 * nothing keeps the two in step. An unset Status reads as 0, the same as the first listed
	 * state.
	 */
	private int Status;//订单状态 0/未处理;1/处理中;3/已经处理
	private String Cancel_msg;//取消或投诉理由
	/**
	 * Groups both evaluations of this event in one EvalutateData, null until set.
	 */
	private EvalutateData Evaluation_data;
	private String Wo_complainInfo;//投诉信息
	private String Order_id;
	private String Order_user_id;
	
	public String getOrder_user_id() {
		return Order_user_id;
	}
	public void setOrder_user_id(String order_user_id) {
		Order_user_id = order_user_id;
	}
	public String getWo_complainInfo() {
		return Wo_complainInfo;
	}
	public void setWo_complainInfo(String wo_complainInfo) {
		Wo_complainInfo = wo_complainInfo;
	}
	public String getCancel_msg() {
		return Cancel_msg;
	}
	public void setCancel_msg(String cancel_msg) {
		Cancel_msg = cancel_msg;
	}
	public EvalutateData getEvaluation_data() {
		return Evaluation_data;
	}
	public void setEvaluation_data(EvalutateData evaluation_data) {
		Evaluation_data = evaluation_data;
	}
	public String getType_icon() {
		return Type_icon;
	}
	public void setType_icon(String type_icon) {
		Type_icon = type_icon;
	}
	public String getType_id() {
		return Type_id;
	}
	public void setType_id(String type_id) {
		Type_id = type_id;
	}
	public String getEvent_title() {
		return Event_title;
	}
	public void setEvent_title(String event_title) {
		Event_title = event_title;
	}
	public String getEvent_pic() {
		return Event_pic;
	}
	public void setEvent_pic(String event_pic) {
		Event_pic = event_pic;
	}
	public String getType_name() {
		return Type_name;
	}
	public void setType_name(String type_name) {
		Type_name = type_name;
	}
	public String getUser_addr() {
		return User_addr;
	}
	public void setUser_addr(String user_addr) {
		User_addr = user_addr;
	}
	public String getEvent_status() {
		return Event_status;
	}
	public void setEvent_status(String event_status) {
		Event_status = event_status;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public long getCreat_time() {
		return Creat_time;
	}
	public void setCreat_time(long creat_time) {
		Creat_time = creat_time;
	}
	public long getStart_time() {
		return Start_time;
	}
	public void setStart_time(long start_time) {
		Start_time = start_time;
	}
	public long getEnd_time() {
		return End_time;
	}
	public void setEnd_time(long end_time) {
		End_time = end_time;
	}
	public UserExtraInfo getExtra_info() {
		return Extra_info;
	}
	public void setExtra_info(UserExtraInfo extra_info) {
		Extra_info = extra_info;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}

	public String getOrder_id() {
		return Order_id;
	}
	public void setOrder_id(String order_id) {
		Order_id = order_id;
	}

	
}
