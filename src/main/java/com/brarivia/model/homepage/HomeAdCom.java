/*
 * Fetches the home-page banners for a city id plus one further string argument, as a list of
 * Banner objects.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;
import com.brarivia.model.banner.Banner;

import java.util.List;

public abstract interface HomeAdCom
{
    public abstract List<Banner> getHomeAdInfo(String cityid, String paramString) throws CsqException;
}
