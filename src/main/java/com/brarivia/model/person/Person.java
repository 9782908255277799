/*
 * Holds a user's picture and nickname as package-visible strings with plain accessors; PersonCom's
 * update methods return it.
 */
package com.brarivia.model.person;

public class Person {
	String User_pic, User_nickname;

	public String getUser_pic() {
		return User_pic;
	}

	public void setUser_pic(String user_pic) {
		User_pic = user_pic;
	}

	public String getUser_nickname() {
		return User_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		User_nickname = user_nickname;
	}

}
