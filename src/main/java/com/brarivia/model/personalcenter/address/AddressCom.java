/*
 * Declares fetching a user's address list, and a single setDefaultOrDel call whose operation
 * argument goes with an address id and picklingString, returning a String.
 */
package com.brarivia.model.personalcenter.address;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface AddressCom {

	List<Address> getAddressList(String userId) throws CsqException;

	String setDefaultOrDel(String addressId, String picklingString,
			String operation) throws CsqException;

}
