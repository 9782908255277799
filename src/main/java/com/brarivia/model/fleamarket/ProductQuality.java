/*
 * One selectable item condition, Q_id paired with its text Q_desc, returned in a list by
 * FleaPublishCom.getProductQuality.
 */
package com.brarivia.model.fleamarket;

/**
 * 跳蚤市场发布成色
 * 
 */
public class ProductQuality
{

	private String Q_id;

	private String Q_desc;

	public String getQ_id() {
		return Q_id;
	}

	public void setQ_id(String q_id) {
		Q_id = q_id;
	}

	public String getQ_desc() {
		return Q_desc;
	}

	public void setQ_desc(String q_desc) {
		Q_desc = q_desc;
	}

}
