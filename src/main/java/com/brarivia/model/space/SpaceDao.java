/*
 * Storage contract for a user's Space records: single save and update, batch save, an existence
 * check that returns a long, and cached reads that return PersonnalSpace entries per user or per
 * community.
 */
package com.brarivia.model.space;

import com.brarivia.model.personal.PersonnalSpace;

import java.util.List;

public interface SpaceDao {

	public boolean saveSpace(Space space, String userId, String community_user);

	public boolean updateSpace(Space space);

	public long isExists(String userId, String communityId);

	public void saveSpaces(String userId, String community_user, List<? extends Space> spaces);

	public List<PersonnalSpace> getCacheSpaces(String userId);

	public int delCacheSpaces(String userId);

	/**
	 * 获取用户配置信息
	 * 
	 * @param userId
	 * @param cId
	 * @return
	 */
	public List<PersonnalSpace> getCacheSpaces(String userId, String cId);

	/**
     * 
     * @param userId
     * @param cId
     * @return
     */
	public PersonnalSpace getSpaceById(String userId, String cId);
}
