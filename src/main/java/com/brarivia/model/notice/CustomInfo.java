/*
 * Holds the custom fields of a push message as eight strings. id and visitor_ok have setters but
 * no getters, so other classes can store those two but cannot read them back through this class;
 * the other six fields can be both read and written.
 */
package com.brarivia.model.notice;

/**
 * 推送消息的自定义内容
 */
public class CustomInfo {

	private String id;
	private String type;
	private String key;
	/**
	 * Spelled sapce_id in the field and both accessors; callers must use that spelling.
	 */
	private String sapce_id;
	private String space_name;
	private String visitor_ok;
	private String login_token;
	private String login_refresh_token;

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSapce_id() {
		return sapce_id;
	}

	public void setSapce_id(String sapce_id) {
		this.sapce_id = sapce_id;
	}

	public String getSpace_name() {
		return space_name;
	}

	public void setSpace_name(String space_name) {
		this.space_name = space_name;
	}

	public void setVisitor_ok(String visitor_ok) {
		this.visitor_ok = visitor_ok;
	}

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public String getLogin_refresh_token() {
		return login_refresh_token;
	}

	public void setLogin_refresh_token(String login_refresh_token) {
		this.login_refresh_token = login_refresh_token;
	}

}
