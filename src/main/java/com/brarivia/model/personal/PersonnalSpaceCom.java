package com.brarivia.model.personal;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * Space lookups and edits for a user; every call may throw CsqException.
 */
public interface PersonnalSpaceCom {

	/**
	 * Returns the children of the given parent space; type and level are passed as strings.
	 */
	List<PersonnalSpace> getChildSpaceIdByParentId(String userId,String parent_space_id,
			String type, String level) throws CsqException;

	/**
	 * Here type is an int and x, y are doubles, unlike the string arguments of the other lookups.
	 */
	List<PersonnalSpace> getCommunitiesByLocationOrKeyword(int type, double x,
			double y, String keyword) throws CsqException;

	List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String userId,
			String community_space_id) throws CsqException;

	/**
	 * 提交space
	 * 
	 * @param Keyword
	 *            String 小区关键字
	 * @param Space_type
	 *            int 1 自定义 2 dom提交
	 * @param Parent_id
	 *            String 根空间id dom得到
	 * @param User_id
	 *            String dom得到
	 * @return 返回提交成功后的新空间
	 * @throws CsqException
	 */
	PersonnalSpace sendSpace2Server(String User_id, String Keyword,
			int Space_type, String Parent_id) throws CsqException;

	/**
	 * 设置为默认地址
	 * 
	 * @param User_id
	 * @param Space_id
	 * @return 成功
	 * @throws CsqException
	 */
	boolean defaultAddressSet(String User_id, String Space_id)
			throws CsqException;

	/**
	 * 删除地址
	 * 
	 * @param User_id
	 * @param Space_id
	 */
	boolean UserDelAddress(String User_id, String Space_id) throws CsqException;

}
