/*
 * Binds Shop rows to nav_input_list_item views, reusing inflated rows through a ViewHolder kept in
 * each view's tag. setData replaces the adapter's own list with the non-null entries and redraws.
 * getView fills in name, floor, place number and an icon chosen by type, and wires a row click to
 * the IHighLightListener.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class IndoorInputAdapter extends BaseAdapter {
	Context context;
	ViewHolder holder = null;
	private LayoutInflater inflater;
	/**
	 * The adapter owns this list. setData copies entries in, so later changes to the caller's list
	 * are not seen until the next setData.
	 */
	private List<Shop> data=new ArrayList<Shop>();
	private IHighLightListener listener;
	public IndoorInputAdapter(Context context,IHighLightListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		this.listener=listener;
	}

	public void setData(List<Shop> dedate){
		this.data.clear();
		// Null input leaves the list empty; for example, setData(null) after a search clears every
		// row.
		if(dedate!=null){
			for (int i = 0; i < dedate.size(); i++) {
				Shop addr=dedate.get(i);
				  if(addr!=null){
						this.data.add(addr);
				    }
				}
			}
		        notifyDataSetChanged();
		}
	

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Shop body=data.get(position);
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nav_input_list_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_placeno = (TextView) convertView.findViewById(R.id.tv_placeno);
			holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// The drawable the layout was inflated with is saved, so a recycled row that showed a
			// type 2 or 3 icon can be restored.
			holder.defaultIcon = holder.iv_icon.getDrawable();
			holder.layer_placeNo = (LinearLayout)convertView.findViewById(R.id.layer_placeno);
			convertView.setTag(holder);

		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind, so a recycled view reports the shop now at this
		// position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// spaceid+"" turns the id into a String; for example, 12 becomes "12".
				listener.highlight(body.spaceid+"",body.shopname,body.type);
			}
		});
		holder.tv_name.setText(data.get(position).shopname);
		holder.tv_floor.setText(data.get(position).floorname);//楼层名
		String placeNo=data.get(position).placeNo;
		if(CommonUtil.isBlank(placeNo)){
			// Visibility is set in both branches because a recycled row may carry the other state.
			holder.layer_placeNo.setVisibility(View.GONE);
		}else{
			holder.layer_placeNo.setVisibility(View.VISIBLE);
			holder.tv_placeno.setText(placeNo);
		}
		// Types other than 2 and 3 show the icon the row was inflated with.
		if(2==body.type){
			holder.iv_icon.setImageResource(R.drawable.nav_input_poi);
		}else if(3==body.type){
			holder.iv_icon.setImageResource(R.drawable.nav_input_space);
		}else{
			holder.iv_icon.setImageDrawable(holder.defaultIcon);
		}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView tv_name ;
		public LinearLayout layer_placeNo;
		public TextView tv_placeno;
		public TextView tv_floor;
		public ImageView iv_icon;
		public Drawable defaultIcon;
	}
}
