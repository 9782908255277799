/*
 * Fetches a community's invitation code as a Code holding an image URL.
 */
package com.brarivia.model.code;

import com.brarivia.exception.CsqException;

public interface CodeCom {
	public Code getInvitationCode(String communityid) throws CsqException;
}
