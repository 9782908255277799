/*
 * Makes a VisitorPermissionObj passable through a Parcel by writing six string fields and
 * rebuilding a fresh object from them in the same order.
 */
package com.brarivia.model.approval;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待审批访客列表（UserPermissionList）的条目，经 Intent 传给审批页
 */
public class ApprovalAskListItemObj extends VisitorPermissionObj implements Parcelable {

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them; adding, removing or
	 * reordering a value on one side only shifts every later value into the wrong setter.
	 */
	public static final Creator<ApprovalAskListItemObj> CREATOR = new Creator<ApprovalAskListItemObj>() {
		@Override
		public ApprovalAskListItemObj createFromParcel(Parcel in) {
			ApprovalAskListItemObj obj = new ApprovalAskListItemObj();
			obj.setId(in.readString());
			obj.setName(in.readString());
			obj.setPhone(in.readString());
			obj.setWork_unit(in.readString());
			obj.setVisiting_time(in.readString());
			obj.setAudit_status(in.readString());
			return obj;
		}

		@Override
		public ApprovalAskListItemObj[] newArray(int size) {
			return new ApprovalAskListItemObj[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes six strings only, so any other state the object carries is not taken across the
	 * parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getId());
		dest.writeString(getName());
		dest.writeString(getPhone());
		dest.writeString(getWork_unit());
		dest.writeString(getVisiting_time());
		dest.writeString(getAudit_status());
	}
}
