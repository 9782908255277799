package com.brarivia.model.personalcenter.address;

/**
 * 收货地址（Get_Address_List）：Status "1" 为默认地址
 */
public class Address {

	private String Id;
	private String User_name;
	private String User_mobile;
	private String Address;
	private String Status;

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

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
