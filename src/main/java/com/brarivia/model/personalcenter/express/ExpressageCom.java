/*
 * Declares fetching a user's express payment records as a list of Expressage.
 */
package com.brarivia.model.personalcenter.express;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface ExpressageCom {

	List<Expressage> getExpressageList(String user_id) throws CsqException;
}
