/*
 * Builds a vertical list of categories; each row holds a title and a horizontal RecyclerView of
 * that category's OutItemData entries. getView maps the category name, one of seven fixed keys
 * such as "r46", to a string resource for the title and to a search page address. Tapping the
 * title hands that address to the OnOutTitleClick listener. When a category has exactly five
 * entries, a "more" entry with the same address is appended. A new OutStoreRecyClerViewAdapter is
 * then set on the row's RecyclerView.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.model.homepage.OutDataChangeInfo;
import com.brarivia.model.homepage.OutItemData;
import com.brarivia.widget.DividerItemDecoration;
import com.guomao.cwtc.R;

import java.util.List;

public class OutStoreBottomListViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<OutDataChangeInfo> list;
	/**
	 * The title listeners read this field at click time, so a listener set after rows are bound
	 * still takes effect.
	 */
	private OnOutTitleClick onOutTitleClick;

	public OutStoreBottomListViewAdapter(Context context,List<OutDataChangeInfo> list) {
		this.context = context;
		this.list = list;

	}
	/**
	 * Callback for title taps. It receives the category's search page address and its display
	 * title.
	 */
	public interface OnOutTitleClick{
		void onClick(String url,String title);
	}
	public void setOnOutTitleClickListener(OnOutTitleClick onOutTitleClick){
		this.onOutTitleClick=onOutTitleClick;
	}

	@Override
	public int getCount() {
		return list!= null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OutDataChangeInfo info=list.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_homeoutlv, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {// 使用缓存
			holder = (ViewHolder) convertView.getTag();
		}
		// A name outside these seven keys sets neither text nor click listener, so the row keeps
		// whatever the view already had.
		if("r46".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r46));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The null check runs on each tap, not at bind time, so taps are ignored until
					// a listener is set.
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=46&title=酒店住宿&tid=3",context.getResources().getString(R.string.r46));
					}
				}
			});
		}else if("r47".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r47));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=47&title=休闲娱乐&tid=1",context.getResources().getString(R.string.r47));
					}
				}
			});
		}else if("r48".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r48));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=48&title=美食美酒&tid=0",context.getResources().getString(R.string.r48));
					}
				}
			});
		}else if("r49".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r49));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=49&title=精品购物&tid=2",context.getResources().getString(R.string.r49));
					}
				}
			});
		}else if("r114".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r114));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=114&title=物流快递&tid=6",context.getResources().getString(R.string.r114));
					}
				}
			});
		}else if("r116".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r116));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=116&title=停车出行&tid=4",context.getResources().getString(R.string.r116));
					}
				}
			});
		}else if("r117".equals(info.getName())){
			holder.title.setText(context.getResources().getString(R.string.r117));
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onOutTitleClick!=null){
						onOutTitleClick.onClick("http://test.outstore.example/user2/Index/search?subject_id=117&title=生活办公&tid=5",context.getResources().getString(R.string.r117));
					}
				}
			});
		}
		// mList is the category's own list object, not a copy, so anything appended below stays in
		// the model.
		List<OutItemData>  mList=info.getList();
		// 满5条时在末尾追加“更多”入口
		if (info.getList().size()==5){
			OutItemData oData=new OutItemData();
			oData.setName("more");
			// This address chain mirrors the title chain above. For a name outside the seven keys,
			// the "more" entry is left with no URL set.
			if("r46".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=46&title=酒店住宿&tid=3");
			}else if("r47".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=47&title=休闲娱乐&tid=1");
			}else if("r48".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=48&title=美食美酒&tid=0");
			}else if("r49".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=49&title=精品购物&tid=2");
			}else if("r114".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=114&title=物流快递&tid=6");
			}else if("r116".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=116&title=停车出行&tid=4");
			}else if("r117".equals(info.getName())){
				oData.setUrl("http://test.outstore.example/user2/Index/search?subject_id=117&title=生活办公&tid=5");
			}
			// The list grows from 5 to 6 here, so binding the same category again fails the size
			// check and does not add a second "more" entry.
			mList.add(oData);
		}
		// A new inner adapter is created on every bind, so a recycled row always shows the current
		// category's entries.
		OutStoreRecyClerViewAdapter adapter=new OutStoreRecyClerViewAdapter(context,mList);
		holder.hlv.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public RecyclerView hlv;

		public ViewHolder(View view) {
			title=(TextView) view.findViewById(R.id.title_homeoutlvitem);
			hlv=(RecyclerView) view.findViewById(R.id.hlv_homeout);
			// The layout manager and divider are attached once per inflated row. addItemDecoration
			// appends to the existing list, so calling it on each bind would stack dividers.
			LinearLayoutManager lm=new LinearLayoutManager(context);
			lm.setOrientation(LinearLayoutManager.HORIZONTAL);
			hlv.setLayoutManager(lm);
			hlv.addItemDecoration(new DividerItemDecoration(context,0));
		}

	}

}
