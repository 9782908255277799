/*
 * Bundles what the home page shows: an H5_url string, a Banner list and a ServiceType list. It
 * defines value equality over exactly those three fields. Two instances are equal, and hash alike,
 * when each field is null in both or equal by its own equals. List equality in turn follows the
 * elements' equals.
 */
package com.brarivia.model.homepage;

import com.brarivia.model.banner.Banner;
import com.brarivia.model.service.ServiceType;

import java.util.List;

public class HomePageInfo
{
    private String H5_url;

    /**
     * This field has the same name as the Banner type. The setter therefore writes this.Banner so
     * that the field, not the parameter, is assigned.
     */
    private List<Banner> Banner;
    private List<ServiceType> Service_type;

    public String getH5_url()
    {
        return H5_url;
    }

    public void setH5_url(String h5_url)
    {
        H5_url = h5_url;
    }

    public List<Banner> getBanner()
    {
        return Banner;
    }

    public void setBanner(List<Banner> Banner)
    {
        this.Banner = Banner;
    }

    public List<ServiceType> getService_type()
    {
        return Service_type;
    }

    public void setService_type(List<ServiceType> service_type)
    {
        Service_type = service_type;
    }

    @Override
    public int hashCode()
    {
        // Folds Banner, H5_url and Service_type in that order with multiplier 31, a null counting
        // as 0. With all three fields null the result is 31*(31*(31*1)) = 29791. The hash changes
        // whenever any field is reassigned.
        int prime = 31;
        int result = 1;
        result = prime * result + ((Banner == null) ? 0 : Banner.hashCode());
        result = prime * result + ((H5_url == null) ? 0 : H5_url.hashCode());
        result = prime * result + ((Service_type == null) ? 0 : Service_type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means an instance of a subclass never equals a plain HomePageInfo,
        // which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        HomePageInfo other = (HomePageInfo) obj;
        if (Banner == null)
        {
            if (other.Banner != null)
                return false;
        }
        else if (!Banner.equals(other.Banner))
            return false;
        if (H5_url == null)
        {
            if (other.H5_url != null)
                return false;
        }
        else if (!H5_url.equals(other.H5_url))
            return false;
        if (Service_type == null)
        {
            if (other.Service_type != null)
                return false;
        }
        else if (!Service_type.equals(other.Service_type))
            return false;
        return true;
    }

}
