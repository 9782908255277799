/*
 * Radio list of transport modes showing each name, with the chosen row index kept at index 0 of
 * ListUtil.listtransport.
 */
package com.brarivia.adapter.express;

import android.content.Context;

import com.brarivia.model.logitics.LogiticsOtherInfo;
import com.brarivia.util.ListUtil;

import java.util.List;

/**
 * 运送方式选择列表适配器
 */
public class LogiticsTransportAdapter extends LogiticsRadioAdapter<LogiticsOtherInfo.TransPortInfo> {

	public LogiticsTransportAdapter(Context context, List<LogiticsOtherInfo.TransPortInfo> list) {
		super(context, list);
	}

	@Override
	String getText(LogiticsOtherInfo.TransPortInfo item) {
		return item.getName();
	}

	@Override
	List<Integer> getSlot() {
		return ListUtil.listtransport;
	}
}
