/*
 * Serializable record of a user's space inside a community: owner, space and community ids,
 * standard-community and default flags, coordinates, statuses, type and name, with plain
 * accessors. Coordinates are Strings, and both start as the text form of
 * BaseActivity.INVALIDATE_LOCATION until set. SpaceDao saves, updates and caches Space instances.
 */
package com.brarivia.model.space;

import com.brarivia.owner.base.BaseActivity;

import java.io.Serializable;

public class Space implements Serializable{
    /**
     * With a fixed serialVersionUID of 1, adding or removing fields does not by itself make
     * earlier serialized instances unreadable. Fields added since then read back as their
     * defaults.
     */
    private static final long serialVersionUID = 1L;

    /** 空间拥有者id */
    private String User_id;
    private String Space_id;
    /**小区表数据*/
    private int Is_standard_community;
    /** 空间主题所在云居 */
    private String Community_id;
    private int Is_default_space;
    /**
     * Field initializers run in declaration order, so Lat is assigned first and Lng then copies
     * the same string. Calling setLat afterwards leaves Lng unchanged.
     */
    private String Lat = BaseActivity.INVALIDATE_LOCATION + "";
    private String Lng = Lat;

	/** 地址状态 */
	private int Community_status;
	/** 地址验证状态 */
	private int Address_valid_status;
	/** 房屋业主 租户 */
	private String Space_type;
	/** 主题名称 */
	private String Space_name;
	
	/**
	 * This status is held as a String, unlike Community_status and Address_valid_status, which are
	 * ints.
	 */
	private String Community_valid_status;

	public String getCommunity_valid_status() {
		return Community_valid_status;
	}
	
	public void setCommunity_valid_status(String community_valid_status) {
		Community_valid_status = community_valid_status;
	}
	
	public String getSpace_type() {
		return Space_type;
	}

	public void setSpace_type(String space_type) {
		Space_type = space_type;
	}

	public String getSpace_name() {
        return Space_name;
    }
	  public int getIs_standard_community()
	    {
	        return Is_standard_community;
	    }

	    public void setIs_standard_community(int is_standard_community)
	    {
	        Is_standard_community = is_standard_community;
	    }
    public void setSpace_name(String space_name) {
		Space_name = space_name;
	}

    public String getSpace_id() {
		return Space_id;
	}

	public void setSpace_id(String space_id) {
		Space_id = space_id;
	}

	public String getUser_id() {
        return User_id;
    }

    public void setUser_id(String user_id) {
        User_id = user_id;
    }

    public String getCommunity_id() {
        return Community_id;
    }

    public void setCommunity_id(String community_id) {
        Community_id = community_id;
    }

    public int getIs_default_space() {
        return Is_default_space;
    }

    public void setIs_default_space(int is_default_space) {
        Is_default_space = is_default_space;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

	public int getCommunity_status() {
		return Community_status;
	}

	public void setCommunity_status(int community_status) {
		Community_status = community_status;
	}

	public int getAddress_valid_status() {
		return Address_valid_status;
	}

	public void setAddress_valid_status(int address_valid_status) {
		Address_valid_status = address_valid_status;
	}

}
