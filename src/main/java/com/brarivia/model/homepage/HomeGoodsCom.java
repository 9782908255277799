/*
 * Fetches the goods list for one community id; failures throw CsqException.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

import java.util.List;

public abstract interface HomeGoodsCom {
	public abstract List<GoodsInfo> getHomeGoodsInfo(String community_id)
			throws CsqException;
}
