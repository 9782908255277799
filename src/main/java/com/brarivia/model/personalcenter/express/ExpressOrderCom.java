/*
 * Declares fetching one page of a user's express orders, given page number and size, as an
 * ExpressOrder.
 */
package com.brarivia.model.personalcenter.express;

import com.brarivia.exception.CsqException;

public interface ExpressOrderCom {

	ExpressOrder getExpressOrder(String user_id, int current_page, int page_size)
			throws CsqException;
}
