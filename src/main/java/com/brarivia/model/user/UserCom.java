package com.brarivia.model.user;

import com.brarivia.exception.CsqException;
import com.brarivia.model.event.BindEvent;
import com.brarivia.util.IBeaconClass;

import java.util.List;

/***
 * 用户交互类
 * 
 * 
 */
public interface UserCom {
	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @return
	 */
	public boolean getValidCode(String phone) throws CsqException;

	/**
	 * 校验用户，校验成功返回用户信息
	 * 
	 * @param phone
	 * @param code
	 * @return
	 * @throws CsqException
	 */
	public User valideUser(String phone, String code, String pwd, String project) throws CsqException;

	public User login(String mobile, String pwd) throws CsqException;

	/**
	 * 修改密码
	 * 
	 * @param uId
	 * @param uToken
	 * @param password
	 * @return
	 */
	public boolean modifyUserPwd(String uId, String uToken, String password) throws CsqException;

	/**
	 * 修改用户个人信息(基本信息)
	 * 
	 * @param Uid
	 *            : 用户id
	 * @param Utoken
	 *            : 用户token
	 * @param objects
	 *            : 修改的用户信息
	 * @return
	 * @throws CsqException
	 */
	public boolean modifyUserInfo(String Uid, String Utoken, String objects) throws CsqException;
	
	/**
	 * 修改用户绑定小区信息
	 * 
	 * @param Uid
	 *            : 用户id
	 * @param Utoken
	 *            : 用户token
	 * @param space_id
	 * @return
	 * @throws CsqException
	 */
	public boolean bindUser(String Uid, String Utoken, String space_id) throws CsqException;

	/**
	 * 刷新TOKEN
	 * 
	 * @param user_id
	 * @param login_refresh_token
	 * @return
	 */
	public User refreshToken(String user_id, String login_refresh_token,long community_id) throws CsqException;

	/**
	 * 退出登陆
	 * 
	 * @param user_id
	 * @throws CsqException
	 */
	public boolean logout(String user_id) throws CsqException;

	/**
	 * 反馈意见
	 * 
	 * @param user_id
	 *            用户ID
	 * @param login_refresh_token
	 * @param content
	 *            内容
	 * @param list_type
	 *            闪讯类型：1：闪讯，2：维修
	 * @return
	 * @throws CsqException
	 */
	public boolean adviceAndComplaint(String user_id,
			String login_refresh_token, String content, List<String> images, int list_type)
			throws CsqException;

	/**
	 * 绑定的手机号 及其附加信息（用户名, 头像, 附加类型, key, 附加信息）
	 * @throws CsqException 
	 */
	public User bindMobile(BindEvent params) throws CsqException;

	/**
	 * 
	 * @param open_id
	 * @throws CsqException
	 */
	public User getUserMessage(String open_id) throws CsqException;

	/**
	 * 设置设备信息
	 * @param Uid 用户Id
	 * @param Utoken 用户令牌
	 * @param deviceTocken 设备信息
	 * @throws CsqException
	 */
	public void setDeviceToken(String Uid, String Utoken, String deviceTocken)
			throws CsqException;

	/**
	 * 开门
	 * 
	 * @param id 用户ID
	 * @param token 用户token
	 * @param current_latitude 纬度
	 * @param current_longitude 经度
	 * @param beacon 蓝牙信息 {mac :蓝牙mac, uuid : 编号, major : 大版本号, minor : 小版本号, txPower : 电量, distance : 距离}
	 * @throws CsqException
	 */
	public String openDoor(String id, String token, double current_latitude,
			double current_longitude, IBeaconClass.IBeacon beacon) throws CsqException;

	/**
	 * Takes the same id and token pair as the other calls here, plus uComId. Failures surface as
	 * CsqException.
	 */
	public User getUserById(String uId, String uToken, String uComId) throws CsqException;

	/**
	 * 用户商家验证
	 * @param Uid
	 * @param Utoken
	 * @param bizID
	 * @param spaceID
	 * @throws CsqException
	 */
	void userValidShop(String Uid, String Utoken, String bizID, String spaceID) throws CsqException;

	/**
	 * 居民身份认证
	 * id            用户ID
     * token         TOKEN
     * user_name     用户名称
     * id_number     身份证号码
     * id_photo      证件照
	 * @throws CsqException 
	 */
	public User residentIdentityAuthentication(String id, String token, String user_name,
			String id_number, String id_photo) throws CsqException;

}
