/*
 * Runs IndoorSearchP.offLineSearch on a background thread with the keyword, the mode and the three
 * scope flags, then calls fillData(type) on the main thread. The results pass between the two
 * steps only through state held in p.
 */
package com.qualatra.asynctask;

import android.os.AsyncTask;

import com.qualatra.indoordata.IndoorSearchP;

/**
 * 搜索任务: 后台在地图数据中检索(没有在线检索接口), 完成后在界面线程交给 IndoorSearchP 填充列表
 */
public class AsyncOnlineSearchTask extends AsyncTask<Void, Void, Void> {
	private IndoorSearchP p;
	private int type;
	private String keyword;
	private int mode;
	private Boolean searchSpace;
	private Boolean searchPoi;
	private Boolean searchClass;

	public AsyncOnlineSearchTask(IndoorSearchP p, int type, String keyword, int mode, Boolean searchSpace,
			Boolean searchPoi, Boolean searchClass) {
		this.p = p;
		this.type = type;
		this.keyword = keyword;
		this.mode = mode;
		this.searchSpace = searchSpace;
		this.searchPoi = searchPoi;
		this.searchClass = searchClass;
	}

	@Override
	protected Void doInBackground(Void... params) {
		p.offLineSearch(keyword, mode, searchSpace, searchPoi, searchClass);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		p.fillData(type);
	}
}
