/*
 * A tab page whose button shows a progress dialog and starts a CsqRunnable. On the worker it gets
 * a location and asks UserBiz to open the door for the current user and community. On success the
 * server's reply string is shown as a toast. The host's title bar is set when the view is built.
 */
package com.brarivia.view;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.location.LocationGetter;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.base.BaseTreadFragment;
import com.brarivia.util.CsqToast;
import com.brarivia.util.Util;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;

/**
 * 开门页：开门按钮经服务器远程开门（Open_The_Door），显示服务器回的话
 */
public class OpenDoorFragment extends BaseTreadFragment {

	/**
	 * The only operation code this fragment starts, so doInBackground does not look at operate.
	 */
	private static final int OPEN_DOOR = 0x902;

	private UserBiz userBiz;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		View view = inflater.inflate(R.layout.ui_open_door, container, false);
		view.findViewById(R.id.ui_door_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyProgress.show(R.string.prg_sending, getActivity());
				new CsqRunnable(OPEN_DOOR).start();
			}
		});
		setTitle(Util.getString(R.string.ui_open_door));
		setTitleTextColor(getResources().getColor(R.color.white));
		setTitleBackground(getResources().getColor(R.color.action_bar));
		// Passing -1 for each side clears all four compound drawables of the title.
		setTitleImage(-1, -1, -1, -1);
		hideLeftView();
		hideRightView();
		return view;
	}

	@Override
	protected Object doInBackground(int operate, Object... objs) throws CsqException {
		// 远程开门：带上当前位置，取不到时为 -1
		Location l = new LocationGetter(getActivity()).getLocation(5000, 0);
		// This runs on a pool thread, so the location lookup may block. The returned value reaches
		// handleResult as obj.
		return userBiz.openDoor(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(),
				l == null ? -1 : l.getLatitude(), l == null ? -1 : l.getLongitude());
	}

	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		if (success) {
			CsqToast.show((String) obj, getActivity());
		}
		// This always returns false, so a failed open is reported by the shared exception toast in
		// Operation.
		return false;
	}
}
