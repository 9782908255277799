/*
 * Supplies a community's door-access device list, either fresh from the server or from the local
 * cache. A server fetch that returns a non-empty list also replaces the cache and broadcasts a
 * refresh action so listeners can reload.
 */
package com.brarivia.biz;

import android.content.Intent;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.gate.GateCom;
import com.brarivia.model.gate.GateDevice;
import com.brarivia.owner.MainApplication;

import java.util.List;

/**
 * 门禁biz
 */
public class GateBiz {
	private GateCom gateCom;

	public GateBiz() {
		CsqManger manger = CsqManger.getInstance();
		gateCom = (GateCom) manger.get(CsqManger.Type.GATECOME);
	}

	/**
	 * 从服务端获取门禁设备列表
	 * 
	 * @param community_id 社区Id
	 * @return
	 * @throws CsqException
	 */
	public List<GateDevice> getGateDeviceFromServer(String community_id)
			throws CsqException {
		List<GateDevice> list = gateCom
				.getGateDeviceFromServer(community_id);
		// A null or empty result leaves the cache untouched and sends no broadcast, so an empty
		// fetch keeps the devices cached earlier.
		if (list != null && !list.isEmpty()) {
			// 缓存最新数据并广播刷新
			gateCom.saveGateDeviceList2Cache(community_id, list);
			Intent i = new Intent(
					"com.brarivia.action.ACTION_GATE_DATA_REFRESH");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MainApplication.getInstance().sendBroadcast(i);
		}
		return list;
	}

	/**
	 * 从缓存里获取门卡设备列表
	 * @param community_id
	 * @return
	 */
	public List<GateDevice> getGateDeviceFromCache(String community_id) {
		
		return  gateCom.getGateDeviceFromCache(community_id);
	}
}
