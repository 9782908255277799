/*
 * Radio list of buildings: each row shows the space name, and the chosen row index is kept at
 * index 0 of ListUtil.listbuild.
 */
package com.brarivia.adapter.express;

import android.content.Context;

import com.brarivia.model.logitics.BuildInfo;
import com.brarivia.util.ListUtil;

import java.util.List;

/**
 * 楼宇选择列表适配器
 */
public class LogiticsBuilldAdapter extends LogiticsRadioAdapter<BuildInfo> {

	public LogiticsBuilldAdapter(Context context, List<BuildInfo> list) {
		super(context, list);
	}

	@Override
	String getText(BuildInfo item) {
		return item.getSpace_name();
	}

	@Override
	List<Integer> getSlot() {
		return ListUtil.listbuild;
	}
}
