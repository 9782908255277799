/*
 * Loads a named map skin from JSON text read from a stream or a file path. Both loadStyle
 * overloads collect the bytes into a string and pass it to parseSkin, which finds the entry in
 * "skins" whose name matches and builds a MapSkin with one ShapeSkin per element of its "shape"
 * array. Errors are printed rather than thrown, and the caller then gets null. Optional keys fall
 * back to defaults, thickness is capped at 2.65, and zSite is capped at 2.5 and applied only when
 * positive.
 */
package com.jalbemex.core.style;

import android.text.TextUtils;

import com.jalbemex.core.style.model.MapSkin;
import com.jalbemex.core.style.model.ShapeSkin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapSkinLoader {

	/**
	 * 加载内部骨架
	 */
	public static MapSkin loadStyle(InputStream inputStream, String styleName) {
		// Reads one byte at a time until -1; the stream is not closed here, so the caller must
		// close it.
		try {
			int value = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((value = inputStream.read()) != -1) {
				baos.write(value);
			}
			// toString decodes the bytes with the platform default charset.
			String stilesContent = baos.toString();
			baos.close();
			return parseSkin(stilesContent, styleName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解析皮肤
	 */
	private static MapSkin parseSkin(String stilesContent, String name_) {
		// Stays null when no skin name matches, or when a required key is missing, because the
		// outer catch absorbs that JSONException.
		MapSkin mapSkin = null;
		try {
			JSONObject styles = new JSONObject(stilesContent);
			JSONArray skins = styles.getJSONArray("skins");
			// The first skin with a matching name wins; the break after it is built stops the
			// search.
			for (int i = 0; i < skins.length(); i++) {
				JSONObject skin = (JSONObject) skins.get(i);
				String name = skin.getString("name");
				if (name.equals(name_)) {
					String foucsColor = null;
					String backgroundColor = null;
					String textColor = null;
					int textSize = 0;
					// Focus and background colors are optional and stay null if absent, whereas a
					// missing textColor or textSize aborts the whole parse.
					try {
						foucsColor = skin.getString("foucsColor");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						backgroundColor = skin.getString("backgroundColor");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					textColor = skin.getString("textColor");
					textSize = skin.getInt("textSize");
					
					List<ShapeSkin> shapeSkins = new ArrayList<ShapeSkin>();
					JSONArray shape = skin.getJSONArray("shape");
					for (int j = 0; j < shape.length(); j++) {
						JSONObject shape_ = (JSONObject) shape.get(j);
						// solidColor, borderColor, borderWidth and category are required for each
						// shape, and any one missing discards the entire skin.
						String fillColor = shape_.getString("solidColor");
						String edgeColor = shape_.getString("borderColor");
						float edgeWidth = (float)shape_.getDouble("borderWidth");
						int layerId = shape_.getInt("category");
						int allowsLayer = 0;
						try {
							allowsLayer = shape_.getInt("useLevel");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Defaults when absent: level -1, useLevel 0, blend 0, hasTopLine 1,
						// isShow 1.
						int allowsHeight = -1;
						try {
							allowsHeight = shape_.getInt("level");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						int transparency = 0;
						try {
							transparency = shape_.getInt("blend");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String name1 = null;
						try {
							name1 = shape_.getString("name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						float thickness = 0f;
						// The 0.2 fallback applies only when the key is missing; a present value
						// is still clamped below.
						try {
							thickness = (float) shape_.getDouble("thickness");
						} catch (JSONException e) {
							e.printStackTrace();
							thickness = 0.2f;
						}
						float zSite = 0;
						try {
							// A missing zSite becomes -1, so the positive check below skips
							// setzSite.
							zSite = (float) shape_.getDouble("zSite");
						} catch (JSONException e) {
							e.printStackTrace();
							zSite = -1;
						}
						int hasTopLine = 1;
						try {
							hasTopLine = shape_.getInt("hasTopLine");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						int isShow = 1;
						try {
							isShow = shape_.getInt("isShow");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						ShapeSkin shapeSkin = null;
						// A shape without a name uses the level-and-blend constructor; a named
						// shape uses the useLike constructor. Only the integer 1 maps to true, so
						// hasTopLine 2 yields false.
						if (TextUtils.isEmpty(name1)) {
							shapeSkin = new ShapeSkin(layerId, fillColor, edgeColor, edgeWidth, allowsLayer == 1, allowsHeight, transparency ==1 ? true : false);
							// Example: a thickness of 3.0 is stored as 2.65, while 1.0 is kept.
							if(thickness < 2.65f){
								shapeSkin.setThickness(thickness);
							}else{
								shapeSkin.setThickness(2.65f);
							}
							shapeSkin.setHasTopLine(hasTopLine == 1 ? true : false);
							shapeSkin.setShow(isShow == 1 ? true : false);
							// A zSite of 0 or less leaves the ShapeSkin's own value untouched; 3.0
							// is stored as 2.5.
							if(zSite > 0){
								if(zSite < 2.5){
									shapeSkin.setzSite(zSite);
								}else{
									shapeSkin.setzSite(2.5f);
								}
							}
						} else {
							int useLike = 0;
							try {
								useLike = shape_.getInt("useLike");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							shapeSkin = new ShapeSkin(layerId, fillColor, edgeColor, edgeWidth, name1, useLike == 1);
							if(thickness < 2.65){
								shapeSkin.setThickness(thickness);
							}else{
								shapeSkin.setThickness(2.65F);
							}
							shapeSkin.setHasTopLine(hasTopLine == 1 ? true : false);
							shapeSkin.setShow(isShow == 1 ? true : false);
							if(zSite > 0){
								if(zSite < 2.5){
									shapeSkin.setzSite(zSite);
								}else{
									shapeSkin.setzSite(2.5f);
								}
							}
						}
						shapeSkins.add(shapeSkin);
					}

					mapSkin = new MapSkin();
					mapSkin.setShape(shapeSkins);
					mapSkin.setName(name);
					mapSkin.setTextColor(textColor);
					mapSkin.setTextSize(textSize);
					mapSkin.setFoucsColor(foucsColor);
					mapSkin.setBackgroundColor(backgroundColor);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapSkin;
	}
	
	/**
	 * 加载指定路径的样式文件
	 */
	public MapSkin loadStyle(String filePath, String name) {
		MapSkin mapSkin = null;
		try {
			File file = new File(filePath);
			// A missing file returns null without printing anything.
			if (file.exists()) {
				InputStream inputStream = new FileInputStream(file);
				String stilesContent;
				try {
					int value = 0;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((value = inputStream.read()) != -1) {
						baos.write(value);
					}
					stilesContent = baos.toString();
					baos.close();
				} finally {
					inputStream.close();
				}
				mapSkin = parseSkin(stilesContent, name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mapSkin;
	}
}
