/*
 * Carries the fields of a phone-binding request after a third-party login: the third-party id,
 * name, type and picture, its tokens and expiry, and the mobile number with its code. Every field
 * is a plain string with a getter and setter and no checks, so callers must fill each value they
 * need before using the object.
 */
package com.brarivia.model.event;

/**
 * 第三方登录绑定手机号的请求（Open_Valid_Bind）
 */
public class BindEvent {

	private String Open_id;
	private String Mobile;
	private String Code;
	private String Open_name;
	/**
	 * Expiry is kept as a string like the rest, so no unit or range is enforced here.
	 */
	private String Expires_in;
	private String Access_token;
	private String Refresh_token;
	private String Open_type;
	private String Open_pic;

	public String getOpen_id() {
		return Open_id;
	}

	public void setOpen_id(String open_id) {
		Open_id = open_id;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getOpen_name() {
		return Open_name;
	}

	public void setOpen_name(String open_name) {
		Open_name = open_name;
	}

	public String getExpires_in() {
		return Expires_in;
	}

	public void setExpires_in(String expires_in) {
		Expires_in = expires_in;
	}

	public String getAccess_token() {
		return Access_token;
	}

	public void setAccess_token(String access_token) {
		Access_token = access_token;
	}

	public String getRefresh_token() {
		return Refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		Refresh_token = refresh_token;
	}

	public String getOpen_type() {
		return Open_type;
	}

	public void setOpen_type(String open_type) {
		Open_type = open_type;
	}

	public String getOpen_pic() {
		return Open_pic;
	}

	public void setOpen_pic(String open_pic) {
		Open_pic = open_pic;
	}

}
