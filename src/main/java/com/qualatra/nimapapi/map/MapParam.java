package com.qualatra.nimapapi.map;

/**
 * 地图全局状态
 */
public class MapParam {
	// GL上下文已销毁
	public static boolean Map_Destoryed = false;
}
