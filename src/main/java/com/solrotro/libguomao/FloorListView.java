/*
 * A ListView with its own adapter over a list of floor names and one selected index. setData
 * replaces the names and setSelected moves the highlight, and both redraw through the adapter. The
 * adapter paints the selected row white on blue and the others dark gray on white. A row tap first
 * highlights that row, then passes its name to the listener if one is set.
 */
package com.solrotro.libguomao;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor picker: a vertical list of floor names with the selected one highlighted. Tapping a
 * row selects it and tells the listener its name.
 */
public class FloorListView extends ListView {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> floors = new ArrayList<>();
    /**
     * -1 means no row is highlighted; setData leaves this alone, so the same index stays selected
     * after the names change.
     */
    private int selected = -1;
    private onSelectListener listener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return floors.size();
        }

        @Override
        public Object getItem(int position) {
            return floors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built in code, so any recycled TextView is reused and its text and colors
            // are set again for the new position.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not density-independent units.
            row.setPadding(0, 16, 0, 16);
            row.setText(floors.get(position));
            row.setTextColor(position == selected ? Color.WHITE : Color.DKGRAY);
            row.setBackgroundColor(position == selected ? Color.parseColor("#009ad6") : Color.WHITE);
            return row;
        }
    };

    public FloorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is updated before the listener runs.
                setSelected(position);
                if (listener != null) {
                    listener.onSelect(floors.get(position));
                }
            }
        });
    }

    public void setData(List<String> data) {
        floors.clear();
        // data must not be null, because ArrayList.addAll throws on a null collection.
        floors.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /** Highlights the row at index. */
    public void setSelected(int index) {
        // Any index is stored; an index outside the list matches no row, so nothing is
        // highlighted.
        selected = index;
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }
}
