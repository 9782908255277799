/*
 * Carries one image URL, the result of the invitation-code call.
 */
package com.brarivia.model.code;

public class Code {
	String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
