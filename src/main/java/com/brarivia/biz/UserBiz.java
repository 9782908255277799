/*
 * Manages the signed-in user: login, code-based sign-in, token refresh, logout and profile changes
 * go through UserCom, and the results are stored through UserDao. The current user is held in
 * field u and its id in SharedPrefUtil. getCurrentUser reloads the user from the DAO by that
 * stored id when the field is empty, and saveUser, setCurrentUser and updateUser keep the field,
 * the preference and the store in step. Changes to the current user are announced by a broadcast
 * on MainApplication. Signed requests hash a key, a user id and a fresh UUID with MD5.
 */
package com.brarivia.biz;

import android.content.Intent;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.BindEvent;
import com.brarivia.model.user.User;
import com.brarivia.model.user.UserCom;
import com.brarivia.model.user.UserDao;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.IBeaconClass;
import com.brarivia.util.MD5;
import com.brarivia.util.SharedPrefUtil;
import com.brarivia.util.StringUtil;
import com.melbenex.gmkm.BleScanDeviceService;

import java.util.List;
import java.util.UUID;

public class UserBiz {

	private UserCom userCom;
	private UserDao dao;
	/**
	 * 24 * 60 * 60 = 86400, sent as the requested expiry on every token refresh.
	 */
	private static final long DEFAULT_EXPIRE = 24 * 60 * 60;
	/**
	 * Cached current user; when it is null, getCurrentUser reloads it from the store by the saved
	 * id.
	 */
	private User u;
	/**
	 * Limits refreshToken to one retry after a -1 error; it is reset to true once an attempt gets
	 * past the remote call.
	 */
	boolean TAG = true;

	public UserBiz() {
		CsqManger csqManger = CsqManger.getInstance();
		this.userCom = (UserCom) csqManger.get(CsqManger.Type.USERCOM);
		this.dao = (UserDao) csqManger.get(CsqManger.Type.USERDAO);
	}

	/**
	 * 保存登录用户
	 * 
	 * @param u
	 * @return
	 */
	public boolean saveUser(User u) {
		boolean isSucess = false;
		// A null user is rejected; the field and the stored id change only after the DAO save
		// succeeds.
		if (u != null) {
			isSucess = dao.saveUser(u);
			if (isSucess) {
				this.u = u;
				SharedPrefUtil.putUserID(u.getUser_id());
			}
		}
		return isSucess;
	}

	public User getUserById(String userId) {
		return dao.getUserById(userId);
	}

	/**
	 * 刷新登录token
	 * 
	 * @return
	 */
	public boolean refreshToken() {
		// Starts as true, so having no current user counts as success; an attempt that yields no
		// refreshed user returns false.
		boolean isSucess = true;
		User refreshU = null;
		User u = getCurrentUser();
		if (u != null
				&& !StringUtil.isNull(getCurrentUserId())) {
			try {
				refreshU = userCom.refreshToken(u.getUser_id(),
						u.getLogin_refresh_token(), DEFAULT_EXPIRE);

			} catch (CsqException e) {
				// On a -1 error, TAG drops to false and the nested call's result is returned
				// directly; the nested call cannot recurse again, so there is at most one retry.
				// Other error codes fall through with refreshU still null.
				if (e.getCode() == -1) {
					if(TAG){
						TAG = false;
						return refreshToken();
					}
				}
			}
			TAG = true;
			// Only the token and access fields are copied onto the stored user, and the rest of
			// the profile is kept; updateUser then persists the user and announces it again as
			// current.
			if (refreshU != null && u != null) {
				u.setLogin_refresh_token(refreshU.getLogin_refresh_token());
				u.setLogin_token(refreshU.getLogin_token());
				u.setToken_expire(refreshU.getToken_expire());
				u.setAccess_card(refreshU.getAccess_card());
				u.setAccess_time(refreshU.getAccess_time());
				u.setAccess_type(refreshU.getAccess_type());
				u.setAccess_number(refreshU.getAccess_number());

				isSucess = updateUser(u);
			} else {
				isSucess = false;
			}
		}
		return isSucess;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param u
	 * @return
	 */
	public boolean updateUser(User u) {
		boolean isSuc = false;
		if (u != null&&!StringUtil.isNull(u.getUser_id())) {
			isSuc = dao.updateUser(u);
			if (isSuc) {
			      //只有更新的是当前用户时才重新设置当前用户
                if (u.getUser_id().equalsIgnoreCase(getCurrentUserId())){
                    setCurrentUser(u);
                    //发送广播
                    sendUserChangeBroadcast();
                }
			}
		}
		return isSuc;
	}

	/**
	 * 获取当前使用的用户
	 * 
	 * @return
	 */
	public User getCurrentUser() {
		User u;
		// The id in SharedPrefUtil survives restarts. If the DAO lookup returns null, the field
		// stays null and the next call looks the user up again.
		if (this.u != null) {
			u = this.u;
		} else {
			// 本地保存一个id，通过这个id取到当前用户
			String userId = SharedPrefUtil.getUserID();
			this.u = getUserById(userId);
			u = this.u;
		}
		return u;
	}

	/**
	 * 设置当前用户
	 * @param u
	 */
	public void setCurrentUser(User u) {

        // Clearing the user stores an empty id. A non-null user is also saved, and the save writes
        // its id again.
        SharedPrefUtil.putUserID(u == null ? "" : u.getUser_id());
        this.u = u;
        if (u != null) {
            saveUser(u);
        }
	}

	/**
	 * login
	 * 
	 * @param Mobile
	 * @param Pwd
	 * @return
	 * @throws CsqException
	 */
	public User login(String Mobile, String Pwd) throws CsqException {
		User user = userCom.login(Mobile, Pwd);
		if (user != null && !StringUtil.isNull(user.getUser_id())) {
			saveUser(user);
		}
        // The broadcast is sent even when login returned no usable user.
        sendUserChangeBroadcast();
		return user;
	}

    /**
     * 发送用户切换广播
     */
    private void sendUserChangeBroadcast(){
        try {
            // The intent is sent from the application context; any exception while sending is
            // swallowed.
            Intent it = new Intent("com.melbenex.action_ACTION_USER_CHANGE");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().sendBroadcast(it);
        } catch (Exception e) {

        }
    }
	public boolean logout() throws CsqException {
        setCurrentUser(null);
        sendUserChangeBroadcast();
		return true;
	}

	/**
	 * 
	 * @param Mobile
	 * @param code
	 *
	 * @return
	 * @throws CsqException
	 */
	public User valideUser(String Mobile, String code,
			String system_name ) throws CsqException {
		// The third argument is always null here. On success, the mobile number is copied onto the
		// user before it is saved.
		User u = userCom.valideUser(Mobile, code,null, system_name);
		if (u != null  && !StringUtil.isNull(u.getUser_id())) {
			u.setMobile(Mobile);
			saveUser(u);
		}
		// The BLE scanning service starts whether or not the sign-in succeeded, and errors from
		// starting it are ignored.
		try {
			Intent intent_bleScan = new Intent(MainApplication.getInstance(),
					BleScanDeviceService.class);
			intent_bleScan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MainApplication.getInstance().startService(intent_bleScan);
		} catch (Exception e) {
		}
		return u;
	}

	/**
	 * 获取验证码
	 * 
	 * @param Mobile
	 * @return
	 * @throws CsqException
	 */
	public boolean getValidCode(String Mobile) throws CsqException {
		return userCom.getValidCode(Mobile);
	}

	public boolean bindUser(String space_id, String access_number)
			throws CsqException {
		// The binding goes to the current user rather than to an id passed in.
		return userCom.bindUser(space_id, access_number, getCurrentUserId());

	}

	public boolean modifyUserPwd(String oldPwd, String newPwd, String userId)
			throws CsqException {
		boolean ret = false;
		// The local copy gets the new password only after the server accepts the change.
		if (userCom.modifyUserPwd(oldPwd, newPwd, userId)) {
			User u = getCurrentUser();
			u.setPwd(newPwd);
			saveUser(u);
			ret = true;
		}
		return ret;
	}

	public boolean modifyUserInfo( String user_name, String avatar)
			throws CsqException {
		return userCom
				.modifyUserInfo(getCurrentUserId(), user_name, avatar);

	}

	public String openDoor(String userId, String cid,
			double lat, double lon) throws CsqException {
		// Location variant: no beacon is sent.
		return userCom.openDoor(userId, cid, lat, lon,null);
	}

	public String openDoor(String userId, String cid,
			IBeaconClass.IBeacon ibeacon) throws CsqException {
		// Beacon variant: -1 is sent for both coordinates.
		return userCom.openDoor(userId, cid, -1, -1,ibeacon);
	}

	public String getCurrentUserId() {
		User u = getCurrentUser();
		// Returns an empty string when no user is loaded.
		return u == null ? "" : u.getUser_id();
	}

	public String getCurrentUserToken() {
		User u = getCurrentUser();
		return u == null ? "" : u.getLogin_token();
	}

	public String getCurrentCommunityId() {
		User u = getCurrentUser();
		return u == null ? "" : u.getCommunity_id();
	}

	public User residentIdentityAuthentication(String user_id,
			String identity_id, String avatar, String community_id,
			String owner_card) throws CsqException {
		User u = userCom.residentIdentityAuthentication(user_id, identity_id,
				avatar, community_id, owner_card);
		if (u != null && !StringUtil.isNull(u.getUser_id())) {
			// Saves the user, then updates it; updateUser also announces the user when it is the
			// current one.
			saveUser(u);
			updateUser(u);
		}
		return u;
	}

	public boolean adviceAndComplaint(String userId, String orderId,
			String desc, List<String> tag_id, int type) throws CsqException {

		return userCom.adviceAndComplaint( userId, orderId,
				desc,  tag_id,  type);
		
	}

	public boolean isServant() {

		User u = getCurrentUser();
		// A user counts as a servant only when is_servant equals 1; no user counts as false.
		return u!=null?u.getIs_servant()==1:false;
	}

	public void userValidShop()
			throws CsqException {

		// Loads the current user first if the field is empty.
		if (u == null) {
			this.u = getCurrentUser();
		}
		// The signature is the MD5 of the user's r_key followed by the user id and a fresh UUID;
		// the same UUID is sent along with the hash.
		String randomkey = UUID.randomUUID().toString();

		StringBuilder Sign = new StringBuilder(u.getR_key());
		Sign.append(u.getUser_id()).append(randomkey);
		String sKey = MD5.getMD5(Sign.toString());
		userCom.userValidShop(u.getUser_id(), randomkey,
				sKey, u.getCommunity_id());
	}

	public User getUserInfo(String userId, String key)
			throws CsqException {
		// Same signing scheme as userValidShop, but keyed with the caller's key.
		String randomkey = UUID.randomUUID().toString();
		StringBuilder sb = new StringBuilder(key);
		// The id comes from the current user rather than from userId.
		sb.append(getCurrentUserId()).append(randomkey);
		String sKey = MD5.getMD5(sb.toString());
		User user =null;
		try {
			user =  userCom.getUserById(userId, randomkey, sKey);
			// Fields missing from the server reply are filled from the local copy.
			user = mergerUser(user);
		} catch (CsqException e) {
			int code = e.getCode();
			// Codes -2 and -1 leave local state alone. Any other error code clears the current
			// user, because user is still null when getUserById throws.
			if (code == -2 || code == -1) {

			} else {
				setCurrentUser(user);

			}
		}
		// A fetched user is written back and becomes current again if its id matches the current
		// one.
		if (user != null)
			updateUser(user);
		return user;
	}

	/**
	 * 用本地的账号信息，补全(互通信息缺省)
	 * @param user
	 */
	private User mergerUser(User user) {

		User currUser = this.getCurrentUser();
		// Merging happens only when both users exist and share the same id; otherwise the server
		// user is returned unchanged. A reference field is copied from the local user only when
		// the server left it null, so an empty string from the server is kept.
		if((user !=null&&!StringUtil.isNull(user.getUser_id()))&&(currUser!=null&&user.getUser_id().equals(currUser.getUser_id()))){
			if ((user.getAvatar() == null) && (currUser.getAvatar() != null)) {
				user.setAvatar(currUser.getAvatar());
			}

			if ((user.getMobile() == null) && (currUser.getMobile() != null)) {
				user.setMobile(currUser.getMobile());
			}

			if ((user.getUser_name() == null) && (currUser.getUser_name() != null)) {
				user.setUser_name(currUser.getUser_name());
			}

			if ((user.getCommunity_id() == null) && (currUser.getCommunity_id() != null)) {
				user.setCommunity_id(currUser.getCommunity_id());
			}

			if ((user.getCommunity_name() == null) && (currUser.getCommunity_name() != null)) {
				user.setCommunity_name(currUser.getCommunity_name());
			}

			if ((user.getPwd() == null) && (currUser.getPwd() != null)) {
				user.setPwd(currUser.getPwd());
			}

			if ((user.getSpace_name() == null) && (currUser.getSpace_name() != null)) {
				user.setSpace_name(currUser.getSpace_name());
			}

			if ((user.getSpace_id() == null) && (currUser.getSpace_id() != null)) {
				user.setSpace_id(currUser.getSpace_id());
			}

			if ((user.getMedals() == null) && (currUser.getMedals() != null)) {
				user.setMedals(currUser.getMedals());
			}

			if ((user.getPic() == null) && (currUser.getPic() != null)) {
				user.setPic(currUser.getPic());
			}

			if ((user.getProperty_id() == null) && (currUser.getProperty_id() != null)) {
				user.setProperty_id(currUser.getProperty_id());
			}

			if ((user.getNick_name() == null) && (currUser.getNick_name() != null)) {
				user.setNick_name(currUser.getNick_name());
			}

			if ((user.getR_key() == null) && (currUser.getR_key() != null)) {
				user.setR_key(currUser.getR_key());
			}

			if ((user.getTag() == null) && (currUser.getTag() != null)) {
				user.setTag(currUser.getTag());
			}

			// A null or empty community_status counts as 0.
			if(parseStatus(user.getCommunity_status()) == 0&&parseStatus(currUser.getCommunity_status()) != 0){
				user.setCommunity_status(currUser.getCommunity_status());
			}

			// Numeric fields treat zero as missing, so a real zero from the server gives way to a
			// non-zero local value; for example, a server is_servant of 0 and a local value of 1
			// merge to 1.
			if ((user.getIs_servant() == 0) && (currUser.getIs_servant() != 0)) {
				user.setIs_servant(currUser.getIs_servant());
			}

			if ((user.getServer_count() == 0) && (currUser.getServer_count() != 0)) {
				user.setServer_count(currUser.getServer_count());
			}

			if ((user.getRank_star() == 0.0f) && (currUser.getRank_star() != 0)) {
				user.setRank_star(currUser.getRank_star());
			}
		}

		return user;
	}

	private static int parseStatus(String status) {
		// Non-numeric text makes Integer.parseInt throw NumberFormatException, which the
		// CsqException handler in getUserInfo does not catch.
		return (status == null || status.trim().length() == 0) ? 0 : Integer.parseInt(status);
	}

	public User getUserMessage(String open_id) throws CsqException {
		User u = userCom.getUserMessage(open_id);
	   if (u != null && !StringUtil.isNull(u.getUser_id())) {
			saveUser(u);
		}
		return u;
	}

	public User bindMobile(BindEvent event)
			throws CsqException {
		User u = userCom.bindMobile(event);
		if (u != null && !StringUtil.isNull(u.getUser_id())) {
			u.setMobile(event.getMobile());
			saveUser(u);
		}
		
		return u;
	}

	public void logout(String userId) throws CsqException {
		dao.getUserById(userId);
		// Clears the current user the same way as the no-argument logout.
		setCurrentUser(null);
	    sendUserChangeBroadcast();
	}

	public void setDevice(String user_id, String deviceToken, String appKey) {
		try {
			// CsqException is printed and not rethrown.
			userCom.setDeviceToken(user_id, deviceToken, appKey);
		} catch (CsqException e) {
			e.printStackTrace();
		}
	}
}
