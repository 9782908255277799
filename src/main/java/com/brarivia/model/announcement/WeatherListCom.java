/*
 * Contract for fetching a list of WeatherList entries by city ID, which may throw CsqException,
 * and for caching single entries.
 */
package com.brarivia.model.announcement;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface WeatherListCom {

    public List<WeatherList> getWeatherList(String cityId) throws CsqException;

    public void saveWeatherList2Cache(String userId, String cityId, WeatherList weatherList);

    public WeatherList getWeatherListFromCache(String cityId, String category);
}
