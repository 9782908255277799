/*
 * Grid adapter over image paths in which the marker entry ADD_ITEM is drawn as an add cell, with
 * no image and no delete button. Every other entry shows its image, decoded at 100 px through
 * Util, with a delete button. Deletion is handed to the listener, which owns the change to the
 * list; the adapter only refreshes afterwards.
 */
package com.brarivia.owner.imageselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 已选图片格子：每张图片带删除按钮，"baoshi_image" 一项为添加图片的格子
 */
public class SelectedPicAdapter extends BaseAdapter {

	public interface ONItemDeleteListener {
		void onDelete(int index);
	}

	private static final String ADD_ITEM = "baoshi_image";

	private Context context;
	private ArrayList<String> list;
	private ONItemDeleteListener listener;
	private ImageLoader loader;

	public SelectedPicAdapter(Context context, ArrayList<String> list, ONItemDeleteListener listener, int maxCount) {
		this.context = context;
		this.list = list;
		this.listener = listener;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are, so each branch sets the visibility of both the
		// add view and the delete view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ui_pic_cell, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ui_pic_image);
		View add = convertView.findViewById(R.id.ui_pic_add);
		View delete = convertView.findViewById(R.id.ui_pic_delete);
		String path = getItem(position);
		if (ADD_ITEM.equals(path)) {
			image.setImageDrawable(null);
			add.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			Util.diaplayImage(loader, path, image, 100f);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener must remove index position from the same list this adapter
					// reads, because notifyDataSetChanged then re-reads list.size().
					listener.onDelete(position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
