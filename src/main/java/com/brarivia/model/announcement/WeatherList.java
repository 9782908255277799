/*
 * Serializable holder of three weather strings with a getter and setter each. Values are stored as
 * given, with no parsing, so Weather_Number stays text and unset fields remain null.
 */
package com.brarivia.model.announcement;

import java.io.Serializable;

/**
 *
 *天气列表实体模型
 */
public class WeatherList implements Serializable{

    private String Weather_Name;
    private String Weather_Fouls;
    private String Weather_Number;

    public String getWeather_Name() {
        return Weather_Name;
    }

    public void setWeather_Name(String weather_Name) {
        Weather_Name = weather_Name;
    }

    public String getWeather_Fouls() {
        return Weather_Fouls;
    }

    public void setWeather_Fouls(String weather_Fouls) {
        Weather_Fouls = weather_Fouls;
    }

    public String getWeather_Number() {
        return Weather_Number;
    }

    public void setWeather_Number(String weather_Number) {
        Weather_Number = weather_Number;
    }
}
