package com.qualatra.indoordata;

/**
 * 高亮展示的处理
 * 
 */
public interface IHighLightListener {
	/**
	 * 搜索成功后在地图上处理高亮展示的接口
	 * @param cityId   标识当前的城市重要信息
	 * @param indoorId 标识indoor图的重要信息
	 * @param mapType  当前的地图类型
	 */
	public void highlight(String cityId, String indoorId, int mapType);
}
