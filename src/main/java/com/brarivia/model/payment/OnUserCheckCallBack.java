/*
 * Receives the outcome of BoundHouse.boundHouseActivity: one method per failed check plus
 * onSuccess, with exactly one called per run; only onUserUnValid also gets the User.
 */
package com.brarivia.model.payment;

import android.content.Context;

import com.brarivia.model.user.User;

public interface OnUserCheckCallBack {

	public abstract void onUserInfoCheckIsNull(Context mContext);

	public abstract void onUserAddressCheckIsNull(Context mContext);

	public abstract void onUserAudit(Context mContext);

	public abstract void onUserUnValid(Context mContext, User user);

	public abstract void onServiceUnSupport(Context mContext);

	public abstract void onSuccess(Context mContext);
}
