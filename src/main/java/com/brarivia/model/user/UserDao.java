package com.brarivia.model.user;

/**
 * Persistence of User objects keyed by the user id string.
 */
public interface UserDao {

	/**根据id获取用户*/
	public User getUserById(String uid);
	/**
	 * 保存用户信息
	 * @param user
	 */
	public boolean saveUser(User user);
	/**
	 * 是否存在指定用户
	 * @param uid
	 * @return
	 */
	public boolean isExists(String uid);

	/**
	 * Returns a boolean, like saveUser.
	 */
	public boolean updateUser(User currentUser);

}
