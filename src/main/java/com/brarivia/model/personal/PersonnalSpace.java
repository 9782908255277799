/*
 * Extends Space with a community name and an address string. It is Serializable with a fixed
 * serialVersionUID, so its serialized form stays compatible while its fields are unchanged.
 */
package com.brarivia.model.personal;

import com.brarivia.model.space.Space;

import java.io.Serializable;

public class PersonnalSpace extends Space implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Community_name;

	private String Address;

	public String getCommunity_name() {
		return Community_name;
	}

	public void setCommunity_name(String community_name) {
		Community_name = community_name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
