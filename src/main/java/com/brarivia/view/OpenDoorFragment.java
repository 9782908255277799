package com.brarivia.view;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.biz.GateBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.location.LocationGetter;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.gate.GateDevice;
import com.brarivia.model.user.User;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.base.BaseTreadFragment;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;
import com.melbenex.gmkm.BleScanDeviceService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 开门页：当前用户的门禁钥匙和本社区的门禁列表；钥匙可用时开启蓝牙扫描服务，靠近门禁即开门；开门按钮经服务器远程开门
 */
public class OpenDoorFragment extends BaseTreadFragment {

	private static final int GET_GATES = 0x901;
	private static final int OPEN_DOOR = 0x902;

	private UserBiz userBiz;
	private TextView keyView;
	private ListView gateListView;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		View view = inflater.inflate(R.layout.ui_open_door, container, false);
		keyView = (TextView) view.findViewById(R.id.ui_door_key);
		gateListView = (ListView) view.findViewById(R.id.ui_door_gates);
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
		setTitleImage(-1, -1, -1, -1);
		hideLeftView();
		hideRightView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		User u = userBiz.getCurrentUser();
		keyView.setText(getKeyText(u));
		if (u != null && hasKey(u) && !MainApplication.getInstance().isServiceWork(getActivity(),
				BleScanDeviceService.class.getName())) {
			getActivity().startService(new Intent(getActivity(), BleScanDeviceService.class));
		}
		new CsqRunnable(GET_GATES).start();
	}

	/** 与首页相同的条件：有卡号，且不是无卡用户，临时钥匙未过期并有剩余次数 */
	private boolean hasKey(User u) {
		int type = u.getAccess_type();
		return type != 3 && (type != 2 || (System.currentTimeMillis() / 1000 <= u.getAccess_time()
				&& u.getAccess_number() >= 1)) && !StringUtil.isNull(u.getAccess_card());
	}

	private String getKeyText(User u) {
		if (u == null || u.getAccess_type() == 3 || StringUtil.isNull(u.getAccess_card())) {
			return "暂无门禁钥匙";
		}
		if (u.getAccess_type() == 2) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date(u.getAccess_time() * 1000));
			return (hasKey(u) ? "临时钥匙" : "临时钥匙已失效") + "，有效期至" + time + "，剩余"
					+ u.getAccess_number() + "次";
		}
		return "门禁卡号：" + u.getAccess_card();
	}

	@Override
	protected Object doInBackground(int operate, Object... objs) throws CsqException {
		if (operate == OPEN_DOOR) {
			// 远程开门：带上当前位置，取不到时为 -1
			Location l = new LocationGetter(getActivity()).getLocation(5000, 0);
			return userBiz.openDoor(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(),
					l == null ? -1 : l.getLatitude(), l == null ? -1 : l.getLongitude());
		}
		GateBiz gateBiz = (GateBiz) CsqManger.getInstance().get(CsqManger.Type.GATEBIZ);
		return gateBiz.getGateDeviceFromCache(userBiz.getCurrentCommunityId());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		if (operate == OPEN_DOOR) {
			if (success) {
				CsqToast.show((String) obj, getActivity());
			}
			return false;
		}
		List<String> rows = new ArrayList<String>();
		if (success && obj != null) {
			for (GateDevice gate : (List<GateDevice>) obj) {
				rows.add("门禁 " + gate.getMac());
			}
		}
		if (rows.isEmpty()) {
			rows.add("暂无门禁");
		}
		gateListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		return false;
	}
}
