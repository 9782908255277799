/*
 * Gathers the home screen's data sources behind one object: banners, shops, goods, the user's grid
 * modules, outline entries and the latest summary data. The constructor pulls six collaborators
 * from the shared CsqManger, and each getter forwards to exactly one of them without caching or
 * merging results. Each call may throw CsqException on its own, and the caller chooses the loading
 * order.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.homepage.GoodsInfo;
import com.brarivia.model.homepage.GridInfo;
import com.brarivia.model.homepage.HomeAdCom;
import com.brarivia.model.homepage.HomeGoodsCom;
import com.brarivia.model.homepage.HomeGridCom;
import com.brarivia.model.homepage.HomeOutDataCom;
import com.brarivia.model.homepage.HomeOutLineCom;
import com.brarivia.model.homepage.HomeOutLineInfo;
import com.brarivia.model.homepage.HomeStoreCom;
import com.brarivia.model.homepage.OutDataInfo;
import com.brarivia.model.homepage.StoreInfo;

import java.util.List;

public class HomeAdStoreGoodsBiz {

	private HomeAdCom Adcom;
	private HomeStoreCom Storecom;
	private HomeGoodsCom Goodscom;
	private HomeGridCom GridCom;
	private HomeOutLineCom outLineCom;
	private HomeOutDataCom  outDataCom;

	/**
	 * 构造方法
	 */
	public HomeAdStoreGoodsBiz() {
		CsqManger manger = CsqManger.getInstance();
		Adcom = (HomeAdCom) manger.get(CsqManger.Type.HOMEADCOM);
		Storecom = (HomeStoreCom) manger.get(CsqManger.Type.HOMESTORECOM);
		Goodscom = (HomeGoodsCom) manger.get(CsqManger.Type.HOMEGOODSCOM);
		GridCom = (HomeGridCom) manger.get(CsqManger.Type.HOMEGRIDCOM);
		outLineCom = (HomeOutLineCom) manger.get(CsqManger.Type.HOMEOUTLINECOM);
		outDataCom = (HomeOutDataCom) manger.get(CsqManger.Type.HOMEOUTDATACOM);
	}

	/**
	 * 获取首页广告
	 */
	public List<Banner> getHomeAdInfo(String communtity_id,String position)
			throws CsqException {
		// The position is passed on as well, so one community can have different banner lists for
		// different positions.
		return Adcom.getHomeAdInfo(communtity_id,position);
	}

	/**
	 * 获取商铺信息
	 */
	public List<StoreInfo> getHomeStoreInfo(String communtity_id)
			throws CsqException {
		return Storecom.getHomeStoreInfo(communtity_id);
	}

	/**
	 * 获取商品信息
	 */
	public List<GoodsInfo> getHomeGoodsInfo(String communtity_id)
			throws CsqException {
		return Goodscom.getHomeGoodsInfo(communtity_id);
	}
	/**
	 * 获取自选模块
	 * */
	public List<GridInfo> getHomeGridInfo(String community_id,String user_id)
			throws CsqException{
		// Unlike the other getters this one also takes the user id, so two users of one community
		// can get different grids.
		List<GridInfo> list = GridCom.getHomeGridInfo(community_id,user_id);
		return list;
	}

	/**
	 * 获取首页OutLine列表
	 * 
	 * @param position
	 * @param community_id
	 * @return
	 * @throws CsqException
	 */
	public List<HomeOutLineInfo> getHomeOutLineInfo(String position,String community_id) throws CsqException {
		// The order here is position first, then community id, the reverse of getHomeAdInfo;
		// swapping them would quietly query the wrong values.
		return outLineCom.getHomeOutLineInfo(position,community_id);
	}
	
	/**
	 * 首页最新数据
	 * @return
	 * @throws CsqException
	 */
	public OutDataInfo getHomeOutDataInfo() throws CsqException{
		// No community or user id is sent, so every caller makes the same request.
		return outDataCom.getOutDataInfo();
	}

}
