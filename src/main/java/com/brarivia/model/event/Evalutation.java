/*
 * Holds one rating: a text description and a float star score, which is 0.0 until set.
 */
package com.brarivia.model.event;

public class Evalutation {
	private String Desc;
	private float Star;
	
	
	
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public float getStar() {
		return Star;
	}
	public void setStar(float star) {
		Star = star;
	}
	
}
