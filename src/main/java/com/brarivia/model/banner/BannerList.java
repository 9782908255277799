/*
 * Wraps the list of banners for one community.
 */
package com.brarivia.model.banner;

import java.util.ArrayList;

public class BannerList {
	ArrayList<Banner> Banner_list;

	/**
	 * Returns the stored list itself, which stays null until set.
	 */
	public ArrayList<Banner> getBanner_list() {
		return Banner_list;
	}

	public void setBanner_list(ArrayList<Banner> banner_list) {
		this.Banner_list = banner_list;
	}
}
