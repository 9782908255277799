/*
 * Holds a picture path, title and link for one figure. Unlike Banner it adds no host prefix, so
 * O_pic is returned as stored.
 */
package com.brarivia.model.cat;

public class Figure {
	private String O_pic;
	private String O_title;
	private String O_url;
	
	
	
	public String getO_pic() {
		return O_pic;
	}
	public void setO_pic(String o_pic) {
		O_pic = o_pic;
	}
	public String getO_title() {
		return O_title;
	}
	public void setO_title(String o_title) {
		O_title = o_title;
	}
	public String getO_url() {
		return O_url;
	}
	public void setO_url(String o_url) {
		O_url = o_url;
	}
}
