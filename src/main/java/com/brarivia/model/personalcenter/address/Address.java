/*
 * Holds one saved address entry as five strings with getters only, so entries cannot be edited
 * through this class.
 */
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

	public String getUser_name() {
		return User_name;
	}

	public String getUser_mobile() {
		return User_mobile;
	}

	public String getAddress() {
		return Address;
	}

	public String getStatus() {
		return Status;
	}

}
