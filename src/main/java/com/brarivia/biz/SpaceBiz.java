/*
 * Serves a user's houses by fetching them from SpaceCom and falling back to the local SpaceDao
 * store when the fetch throws. A non-empty server list is saved through the DAO before it is
 * returned, so the stored copy reflects the last non-empty fetch that was saved. The remaining
 * methods pass straight through to the DAO.
 */
package com.brarivia.biz;

import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.space.Space;
import com.brarivia.model.space.SpaceCom;
import com.brarivia.model.space.SpaceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋接口
 * 
 */
public class SpaceBiz {

	private SpaceCom spaceCom;
	private SpaceDao dao;

	public SpaceBiz() {
		CsqManger csqManger = CsqManger.getInstance();
		this.spaceCom = (SpaceCom) csqManger.get(CsqManger.Type.SPACECOM);
		this.dao=(SpaceDao)csqManger.get(CsqManger.Type.SPACEDAO);
	}

	/**
	 * 获取我的房子列表
	 * 
	 * @param userId
	 * @param cId
	 * @return
	 */
	public List<Space> getSpacesByUserIdAndCommunityId(String userId, String cId) {

		List<PersonnalSpace> personnalSpaces;
		try {
			personnalSpaces = spaceCom.getSpacesByUserIdAndCommunityId(userId,
					cId);
			// A null or empty result is not saved, so any houses stored earlier stay in place.
			if (personnalSpaces != null && !personnalSpaces.isEmpty()) {
			
				dao.saveSpaces(userId, cId, new ArrayList<PersonnalSpace>(personnalSpaces));
				
			}
		} catch (Exception e) {
			// Any exception, including one thrown by saveSpaces, switches to the stored list.
			personnalSpaces = getCacheSpaces(userId,cId);
		}
		// Copying widens the element type to Space; a null result stays null, so callers can tell
		// "no data" apart from an empty list.
		return personnalSpaces==null?null:new ArrayList<Space>(personnalSpaces);
	}

	public boolean saveSpace(Space space, String userId, String Community_id) {
		return dao.saveSpace(space, userId, Community_id);
	}

	public Space getSpaceById(String space_id, String user_id) {
		return dao.getSpaceById(space_id, user_id);
	}

	public List<PersonnalSpace> getCacheSpaces(String userId, String community_id) {
		return dao.getCacheSpaces(userId, community_id);
	}
	public boolean updateSpace(Space space) {
		return dao.updateSpace(space);
		
	}
}
