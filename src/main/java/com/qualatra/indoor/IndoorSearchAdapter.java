/*
 * Binds Shop suggestions to rows in one of two layouts, chosen for the whole list by the mode set
 * through setViewMode. setData filters and stores the shops. getView fills a new or recycled row
 * through a per-type holder kept in the row's tag. A tap in either layout goes to the
 * IHighLightListener given at construction, with the shop's spaceid as text, its name and its
 * type.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.common.CommonUtil;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.navmall.R;
import com.qualatra.support.Shop;

import java.util.ArrayList;
import java.util.List;

/** 室内场景下搜索联想Adapter */
public class IndoorSearchAdapter extends BaseAdapter {
	/**
	 * Holders for the row being bound; every getView call overwrites them, so they only mean
	 * something inside that call.
	 */
	ViewHolder1 holder1 = null;
	ViewHolder2 holder2 = null;
	private List<Shop> data = new ArrayList<Shop>();
	private LayoutInflater inflater;
    Context context;
    private IHighLightListener listener;
    /** 0代表输入框特定视图，其他值代表正常列表视图 */
    private int mode = 0;
    /**
     * 构造函数
     * @param context
     * @param listener
     */
    public IndoorSearchAdapter(Context context,IHighLightListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }
    /**
     * Clears the current rows, then copies only the non-null shops, so a null list or a list of
     * nulls leaves the adapter empty; the caller's list itself is not kept.
     */
    public void setData(List<Shop> list){
    	data.clear();
    	if(list!=null){
    		for (int i = 0; i < list.size(); i++) {
    			Shop shop = list.get(i);
    			if(shop!=null){
    				data.add(shop);
    			}
			}
    	}
    	notifyDataSetChanged();
    }
    /**
     * Does not notify the list, so the new mode reaches rows only when they are next bound, for
     * instance after setData.
     */
    public void setViewMode(int iMode) {
    	mode = iMode;
    }
    @Override
    public int getItemViewType(int position) {
    	// The type depends only on the mode, so all rows share one layout at any one time.
    	if (mode == 0) {
			return 0;
		}
        return 1;
    }
    @Override
    public int getViewTypeCount() {
        // Two types let the ListView keep recycled rows apart by layout, so the convertView passed
        // in matches the branch that casts its tag.
        return 2;
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if(type==0){
        	// A null convertView means a fresh row: inflate it and cache its child views in a
        	// holder stored as the tag.
        	if (convertView == null) {
        		holder1 = new ViewHolder1();
        		convertView = inflater.inflate(R.layout.nav_search_list_item, null);
        		holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        		holder1.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
        		holder1.tv_placeno=(TextView) convertView.findViewById(R.id.tv_placeno);
        		holder1.iv_address = (LinearLayout) convertView.findViewById(R.id.iv_address);
        		holder1.layer_placeNo = (LinearLayout) convertView.findViewById(R.id.layer_placeno);
        		convertView.setTag(holder1);
        	} else {
        		holder1 = (ViewHolder1) convertView.getTag();
        	}
        	// 用视图id保存列表位置，点击时取回
        	holder1.iv_address.setId(position);
        	holder1.iv_address.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The position is read from the id at click time and indexed into data as it
					// stands then, not as it was when the row was bound.
					int position = v.getId();
					listener.highlight(data.get(position).spaceid+"", data.get(position).shopname, data.get(position).type);
				}
			});
        	holder1.tv_name.setText(data.get(position).shopname);
        	holder1.tv_floor.setText(data.get(position).floorname);
        	
        	String placeNo = data.get(position).placeNo;
        	// A blank place number hides its whole section; otherwise the section is made visible
        	// again, which matters for a recycled row hidden for an earlier shop.
        	if(CommonUtil.isBlank(placeNo)){
        		holder1.layer_placeNo.setVisibility(View.GONE);
        	}else{
        		holder1.layer_placeNo.setVisibility(View.VISIBLE);
        		holder1.tv_placeno.setText(placeNo);
        	}
        } else {
            // Captured as final so the click reports the shop bound now, unlike the id lookup in
            // the other layout, and the whole row is the tap target.
            final Shop shop = this.data.get(position);
        	if (convertView == null) {
        		holder2 = new ViewHolder2();
        		convertView = inflater.inflate(R.layout.nav_input_list_item, null);
        		holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        		holder2.tv_placeno=(TextView) convertView.findViewById(R.id.tv_placeno);
        		holder2.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
        		holder2.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        		holder2.layer_placeNo = (LinearLayout) convertView.findViewById(R.id.layer_placeno);
        		convertView.setTag(holder2);
        	} else {
        		holder2 = (ViewHolder2) convertView.getTag();
        	}
        	convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.highlight(shop.spaceid+"", shop.shopname, shop.type);
				}
			});
        	holder2.tv_name.setText(data.get(position).shopname);
        	holder2.tv_floor.setText(data.get(position).floorname);
        	
        	String placeNo = data.get(position).placeNo;
        	if(CommonUtil.isBlank(placeNo)){
        		holder2.layer_placeNo.setVisibility(View.GONE);
        	}else{
        		holder2.layer_placeNo.setVisibility(View.VISIBLE);
        		holder2.tv_placeno.setText(placeNo);
        	}
        	// Icon by shop type: 2 and 3 have their own drawables, and any other value, 0
        	// included, falls back to the class icon.
        	if(2==shop.type){
        		holder2.iv_icon.setImageResource(R.drawable.nav_input_poi);
        	}else if(3==shop.type){
        		holder2.iv_icon.setImageResource(R.drawable.nav_input_space);
        	}else{
        		holder2.iv_icon.setImageResource(R.drawable.nav_input_class);
        	}
        }
        return convertView;
    }
    /** ListView Holder */
    private class ViewHolder1 {
        public TextView tv_name;
        public TextView tv_floor;
        public TextView tv_placeno;
        public LinearLayout iv_address;
        public LinearLayout layer_placeNo;
    }
    private class ViewHolder2 {
        public TextView tv_name;
        public TextView tv_placeno;
        public TextView tv_floor;
        public ImageView iv_icon;
        public LinearLayout layer_placeNo;
    }
}
