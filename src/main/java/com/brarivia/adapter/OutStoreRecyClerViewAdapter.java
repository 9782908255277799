/*
 * Binds OutItemData entries to horizontal cards built from item_hlvhomeout inside a RecyclerView.
 * An entry named "more" becomes a "see more" card whose image opens the entry's URL in
 * WebViewActivity. Any other entry shows its photo or a fallback drawable, a VIP badge, its name
 * and its circle; tapping the card opens a detail page built from its id. Holders are reused
 * across both kinds, so each branch sets the image click listener, the content width and the badge
 * visibility, overriding what the other kind left.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.model.homepage.OutItemData;
import com.brarivia.util.DensityUtil;
import com.brarivia.view.WebViewActivity;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OutStoreRecyClerViewAdapter extends RecyclerView.Adapter<OutStoreRecyClerViewAdapter.ViewHolder>{
	private Context context;
	private List<OutItemData> list;
	private ImageLoader loader;
	DisplayImageOptions options=new DisplayImageOptions.Builder()
    .cacheOnDisk(true)
    .cacheInMemory(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .build();
    public OutStoreRecyClerViewAdapter(Context context,List<OutItemData>list){
    	this.context=context;
    	this.list=list;
    	loader=ImageLoader.getInstance();
    }
	@Override
	public int getItemCount() {
		// A null list yields no cards.
		return list!=null ? list.size():0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// data is final so the click listeners below can capture it. Each listener keeps the entry
		// for the position it was bound at.
		final OutItemData data=list.get(position);
		if("more".equals(data.getName())){
			holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.more));
			holder.content.setText(context.getResources().getString(R.string.seemore));
			// The cast requires content's parent in the layout to be a LinearLayout; otherwise
			// this throws ClassCastException. The "more" card lets its label wrap to its text and
			// centres it.
			LinearLayout.LayoutParams lp=(android.widget.LinearLayout.LayoutParams) holder.content.getLayoutParams();
			lp.width=LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.gravity=Gravity.CENTER_HORIZONTAL;
			holder.content.setLayoutParams(lp);
			holder.address.setText("");
			holder.vip.setVisibility(View.GONE);
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, WebViewActivity.class);
					intent.putExtra("URL",data.getUrl());
					context.startActivity(intent);
				}
			});
		}else{
			// For a null or empty photo path, cancelDisplayTask stops any load still pending on
			// this recycled view, so a late result cannot replace the fallback drawable.
			if (data.getBasc_photo()!=null && data.getBasc_photo().length()>0){
				loader.displayImage(data.getBasc_photo(),holder.iv,options);
			}else{
				loader.cancelDisplayTask(holder.iv);
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.lo750528));
			}
			// Only "1" shows the VIP badge. Both branches set it because a recycled holder may
			// still carry the other state.
			if ("1".equals(data.getActivity_types())){
				holder.vip.setVisibility(View.VISIBLE);
			}else{
				holder.vip.setVisibility(View.GONE);
			}
			// This undoes the listener a "more" card may have set, so a normal card's image does
			// not consume taps meant for the card.
			holder.iv.setOnClickListener(null);
			holder.iv.setClickable(false);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) holder.content.getLayoutParams();
			// Normal cards pin the name to a fixed width. This replaces the wrap-content width a
			// "more" card may have left on this holder.
			lp.width=DensityUtil.dip2px(context,140);
			holder.content.setLayoutParams(lp);
			holder.content.setLayoutParams(lp);
			holder.content.setText(data.getName());
			holder.address.setText(data.getCircle());
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, WebViewActivity.class);
					intent.putExtra("URL","http://test.outstore.example/user2/Index/detail/aid/"+data.getId());
					context.startActivity(intent);
				}
			});
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the XML root's layout attributes. The RecyclerView
		// then assigns its default layout params to the item.
		View view=View.inflate(context,R.layout.item_hlvhomeout,null);
		ViewHolder holder=new ViewHolder(view);
		return holder;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv;
		public ImageView vip;
		public TextView address;
		public TextView content;
		public LinearLayout ll;
		/**
		 * Child views are looked up once per holder, so binds reuse them without calling
		 * findViewById.
		 */
		public ViewHolder(View view) {
			super(view);
			iv=(ImageView) view.findViewById(R.id.iv_homeOutHlvItem);
			vip=(ImageView) view.findViewById(R.id.vip_homeOutHlvItem);
			content=(TextView) view.findViewById(R.id.content_homeOutHlvItem);
			address=(TextView) view.findViewById(R.id.address_homeOutHlvItem);
			ll=(LinearLayout) view.findViewById(R.id.ll_homeOutHlvItem);
		}
	}
}
