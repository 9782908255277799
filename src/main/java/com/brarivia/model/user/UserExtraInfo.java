/*
 * Holds profile fields shared by users (avatar, star rating, mobile, nickname, medal list and
 * servant contact count) behind getters and setters that store and return values unchanged. User
 * extends it, so these values travel with every User object.
 */
package com.brarivia.model.user;

import java.util.List;

public class UserExtraInfo {
	private String Avatar; // 头像
	private float Rank_star;// 星级
	private String Mobile;
	private String Nick_name;
	/**
	 * The getter returns the stored list reference and the setter keeps the caller's list, so
	 * changes made to that list show through this object.
	 */
	private List<String> Medals;
	private int Server_count; //家仆对接人数
	public int getServer_count() {
		return Server_count;
	}
	public void setServer_count(int server_count) {
		Server_count = server_count;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public float getRank_star() {
		return Rank_star;
	}
	public void setRank_star(float rank_star) {
		Rank_star = rank_star;
	}
	public String getNick_name() {
		return Nick_name;
	}
	public void setNick_name(String nick_name) {
		Nick_name = nick_name;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public List<String> getMedals() {
		return Medals;
	}
	public void setMedals(List<String> medals) {
		Medals = medals;
	}
}
