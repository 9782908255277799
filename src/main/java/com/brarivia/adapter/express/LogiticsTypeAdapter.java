/*
 * Radio list of item types showing each name; the chosen row index is stored at index 0 of
 * ListUtil.listtype by the base adapter.
 */
package com.brarivia.adapter.express;

import android.content.Context;

import com.brarivia.model.logitics.LogiticsOtherInfo;
import com.brarivia.util.ListUtil;

import java.util.List;

/**
 * 物品类型选择列表适配器
 */
public class LogiticsTypeAdapter extends LogiticsRadioAdapter<LogiticsOtherInfo.TypeInfo> {

	public LogiticsTypeAdapter(Context context, List<LogiticsOtherInfo.TypeInfo> list) {
		super(context, list);
	}

	@Override
	String getText(LogiticsOtherInfo.TypeInfo item) {
		return item.getName();
	}

	@Override
	List<Integer> getSlot() {
		return ListUtil.listtype;
	}
}
