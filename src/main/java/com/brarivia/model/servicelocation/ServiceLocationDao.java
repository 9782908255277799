/*
 * Saves a user's ServiceLocation list as one batch and reads it back by table name and user id.
 */
package com.brarivia.model.servicelocation;

import java.util.List;

public interface ServiceLocationDao {

	public boolean saveServiceLocation(List<ServiceLocation> serviceLocations, String userId);

	public List<ServiceLocation> getServiceLocationById(String tableName, String userId);
}
