/*
 * Supplies square ad thumbnails for a horizontal list, one per AdInfo entry. Each image is loaded
 * through Universal Image Loader with disk and memory caching. Tapping an image opens
 * WebViewActivity on the ad's link, or shows a "developing" toast when the ad has none. Cells are
 * recycled through a ViewHolder stored as the view's tag, and only the image and click target are
 * rebound per position.
 */
package com.brarivia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarivia.model.homepage.AdInfo;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.CsqToast;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	Bitmap iconBitmap;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AdInfo> adInfo;
	private ImageLoader loader;
	/**
	 * Side length shared by all cells: a third of the display width after 4 dp, computed once when
	 * the class loads. For example, a 1080 px display where dip2px gives 12 px for 4 dp yields
	 * (1080 - 12) / 3 = 356 px.
	 */
	private static int sile = (DensityUtil.getDisplayWidth(MainApplication
			.getInstance()) - DensityUtil.dip2px(
			MainApplication.getInstance(), 4)) / 3;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true).build();

	public HorizontalListViewAdapter(Context context, List<AdInfo> adInfo,ImageLoader loader) {
	mContext = context;
		this.loader = loader;
		this.adInfo = adInfo;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * adInfo must be non-null; the adapter keeps the caller's list, so its current size is the
	 * item count.
	 */
	public int getCount() {
		return adInfo.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.home_ad_grid_item, null);
			DensityUtil.getDisplayWidth(mContext);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.img_list_item);

			// Fixed sile-by-sile size with a 2 dp right margin as the gap between neighbouring
			// cells.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					sile, sile);
			param.setMargins(0, 0, DensityUtil.dip2px(mContext, 2), 0);
			holder.mImage.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		// The image and click listener are bound on every call, not only on inflation, so a
		// recycled cell always shows and opens the ad at its current position.
		String fullUrl = "http://img.example/"
				+ adInfo.get(position).getO_pic();
		loader.displayImage(fullUrl, holder.mImage, options);
		holder.mImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			// The ad is looked up again at click time, using the position captured when this view
			// was bound.
			if(!StringUtil.isNull(adInfo.get(position).getO_url())){
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("URL", adInfo.get(position)
						.getO_url());
				mContext.startActivity(intent);
			
			}else{
				CsqToast.show(R.string.developing, mContext);
			}
			}});

		return convertView;
	}

	static private class ViewHolder {
		private ImageView mImage;
	}

	private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		View mView;

		public MyOnGlobalLayoutListener(View v) {
			mView = v;
		}

		public void onGlobalLayout() {
			mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			mView.getLayoutParams().width = 400;
			mView.getLayoutParams().height = sile;
			mView.setLayoutParams(mView.getLayoutParams());
			mView.invalidate();

		}

	}
}
