/*
 * Plain holder for one entry's target url, title and picture address, matching AdInfo field for
 * field; values are stored as given with no checks.
 */
package com.brarivia.model.homepage;

public class HomeOutLineInfo {
	private String O_url;
	private String O_title;
	private String O_pic;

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
