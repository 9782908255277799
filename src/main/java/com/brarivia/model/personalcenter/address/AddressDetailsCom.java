/*
 * Declares reading one address's details for a user, updating an address, and submitting one
 * through subAddress; both writes take an AddressDetails and return a String.
 */
package com.brarivia.model.personalcenter.address;

import com.brarivia.exception.CsqException;

public interface AddressDetailsCom {

	AddressDetails getAddressDetails(String userId, String addressId) throws CsqException;
	
	String updateAddress(String userId, AddressDetails ad) throws CsqException;
	
	String subAddress(String userId, AddressDetails ad) throws CsqException;
}
