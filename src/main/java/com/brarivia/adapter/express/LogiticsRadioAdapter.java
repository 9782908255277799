/*
 * Base for single-choice lists. Subclasses supply the row text and a shared list whose first
 * element holds the chosen row index. getView reads that element to set each row's check state,
 * writes it when the user checks a row, and then redraws the list so the previously checked row
 * shows unchecked.
 */
package com.brarivia.adapter.express;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.guomao.cwtc.R;

import java.util.List;

/**
 * 物流选择弹窗的单选列表：选中的行号写入 ListUtil 中对应列表的第 0 项
 */
abstract class LogiticsRadioAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	LogiticsRadioAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** 行上显示的文字 */
	abstract String getText(T item);

	/** 保存选中行号的 ListUtil 列表 */
	abstract List<Integer> getSlot();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ui_logitics_row, null);
		}
		RadioButton rb = (RadioButton) convertView.findViewById(R.id.logitics_rb);
		rb.setText(getText(getItem(position)));
		// The old listener is removed before setChecked, so restoring a recycled row's state does
		// not fire the listener of the row it last showed and overwrite the selection.
		rb.setOnCheckedChangeListener(null);
		// An empty slot list means nothing is chosen yet; set(0, ...) below needs the list to
		// already hold one element.
		rb.setChecked(!getSlot().isEmpty() && getSlot().get(0) == position);
		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					getSlot().set(0, position);
					LogiticsRadioAdapter.this.notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
