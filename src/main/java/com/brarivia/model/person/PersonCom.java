/*
 * Declares updating a user's photo path and nickname, each returning the resulting Person or
 * throwing CsqException.
 */
package com.brarivia.model.person;

import com.brarivia.exception.CsqException;

public interface PersonCom {

	public Person updatePhoto(String user_id, String photoPath) throws CsqException;

	public Person updateNickeName(String user_id, String nickeName) throws CsqException;

}
