/*
 * Radio list of floors showing each space name; the chosen row index lives at index 0 of
 * ListUtil.floorbuild.
 */
package com.brarivia.adapter.express;

import android.content.Context;

import com.brarivia.model.logitics.FloorInfo;
import com.brarivia.util.ListUtil;

import java.util.List;

/**
 * 楼层选择列表适配器
 */
public class LogiticsFloorAdapter extends LogiticsRadioAdapter<FloorInfo> {

	public LogiticsFloorAdapter(Context context, List<FloorInfo> list) {
		super(context, list);
	}

	@Override
	String getText(FloorInfo item) {
		return item.getSpace_name();
	}

	@Override
	List<Integer> getSlot() {
		return ListUtil.floorbuild;
	}
}
