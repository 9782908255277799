package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.personal.PersonnalSpaceCom;
import com.brarivia.model.space.Space;
import com.brarivia.model.space.SpaceDao;

import java.util.ArrayList;
import java.util.List;

public class PersonalBiz {
	private PersonnalSpaceCom personnalSpaceCom;
	private SpaceDao dao;
	
	public PersonalBiz() {
		CsqManger manger = CsqManger.getInstance();
		personnalSpaceCom = (PersonnalSpaceCom) manger.get(CsqManger.Type.PERSONALSPACECOM);
		dao = (SpaceDao) manger.get(CsqManger.Type.SPACEDAO);
	}
	
	/**
	 * 根据userId与communityId获取空间列表，优先从server获取，失败再从缓存里获取
	 * @param userId
	 * @param cId
	 * @return
	 */
	public List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String userId, String cId){
		// The server is tried first. A non-empty result is also copied into a new list and saved
		// to the cache for this user and community. A null or empty result is returned as is and
		// leaves the cache alone.
		List<PersonnalSpace> spaces = null;
		try {
			spaces = personnalSpaceCom.getSpacesByUserIdAndCommunityId(userId, cId);
			if(spaces != null && !spaces.isEmpty()){
				//把获取的数据存缓存
				dao.saveSpaces(userId, cId, new ArrayList<PersonnalSpace>(spaces));
			}
		} catch (Exception e) {
			// Any exception, not only CsqException, falls back to the cache. That lookup uses
			// cId, so only spaces of the requested community come back.
			spaces = getCacheSpaces(userId, cId);
		}
		return spaces;
	}
	
	
	/**
	 * Writes through the dao only; nothing is sent to the server.
	 */
	public boolean saveSpace(Space space, String userId, String Community_id){
		return dao.saveSpace(space, userId, Community_id);
	}
	
	/**
	 * 根据位置或关键词搜索获取小区
	 * @param type 搜索类型
	 * @param lat 纬度
	 * @param lng 经度
	 * @param keyWord 搜索关键词
	 * @return
	 * @throws CsqException
	 */
	public List<PersonnalSpace> getCommunitiesByLocationOrKeyword(int type,double lat, double lng, String keyWord) throws CsqException {
		return personnalSpaceCom.getCommunitiesByLocationOrKeyword(type,lat, lng, keyWord);
	}
	/**
	 * 默认地址设置
	 * @param user_id 用户ID
	 * @param space_id 空间ID
	 * @return 
	 * @throws CsqException
	 */
	public boolean defaultAddressSet(String user_id,String space_id) throws CsqException {
		return personnalSpaceCom.defaultAddressSet(user_id,space_id);
	}
	
		/**
		 * 删除地址
		 * @param user_id
		 * @param space_id
		 * @return
		 * @throws CsqException
		 */
		public boolean UserDelAddress(String user_id,String space_id) throws CsqException {
			// The cached space is removed only when the server reports success. A false result or
			// an exception leaves the cache as it was.
			boolean result = personnalSpaceCom.UserDelAddress(user_id,space_id);
			if(result)
				dao.delCacheSpaces(space_id);
			return result;
		}

	/**
	 * 从缓存获取space
	 * @param spaceId
	 * @param userId
	 * @return
	 */
	public Space getSpaceById(String spaceId, String userId){
		return dao.getSpaceById(spaceId, userId);
	}
	
	/**
	 * 从缓存获取空间列表
	 * @param userId
	 * @param Community_id
	 * @return
	 */
	public List<PersonnalSpace> getCacheSpaces(String userId, String Community_id){
		return dao.getCacheSpaces(userId, Community_id);
	}
	/**
	 * 从缓存获取空间列表，不根据communityId区分
	 * @param userId
	 * @return
	 */
	public List<PersonnalSpace> getCacheSpaces(String userId){
		return dao.getCacheSpaces(userId);
	}
	
	
	/**
	 * Updates through the dao only; the server is not told.
	 */
	public boolean updateSpace(Space space){
		return dao.updateSpace(space);
	}
	
	//添加空间到服务器，并从服务器获取已添加的空间
	public PersonnalSpace sendSpace2Server(String userId, String cId,int is_standard_community, String space)throws CsqException{
		
		// is_standard_community and the space string are passed through unchecked.
		return personnalSpaceCom.sendSpace2Server(userId, cId, is_standard_community, space);
	}
	
	/**
	 * 根据父节点的ID查找子节点的列表
	 * @param user_id
	 * @param Community_id
	 * @param space_type 
	 * @param space_id 父节点
	 * @throws CsqException
	 */
	public List<PersonnalSpace> getChildSpaceIdByParentId(String user_id, String Community_id, String space_type, String space_id) throws CsqException {
		return personnalSpaceCom.getChildSpaceIdByParentId(user_id, Community_id, space_type, space_id);
	}
}
