/*
 * Fetches the banner list for one community, or throws CsqException.
 */
package com.brarivia.model.banner;

import com.brarivia.exception.CsqException;

public interface BannerCom {
	public BannerList getBanner(String communityid) throws CsqException;
}
