/*
 * Radio list of destinations showing each name, with the chosen row index stored at index 0 of
 * ListUtil.listdes, which the base adapter reads and writes.
 */
package com.brarivia.adapter.express;

import android.content.Context;

import com.brarivia.model.logitics.LogiticsOtherInfo;
import com.brarivia.util.ListUtil;

import java.util.List;

/**
 * 目的地选择列表适配器
 */
public class LogiticsDesAdapter extends LogiticsRadioAdapter<LogiticsOtherInfo.DesInfo> {

	public LogiticsDesAdapter(Context context, List<LogiticsOtherInfo.DesInfo> list) {
		super(context, list);
	}

	@Override
	String getText(LogiticsOtherInfo.DesInfo item) {
		return item.getName();
	}

	@Override
	List<Integer> getSlot() {
		return ListUtil.listdes;
	}
}
