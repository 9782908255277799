/*
 * Gates an action on the current user's address setup. It fetches the user from the UserBiz held
 * by CsqManger, runs the checks in a fixed order and stops at the first failure, reporting it to
 * the callback and returning false. Only when every check passes does it call onSuccess and return
 * true. A null callback is allowed, and then only the boolean carries the result.
 */
package com.brarivia.model.payment;

import android.content.Context;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;
import com.brarivia.util.StringUtil;

public class BoundHouse {
	// 检查用户地址是否绑定及地址审核状态
	public static boolean boundHouseActivity(Context mContext,
			OnUserCheckCallBack onUserCheckCallBack) {

		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		User user = userBiz.getCurrentUser();
		if (user == null) {
			if (null != onUserCheckCallBack) {
				onUserCheckCallBack.onUserInfoCheckIsNull(mContext);
			}
			return false;
		} else if (StringUtil.isNull(user.getSpace_id())) {// 判断如果地址空
			if (null != onUserCheckCallBack) {
				onUserCheckCallBack.onUserAddressCheckIsNull(mContext);
			}
			return false;
		} else if (Integer.parseInt(user.getCommunity_status()) != 1) {// 服务状态
			if (null != onUserCheckCallBack) {
				onUserCheckCallBack.onServiceUnSupport(mContext);
			}
			return false;
		} else {
			int addressStatus = Integer
					.parseInt(user.getAddress_valid_status());
			// Status 3 is tested before the general not-1 case, so it gets onUserAudit rather than
			// onUserUnValid.
			if (3 == addressStatus) {
				if (null != onUserCheckCallBack) {
					onUserCheckCallBack.onUserAudit(mContext);
				}
				return false;
			} else if (1 != addressStatus) {
				if (null != onUserCheckCallBack) {
					onUserCheckCallBack.onUserUnValid(mContext, user);
				}
				return false;
			} else {
				if (null != onUserCheckCallBack) {
					onUserCheckCallBack.onSuccess(mContext);
				}
				return true;
			}
		}
	}

}
