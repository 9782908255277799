/*
 * Holds one user's account, community, space, login-token and door-access values as a plain data
 * object, and inherits profile fields such as mobile and rank from UserExtraInfo. Most accessors
 * store and return their field unchanged. getUser_name and getPic instead fall back to
 * User_nickname and User_pic when their own field is null or empty. toString prints only the user
 * id, community id and the three token fields.
 */
package com.brarivia.model.user;

/**
 * Extending UserExtraInfo means every User also carries Avatar, Rank_star, Mobile, Nick_name,
 * Medals and Server_count, along with their accessors.
 */
public class User extends UserExtraInfo {
	private String Property_id;
	private String user_id;
	private String Address_valid_status;// 地址验证状态
	private String Community_id;
	private String Community_name;
	private String Community_valid_status;// 小区认证状态
	private String Pic;// 用户头像
	private String Pwd;// 用户密码
	private String R_key;
	private String Tag;
	private String User_name;
	private String User_nickname;
	private String User_pic;
	private String login_refresh_token;// 刷新TOKEN
	private String login_token;// TOKEN
	private String space_id;// 空间id
	private String space_name;// 空间名称
	/**
	 * Kept as the raw String it was given; nothing in this class parses it or compares it with the
	 * clock.
	 */
	private String token_expire;// 过期时间
	/**
	 * A String rather than a boolean, so callers must compare its text to decide whether card
	 * access is on.
	 */
	private String access_card;// 是否开启刷卡门禁
	private long access_time;// 门禁间隔时间
	private int access_type;// 门禁类型
	/**
	 * A plain int with no bounds check, so a setter may store zero or a negative value.
	 */
	private int access_number;//剩余使用次数
	/**
	 * The field comment gives 1 and 0 as the meanings, but the setter accepts any int unchanged.
	 */
	private int Is_servant; //是否是 家仆  (1是 0不是)
	private String community_status;//小区状态
	private String user_space_state; //业主状态 Y:已认证、N:未认证、R:正在审核中
	/**剩余访问次数**/
	public int getAccess_number() {
		return access_number;
	}
	public void setAccess_number(int access_number) {
		this.access_number = access_number;
	}
	/**访问类型 */
	public int getAccess_type() {
		return access_type;
	}
	public void setAccess_type(int access_type) {
		this.access_type = access_type;
	}
	/**门禁间隔时间 */
	public long getAccess_time() {
		return access_time;
	}
	public void setAccess_time(long access_time) {
		this.access_time = access_time;
	}
	/** 是否是用刷卡门禁*/
	public String getAccess_card() {
		return access_card;
	}
	public void setAccess_card(String access_card) {
		this.access_card = access_card;
	}
	public String getToken_expire() {
		return token_expire;
	}
	public void setToken_expire(String token_expire) {
		this.token_expire = token_expire;
	}
	public String getLogin_refresh_token() {
		return login_refresh_token;
	}
	public void setLogin_refresh_token(String login_refresh_token) {
		this.login_refresh_token = login_refresh_token;
	}
	public String getLogin_token() {
		return login_token;
	}
	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}
	
	public String getUser_nickname() {
		return User_nickname;
	}
	/**
	 * Changing the nickname also changes what getUser_name returns whenever User_name is null or
	 * empty.
	 */
	public void setUser_nickname(String user_nickname) {
		User_nickname = user_nickname;
	}
	public String getUser_pic() {
		return User_pic;
	}
	/**
	 * Changing User_pic also changes what getPic returns whenever Pic is null or empty.
	 */
	public void setUser_pic(String user_pic) {
		User_pic = user_pic;
	}
	public String getCommunity_valid_status() {
		return Community_valid_status;
	}
	public void setCommunity_valid_status(String community_valid_status) {
		Community_valid_status = community_valid_status;
	}
	public String getR_key() {
		return R_key;
	}
	public void setR_key(String r_key) {
		R_key = r_key;
	}

	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		Tag = tag;
	}

	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCommunity_id() {
		return Community_id;
	}
	public void setCommunity_id(String community_id) {
		Community_id = community_id;
	}
	public String getProperty_id() {
		return Property_id;
	}
	public void setProperty_id(String property_id) {
		Property_id = property_id;
	}
	public String getPwd() {
		return Pwd;
	}
	public void setPwd(String pwd) {
		Pwd = pwd;
	}
	public String getUser_name() {
		// An empty string counts as missing just like null, so with User_name "" and User_nickname
		// "Li" this returns "Li". If both are missing, it returns User_nickname as is, which may
		// be null or "".
		if(User_name!=null && User_name.length()>0){
			return User_name;
		}
		return User_nickname;
		
	}
	/**
	 * Only the raw field is stored here; reading it back through getUser_name may still yield the
	 * nickname.
	 */
	public void setUser_name(String user_name) {
		User_name = user_name;
	}
	public String getPic() {
		// Follows the same fallback rule as getUser_name: a null or "" Pic yields User_pic, which
		// may itself be null.
		if(Pic!=null && Pic.length()>0){
			return Pic;
		}
		return User_pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getCommunity_name() {
		return Community_name;
	}
	public void setCommunity_name(String community_name) {
		Community_name = community_name;
	}
	public String getSpace_id() {
		return space_id;
	}
	public void setSpace_id(String space_id) {
		this.space_id = space_id;
	}
	public String getSpace_name() {
		return space_name;
	}
	public void setSpace_name(String space_name) {
		this.space_name = space_name;
	}
	public int getIs_servant() {
		return Is_servant;
	}
	public void setIs_servant(int is_servant) {
		Is_servant = is_servant;
	}
	public String getCommunity_status() {
		return community_status;
	}
	public void setCommunity_status(String community_status) {
		this.community_status = community_status;
	}
	public String getAddress_valid_status() {
		return Address_valid_status;
	}
	public void setAddress_valid_status(String address_valid_status) {
		Address_valid_status = address_valid_status;
	}
	/** 业主状态 Y:已认证、N:未认证、R:正在审核中 */
	public String getUser_space_state() {
		return user_space_state;
	}
	public void setUser_space_state(String user_space_state) {
		this.user_space_state = user_space_state;
	}
	@Override
	public String toString() {
		// Pwd, Pic, names and the access fields are left out; any null field prints as the text
		// "null".
		return "User [user_id=" + user_id + ", Community_id=" + Community_id
				+ ", token_expire=" + token_expire + ", login_refresh_token="
				+ login_refresh_token + ", login_token=" + login_token + "]";
	}

	
	
	
	
}
