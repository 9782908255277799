/*
 * Holds one banner's picture path, title and link, and presents them through the BannerData
 * methods as image URL, description and click URL.
 */
package com.brarivia.model.banner;

import com.brarivia.widget.banner.BannerData;

public class Banner implements BannerData {
	String O_pic;
	String O_title;
	String O_url;
	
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
	@Override
	public String getImageUrl() {
		// Only the picture gets a fixed host prefix, so a stored "a.png" comes back as that host
		// plus "a.png"; a null O_pic gives null, not a URL ending in "null".
		return O_pic==null?null:"http://owner.example/"+getO_pic();
	}
	@Override
	public String getImageDesc() {
		return getO_title();
	}
	@Override
	public String getClickUrl() {
		return getO_url();
	}
}
