/*
 * Searches the indoor map offline and turns the results into list rows or map POIs. getPoiInfo
 * builds a sorted code-to-name table of categories from the open map. Fast mode matches category
 * names against the keyword, full mode runs a map search for each matching category, and
 * searchSpace runs a keyword search over names and shop codes. Map search results arrive as JSON
 * keyed by floor number, and floor names are looked up on the map activity's current building.
 */
package com.qualatra.indoordata;

import com.google.gson.reflect.TypeToken;
import com.qualatra.common.CommonUtil;
import com.qualatra.indoor.IndoorMapActivity;
import com.qualatra.nimapapi.geometry.CodeNamePair;
import com.qualatra.nimapapi.search.PoiInfo;
import com.qualatra.nimapapi.search.Searcher;
import com.qualatra.support.SearchResult;
import com.qualatra.support.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SearchUtil {

	/**
	 * Callers compare against MODE_ALL only, so any other value takes the fast path.
	 */
	public final static int MODE_ALL = 0;

	public final static int MODE_FAST = 1;

	/**
	 * 快速查询，只查询类型列表
	 */
	public static void searchByFastMode(List<Shop> data, String key, int type) {
		Map<String, String> list;
		// Type 2 lists POI categories; any other type lists SPACE categories.
		if (2 == type) {
			list = getPoiInfo(true);
		} else {
			list = getPoiInfo(false);
		}
		if (list == null) {
			return;
		}
		Iterator<Map.Entry<String, String>> iterator = list.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String classcode = entry.getKey();
			String name = entry.getValue();
			// String.contains matches an empty key against every category, and a null key throws
			// NullPointerException. Rows built here carry no floor or coordinates.
			if (name.contains(key)) {
				Shop shop = new Shop();
				shop.type = type;
				shop.spaceid = 0;
				shop.placeNo = "";
				shop.shopname = name;
				shop.classcode = classcode;
				shop.floorname = "";
				shop.couponHas = "";
				shop.ActivityHas = "";
				shop.x = 0.0;
				shop.y = 0.0;
				if (!CommonUtil.isBlank(shop.shopname)) {
					data.add(shop);
				}
			}
		}
	}

	/**
	 * 全搜索，查找数据
	 */
	public static void searchByAllMode(List<Shop> data, String key, int type) {
		Map<String, String> list;
		if (2 == type) {
			list = getPoiInfo(true);
		} else {
			list = getPoiInfo(false);
		}
		// getPoiInfo returns an empty map when no map is open at the time of the call, so in that
		// case the floor lookups below are never reached.
		Iterator<Map.Entry<String, String>> iterator = list.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String classcode = entry.getKey();
			String name = entry.getValue();
			if (!name.contains(key)) {
				continue;
			}

			String result = "";
			if (2 == type) {
				result = Searcher.search("", "", classcode, -999, -1, -1, -1, 999, 0);
			} else {
				if (name.equals(key)) {
					result = Searcher.search("", "", classcode, -999, -1, -1, -1, 999, 0);
				}
			}
			// A blank result skips only this category. With type 0, a name that contains key but
			// is not equal to it is skipped.
			if (CommonUtil.isBlank(result)) {
				continue;
			}
			// Gson converts the JSON object keys into Float floor numbers. Each result becomes a
			// row with its floor's name and its centre point.
			Map<Float, List<SearchResult>> map = CommonUtil.g.fromJson(result,
					new TypeToken<Map<Float, List<SearchResult>>>() {
					}.getType());
			Iterator<Map.Entry<Float, List<SearchResult>>> tmpiterator = map.entrySet().iterator();
			while (tmpiterator.hasNext()) {
				Map.Entry<Float, List<SearchResult>> tmpentry = tmpiterator.next();
				Float floornumber = tmpentry.getKey();
				List<SearchResult> tmplist = tmpentry.getValue();
				for (int i = 0; i < tmplist.size(); i++) {
					SearchResult info = tmplist.get(i);
					Shop shop = new Shop();
					shop.type = type;
					shop.spaceid = info.ID;
					shop.placeNo = info.Code;
					shop.shopname = info.name;
					shop.classcode = info.Type;
					shop.floorname = IndoorMapActivity.getMapInstance().getCurBuilding().getFloorByNumber(floornumber).getName();
					shop.couponHas = "";
					shop.ActivityHas = "";
					shop.x = info.CenterX;
					shop.y = info.CenterY;
					if (!CommonUtil.isBlank(shop.shopname)) {
						data.add(shop);
					}
				}
			}
		}
	}

	public static void searchSpace(List<Shop> data, String keyword, float floornumber, double centerx, double centery, double distance) {
		// The keyword is matched against the namech, nameen, name and shopcode fields.
		String result = Searcher.search(keyword, "namech,nameen,name,shopcode", "", floornumber, centerx, centery, distance, 999, 0);
		if (CommonUtil.isBlank(result)) {
			return;
		}
		Map<Float, List<SearchResult>> map = CommonUtil.g.fromJson(result,
				new TypeToken<Map<Float, List<SearchResult>>>() {
				}.getType());
		Iterator<Map.Entry<Float, List<SearchResult>>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Float, List<SearchResult>> entry = iterator.next();
			Float key = entry.getKey();
			List<SearchResult> value = entry.getValue();
			for (int i = 0; i < value.size(); i++) {
				SearchResult info = value.get(i);
				// Codes starting with 99 are dropped, as in getPoiInfo, and only SPACE results
				// become rows, with type 3.
				if (info.Type.startsWith("99")) {
					continue;
				}
				Shop shop = new Shop();
				if ("SPACE".equals(info.DataType)) {
					shop.type = 3;
					shop.spaceid = info.ID;
					shop.placeNo = info.Code;
					shop.shopname = info.name;
					shop.classcode = info.Type;
					shop.floorname = IndoorMapActivity.getMapInstance().getCurBuilding().getFloorByNumber(key).getName();
					shop.couponHas = "";
					shop.ActivityHas = "";
					shop.x = info.CenterX;
					shop.y = info.CenterY;
					if (!CommonUtil.isBlank(shop.shopname)) {
						data.add(shop);
					}
				}
			}
		}
	}

	public static List<PoiInfo> parseSearchResult_NearFloor(String result, float floorNumber) {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		if (!CommonUtil.isBlank(result)) {
			TreeMap<Float, List<SearchResult>> map = CommonUtil.g.fromJson(result,
					new TypeToken<TreeMap<Float, List<SearchResult>>>() {
					}.getType());
			// fall back to the nearest floor that has results
			if (!map.containsKey(floorNumber)) {
				Float higherNumber = map.higherKey(floorNumber);
				if (higherNumber == null) {
					higherNumber = Float.MAX_VALUE;
				}
				Float lowerNumber = map.lowerKey(floorNumber);
				if (lowerNumber == null) {
					lowerNumber = -Float.MAX_VALUE;
				}
				// Ties go to the higher floor. With keys 1 and 4, floor 2 picks 1 (distance 1
				// against 2), and floor 2.5 picks 4 (1.5 each). A missing side becomes plus or
				// minus Float.MAX_VALUE, so the other side wins.
				if (Math.abs(higherNumber - floorNumber) > Math.abs(lowerNumber - floorNumber)) {
					floorNumber = lowerNumber;
				} else {
					floorNumber = higherNumber;
				}
			}

			// An empty map finds no floor, so the returned list stays empty.
			List<SearchResult> list = map.get(floorNumber);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					SearchResult info = list.get(i);
					PoiInfo poi = new PoiInfo();
					poi.setFid(info.ID);
					poi.setClassCode(info.Type);
					poi.setFloorName(IndoorMapActivity.getMapInstance().getCurBuilding().getFloorByNumber(floorNumber).getName());
					poi.setName(info.name);
					poi.setX(info.CenterX);
					poi.setY(info.CenterY);
					pois.add(poi);
				}
				return pois;
			}
		}
		return pois;
	}

	/**
	 * Appends one PoiInfo per entry, carrying only the code and the name.
	 */
	public static void setPoiInfo(List<PoiInfo> poiinfos, Map<String, String> poilist) {
		Iterator<Map.Entry<String, String>> poiit = poilist.entrySet().iterator();
		while (poiit.hasNext()) {
			Map.Entry<String, String> entry = poiit.next();
			PoiInfo poiinfo = new PoiInfo();
			poiinfo.setClassCode(entry.getKey());
			poiinfo.setName(entry.getValue());
			poiinfos.add(poiinfo);
		}
	}

	public static Map<String, String> getPoiInfo(Boolean ispoi) {
		// Stays empty when no map is open or the map has no type list.
		Map<String, String> list = new HashMap<String, String>();
		if (IndoorMapActivity.getMapInstance() == null) {
			return list;
		}
		List<CodeNamePair> code = IndoorMapActivity.getMapInstance().getDataTypeName();
		if (code != null) {
			for (int i = 0; i < code.size(); i++) {
				CodeNamePair pair = code.get(i);
				// A pair with a blank data type counts as both POI and SPACE.
				if (pair.getType().startsWith("99")) {
					continue;
				}
				if (CommonUtil.isBlank(pair.getDataType())
						|| (ispoi ? "POI".equals(pair.getDataType()) : ("SPACE".equals(pair.getDataType())))) {
					// The first name seen for a code is kept.
					if (!list.containsKey(pair.getType())) {
						list.put(pair.getType(), pair.getName());
					}
				}
			}
			// Copied into a TreeMap so callers go through the categories in code order.
			SortedMap<String, String> sortedMapByKey = new TreeMap<String, String>();
			sortedMapByKey.putAll(list);
			return sortedMapByKey;
		}
		return list;
	}

}
