/*
 * Holds the user's profile as five strings with getters and setters, and implements Serializable
 * so the whole object can go into a Bundle or Intent extra.
 */
package com.brarivia.model.personalcenter.mydata;

import java.io.Serializable;

/**
 * 个人资料（Get_User_detail）：User_gender "0" 男 "1" 女
 */
public class MyData implements Serializable {

	/**
	 * Fixed at 1; change it when the field set changes in a way older serialized forms cannot
	 * match.
	 */
	private static final long serialVersionUID = 1L;

	private String User_name;
	private String User_nickname;
	private String User_mobile;
	/**
	 * Gender is kept as a string code, so comparisons must be made against strings, not numbers.
	 */
	private String User_gender;
	private String User_interest;

	public String getUser_name() {
		return User_name;
	}

	public void setUser_name(String user_name) {
		User_name = user_name;
	}

	public String getUser_nickname() {
		return User_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		User_nickname = user_nickname;
	}

	public String getUser_mobile() {
		return User_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		User_mobile = user_mobile;
	}

	public String getUser_gender() {
		return User_gender;
	}

	public void setUser_gender(String user_gender) {
		User_gender = user_gender;
	}

	public String getUser_interest() {
		return User_interest;
	}

	public void setUser_interest(String user_interest) {
		User_interest = user_interest;
	}

}
