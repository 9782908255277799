package com.brarivia.widget.banner;

/**
 * One banner page: its picture, its caption and the address a tap opens.
 */
public interface BannerData {
	String getImageUrl();

	String getImageDesc();

	String getClickUrl();
}
