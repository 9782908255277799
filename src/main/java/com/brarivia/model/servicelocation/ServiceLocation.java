/*
 * One service address of a user: id, description, default-address flag, latitude, longitude, and
 * the ServiceType list offered there. ServiceLocationCom and ServiceLocationDao pass lists of
 * these in order to save, fetch and switch addresses.
 */
package com.brarivia.model.servicelocation;

import com.brarivia.model.service.ServiceType;

import java.io.Serializable;
import java.util.List;

public class ServiceLocation implements Serializable {
	private static final long serialVersionUID = -4363555979539013854L;
	/** 地址 id */
	private String Location_id;
	/** 拥有的服务 */
	private List<ServiceType> Service;
	/** 地址描述 */
	private String Desc;
	/** 标识是否为默认地址 */
	private int Is_default_location;
	/** 纬度 */
	private double Lat;
	/** 经度 */
	private double Lng;

	public String getLocation_id() {
		return Location_id;
	}

	public void setLocation_id(String location_id) {
		Location_id = location_id;
	}

	public List<ServiceType> getService() {
		return Service;
	}

	public void setService(List<ServiceType> service) {
		Service = service;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public int getIs_default_location() {
		return Is_default_location;
	}

	public void setIs_default_location(int is_default_location) {
		Is_default_location = is_default_location;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

}
