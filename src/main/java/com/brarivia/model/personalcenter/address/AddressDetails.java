/*
 * Holds one address in detail as nine strings. Seven have setters, so a caller can fill them
 * before submitting; Build_name and Floor_name have getters only, so they can be read from a reply
 * but not set by the caller.
 */
package com.brarivia.model.personalcenter.address;

/**
 * 收货地址详情（Get_Address_Detail；Sub_Address、Update_Address 提交同一对象）
 */
public class AddressDetails {

	private String Id;
	private String User_name;
	private String User_mobile;
	private String User_area;
	/**
	 * Spelled User_bulid in the field and both accessors; callers must use that spelling.
	 */
	private String User_bulid;
	private String User_floor;
	private String User_address;
	private String Build_name;
	private String Floor_name;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUser_name() {
		return User_name;
	}

	public void setUser_name(String user_name) {
		User_name = user_name;
	}

	public String getUser_mobile() {
		return User_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		User_mobile = user_mobile;
	}

	public String getUser_area() {
		return User_area;
	}

	public void setUser_area(String user_area) {
		User_area = user_area;
	}

	public String getUser_bulid() {
		return User_bulid;
	}

	public void setUser_bulid(String user_bulid) {
		User_bulid = user_bulid;
	}

	public String getUser_floor() {
		return User_floor;
	}

	public void setUser_floor(String user_floor) {
		User_floor = user_floor;
	}

	public String getUser_address() {
		return User_address;
	}

	public void setUser_address(String user_address) {
		User_address = user_address;
	}

	public String getBuild_name() {
		return Build_name;
	}

	public String getFloor_name() {
		return Floor_name;
	}

}
