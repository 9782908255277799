/*
 * Backs a search result list whose rows are plain TextViews built in code: update replaces the
 * whole list and redraws, and getView reuses any TextView row, pads it, and shows the POI's name
 * followed by its floor.
 */
package com.solrotro.libguomao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.common.model.POI;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the search results: each place's name and floor.
 */
public class SearchAdapter extends BaseAdapter {

    private final Context context;
    private final List<POI> pois = new ArrayList<>();

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void update(List<POI> list) {
        pois.clear();
        // list must not be null, because ArrayList.addAll throws on a null collection.
        pois.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 24, 24, 24);
        POI poi = pois.get(position);
        // Four spaces separate the name from the floor, e.g. "Gate A    F2".
        row.setText(poi.getName() + "    " + poi.getFloor());
        return row;
    }
}
