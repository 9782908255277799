/*
 * A ScrollView holding a vertical LinearLayout, with one row view for each adapter item, all
 * created at once in setAdapter. The selected row is marked only by its background colour.
 * setSelection recolours every row and stores the index that getSelectedItemPosition returns. Rows
 * are built once per setAdapter call and are never recycled, and nothing watches the adapter for
 * later changes.
 */
package com.brarivia.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * An adapter-backed column of rows with one selected row; a tap on a row selects it and is
 * reported to the OnItemClickListener.
 */
public class TosAdapterView<T extends Adapter> extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(TosAdapterView<?> parent, View view, int position, long id);
	}

	private final LinearLayout rows;
	private T adapter;
	private OnItemClickListener onItemClickListener;
	private int selectedPosition;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setAdapter(T adapter) {
		this.adapter = adapter;
		rows.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Passing a null convertView makes the adapter build a fresh view for each row.
			final View row = adapter.getView(i, null, rows);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is updated before the listener runs, so the callback already
					// sees the tapped position as selected.
					setSelection(position);
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(TosAdapterView.this, row, position,
								TosAdapterView.this.adapter.getItemId(position));
					}
				}
			});
			rows.addView(row);
		}
		// Every new adapter resets the selection to row 0, even when the adapter is empty.
		setSelection(0);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public Object getItemAtPosition(int position) {
		return adapter.getItem(position);
	}

	/**
	 * The position is stored without a range check. A position outside the rows leaves every row
	 * transparent, and the stored value is still returned.
	 */
	public void setSelection(int position) {
		selectedPosition = position;
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The selected row gets a pale green background; all the other rows are cleared.
			rows.getChildAt(i).setBackgroundColor(i == position ? 0xFFDDEEDD : Color.TRANSPARENT);
		}
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}
}
