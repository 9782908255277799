/*
 * Holds one nearby merchant entry as six strings; only name and url have setters, so those two are
 * the values a caller can replace after the entry is built.
 */
package com.brarivia.model.homepage;

/**
 * 周边商户条目
 */
public class OutItemData {

	private String id;
	private String name;
	private String url;
	private String basc_photo;
	private String circle;
	private String activity_types;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBasc_photo() {
		return basc_photo;
	}

	public String getCircle() {
		return circle;
	}

	public String getActivity_types() {
		return activity_types;
	}

}
