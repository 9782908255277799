/*
 * Serializable description of one service: id, picture, status, message, property and parent
 * flags, URL and name, with plain accessors. Identity is the Service_id alone. Hash-based
 * collections and list lookups therefore treat two entries with the same id as one service,
 * whatever their other fields hold.
 */
package com.brarivia.model.service;

import java.io.Serializable;

/**
 * 
 * 服务
 */
public class ServiceType implements Serializable{

	private static final long serialVersionUID = -2797162806959493421L;
	private String Service_id;
	private String Service_pic;
	private int Service_status;
	private String Service_msg;
	private int Is_property;
	private int Is_parent;
	private String Service_url;
    private String Service_name;
    
    
	public String getService_name()
    {
        return Service_name;
    }
    public void setService_name(String service_name)
    {
        Service_name = service_name;
    }
    public String getService_id() {
		return Service_id;
	}

	public void setService_id(String service_id) {
		Service_id = service_id;
	}

	public String getService_pic() {
		return Service_pic;
	}

	public void setService_pic(String service_pic) {
		Service_pic = service_pic;
	}

	public int getService_status() {
		return Service_status;
	}

	public void setService_status(int service_status) {
		Service_status = service_status;
	}

	public String getService_msg() {
		return Service_msg;
	}

	public void setService_msg(String service_msg) {
		Service_msg = service_msg;
	}

	public int getIs_property() {
		return Is_property;
	}

	public void setIs_property(int is_property) {
		Is_property = is_property;
	}

	public int getIs_parent() {
		return Is_parent;
	}

	public void setIs_parent(int is_parent) {
		Is_parent = is_parent;
	}

	public String getService_url() {
		return Service_url;
	}

	public void setService_url(String service_url) {
		Service_url = service_url;
	}
	
	/* 重写hashCode和equals，按Service_id比较 */
	@Override
	public int hashCode() {
		// The hash depends only on Service_id, matching equals, so equal objects share a hash. A
		// null id gives 31*1+0 = 31, and id "a" gives 31 + 97 = 128.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Service_id == null) ? 0 : Service_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This uses getClass rather than instanceof, so an instance of a subclass never equals a
		// plain ServiceType, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		ServiceType other = (ServiceType) obj;
		// Two null ids count as equal.
		if (Service_id == null) {
			if (other.Service_id != null)
				return false;
		} else if (!Service_id.equals(other.Service_id))
			return false;
		return true;
	}
}
