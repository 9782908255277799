/*
 * Loads one floor of a map from a cached vector file and turns its shapes into a 3D mesh with
 * labels. loadMap records the map and floor. updateMap then uses the cached file or starts a
 * download, and OnMapDownLoadFinish reads the file through loadLayer, which also sorts the shapes.
 * A MapLoadTask, started by reload or startLoad, picks a skin and an icon label for each shape off
 * the main thread and fills a fresh LabelAtlas with the mesh and ShapeNodes. The name and position
 * lookups work on whichever layer was read last.
 */
package com.jalbemex.framework.map3d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalbemex.common.model.POI;
import com.jalbemex.common.utils.RMD5Util;
import com.jalbemex.common.utils.RMFileUtil;
import com.jalbemex.common.utils.RMStringUtils;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.style.model.MapSkin;
import com.jalbemex.core.style.model.ShapeSkin;
import com.jalbemex.core.utils.Handlerlist;
import com.jalbemex.core.utils.RMathUtils;
import com.jalbemex.frm.map3d.ifs.OnMapLoadingCallBack;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.model.ExtrudedPolygon;
import com.jalbemex.frm.map3d.model.Mesh;
import com.jalbemex.frm.map3d.util.RtmCoordUtil;
import com.jalbemex.frm.vmap.Layer;
import com.jalbemex.frm.vmap.Shape;
import com.jalbemex.net.RMDownLoadMapUtil;
import com.jalbemex.net.ifs.OnMapDownLoadFinishListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapLayerManager implements OnMapDownLoadFinishListener {
	/**
	 * Envelope extent in raw layer units, kept as ints; loadLayer derives both.
	 */
	private int mapWidth;
	private int mapHeight;
	private float angle;
	/**
	 * Envelope bounds copied from the layer when it is read, returned by the getters below.
	 */
	private float maxX, maxY, minX, minY;
	private Context xContext;
	private LabelAtlas renderer;
	private Layer layer;
	private MapSkin mapSkin;
	/**
	 * Lookup tables rebuilt by setMapSkin and read on the load task's thread when a shape's skin
	 * is chosen.
	 */
	public HashMap<Integer, ShapeSkin> categorySkins = new HashMap<Integer, ShapeSkin>();
	public HashMap<Integer, ShapeSkin> levelSkins = new HashMap<Integer, ShapeSkin>();
	public HashMap<String, ShapeSkin> nameSkins = new HashMap<String, ShapeSkin>();
	/**
	 * Skin chosen for the shape being processed; it is a field, and doInBackground resets it to
	 * null at the start of each shape.
	 */
	private ShapeSkin currentSkin;
	private MapView mapView;
	OnMapLoadingCallBack loadingCallBack;
	/**
	 * Copy of the shape array taken before sortShapes; prioritizeLevels reorders this copy, not
	 * layer.shapes.
	 */
	private Shape[] sortedShapes;
	private float centerX;
	private float centerY;
	private String mapId;
	private String floor;
	/**
	 * False only when loadMap is called again with the same map and floor as the previous call.
	 */
	private boolean isNewMap = true;
	private boolean firstLoad = true;

	/**
	 * Takes the view's skin at once, so the view must already hold a non-null skin, because
	 * setMapSkin calls getShape on it.
	 */
	public MapLayerManager(Context context, MapView rtmMapView) {
		xContext = context;
		mapView = rtmMapView;
		this.setMapSkin(rtmMapView.getMapSkin());
	}

	void setOnMapLoadingCallBack(OnMapLoadingCallBack callBack) {
		loadingCallBack = callBack;
	}

	/**
	 * Sorts each skin into one table: level skins keyed by level first, then named skins keyed by
	 * name, and the rest keyed by category, which may be -1. A later skin with the same key
	 * replaces an earlier one, and clearing first means no skin of a previous MapSkin survives.
	 */
	public void setMapSkin(MapSkin skin) {
		this.mapSkin = skin;
		categorySkins.clear();
		levelSkins.clear();
		nameSkins.clear();
		List<ShapeSkin> ssks = skin.getShape();
		if (ssks != null) {
			for (ShapeSkin ssk : ssks) {
				if (ssk.isBlend() && ssk.getLevel() > -1
						&& ssk.getCategory() > -1) {
					// blended skins are matched per shape while loading
				} else if (ssk.isUseLevel() && ssk.getLevel() > -1) {
					levelSkins.put(ssk.getLevel(), ssk);
				} else if (!TextUtils.isEmpty(ssk.getShapeName())) {
					nameSkins.put(ssk.getShapeName(), ssk);
				} else {
					categorySkins.put(ssk.getCategory(), ssk);
				}
			}
		}
	}

	public void loadMap(String mapId, String floorId) {
		// Locks on the floor id String passed in, so only calls that pass that same String object
		// are serialized.
		synchronized (floorId) {
			isNewMap = true;
			// On the first call no map or floor is recorded yet, so isNewMap stays true.
			if (this.mapId != null && floor != null) {
				if (this.mapId.equals(mapId) && floor.equals(floorId)) {
					isNewMap = false;
				}
			}
			this.mapId = mapId;
			this.floor = floorId;
			updateMap();
		}
	}

	private synchronized void updateMap() {
		// Posts notification 100 with argument 1 here; OnMapDownLoadFinish posts 100 with argument
		// 2 once a file has been read.
		Handlerlist.getInstance().notifications(100, 1, null);
		// The cache file name is the MD5 of mapId_floor.imap, so each map and floor pair maps to
		// one file in the data directory.
		String vector_path = RMFileUtil.getMapDataDir()
				+ RMD5Util.md5(mapId + "_" + floor + ".imap");
		File map = new File(vector_path);
		if (map.exists()) {
			// A cached file is shown at once; when updates are on, a download still runs with a
			// null listener, so its result is not loaded here.
			OnMapDownLoadFinish();
			if (mapView.isUpdateMap()) {
				RMDownLoadMapUtil.downLoadMap(XunluMap.getInstance()
						.getApiKey(), mapId, floor, null);
			}
		} else {
			// With no cached file and updates off, nothing is loaded and the view is never told
			// that loading is over.
			if (mapView.isUpdateMap()) {
				RMDownLoadMapUtil.downLoadMap(XunluMap.getInstance()
						.getApiKey(), mapId, floor, this);
			}

		}
	}

	public LabelAtlas getLabelAtlas() {
		return renderer;
	}

	/**
	 * Returns the raw coordinate of point j of shape i; a shape's points are indices into
	 * layer.coords, in the units the load task divides by 1000.
	 */
	public int getShapeX(int i, int j) {
		return layer.coords[layer.shapes[i].mPoints[j]].mX;
	}

	public int getShapeY(int i, int j) {
		return layer.coords[layer.shapes[i].mPoints[j]].mY;
	}

	/**
	 * loadLayer returns early when its argument equals path.
	 */
	private String path = null;
	private boolean opened = false;
	private float loadProgress = 0;

	@SuppressLint("NewApi")
	public void loadLayer(String mapl_destination, String mapid, String floor) {
		// A null destination, or one equal to path, leaves the current layer in place.
		if (mapl_destination == null) {
			return;
		}
		if (path != null) {
			if (mapl_destination.compareTo(path) == 0) {
				return;
			}
		}
		try {

			// The new Layer is assigned before reading, so a read that throws leaves a fresh,
			// partly read Layer in place.
			layer = new Layer();
			boolean result = layer.readmap(mapl_destination);
			// opened is only ever set here, and a false result still goes on to use the envelope.
			if (result) {
				opened = true;
			}
			// Integer division applies: minx 100 and maxx 1101 give a width of 1001 and a centerX
			// of 100 + 500 = 600.
			mapWidth = layer.envelope._maxx - layer.envelope._minx;
			mapHeight = layer.envelope._maxy - layer.envelope._miny;
			centerX = layer.envelope._minx + (mapWidth / 2);
			centerY = layer.envelope._miny + (mapHeight / 2);

			maxX = layer.envelope._maxx;
			maxY = layer.envelope._maxy;
			minX = layer.envelope._minx;
			minY = layer.envelope._miny;

			// The copy is taken before sortShapes, so sortedShapes keeps the file order until
			// prioritizeLevels reorders it.
			sortedShapes = Arrays.copyOf(layer.shapes, layer.shapes.length);
			sortShapes();
			this.setAngle(layer.angle);
		} catch (Exception e) {
			// Any load failure deletes the file and marks loading as done here, because
			// OnMapDownLoadFinish then finds no file and does not.
			File file = new File(mapl_destination);
			file.delete();
			e.printStackTrace();
			mapView.setLoadOver(true);
			mapView.refreshMap();
		}
	}

	@SuppressLint("NewApi")
	public void sortShapes() {
		// Bubble sort by mLevel in ascending order; it swaps only on strictly greater, so shapes
		// of equal level keep their file order.
		for (int i = 0; i < layer.shapes.length; i++) {
			for (int j = 0; j < layer.shapes.length - 1 - i; j++) {
				if (layer.shapes[j].mLevel > layer.shapes[j + 1].mLevel) {
					Shape s = layer.shapes[j];
					layer.shapes[j] = layer.shapes[j + 1];
					layer.shapes[j + 1] = s;
				}
			}
		}
		prioritizeLevels();
		// move shapes of style 8 towards the end of the array
		for (int i = 0; i < layer.shapes.length; i++) {
			// For each style 8 shape, j finds the last shape that is not style 8 and the two swap;
			// once i reaches j, the tail holds only style 8. Example: styles 8,1,8,2 become
			// 2,1,8,8.
			if (layer.shapes[i].mStyle == 8) {
				int j = layer.shapes.length - 1;
				for (; j >= 0; j--) {
					Shape shape = layer.shapes[j];
					if (shape.mStyle != 8) {
						break;
					}
				}
				if (i >= j)
					break;
				Shape s = layer.shapes[i];
				layer.shapes[i] = layer.shapes[j];
				layer.shapes[j] = s;
			}
		}
	}

	@SuppressLint("NewApi")
	public void prioritizeLevels() {
		if (sortedShapes != null) {
			int hh = 0;
			ArrayList<Integer> levelList = mapView.getPriorityShowLevels();
			for (int j = 0; j < levelList.size(); j++) {
				for (int i = hh; i < sortedShapes.length; i++) {
					Shape s1 = sortedShapes[i];
					if (s1.mLevel == levelList.get(j).intValue()) {
						Shape s2 = sortedShapes[hh];
						sortedShapes[hh] = s1;
						sortedShapes[i] = s2;
						hh++;
					}
				}
			}
		}
	}

	/**
	 * Drops the label atlas so that a new one gets built. A build still running, shown by an atlas
	 * that is not ready, is cancelled first. Does nothing when no atlas exists.
	 */
	public void release() {
		if (renderer != null) {
			renderer.setProgress(0);
			if (!renderer.isReady() && loadTask != null) {
				loadTask.cancel(true);
			}
			renderer.setReady(false);
			renderer.clear();
			renderer = null;
		}
	}

	/**
	 * The last build started; reload checks its status so that builds do not overlap.
	 */
	MapLoadTask loadTask;

	/**
	 * Builds the mesh and labels of the loaded layer anew, unless a build is already under way. The
	 * renderer calls it on every frame while there is no label atlas.
	 */
	public synchronized void reload() {
		if (layer != null && layer.shapes != null
				&& (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
			startLoad();
		}
	}

	/**
	 * Starts a build without checking for one in progress; reload is the guarded entry point.
	 */
	public synchronized void startLoad() {
		loadTask = new MapLoadTask();
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * onPreExecute makes a new LabelAtlas on the main thread, doInBackground fills the mesh and
	 * labels under the layer lock, onProgressUpdate forwards percentages, and onPostExecute marks
	 * the atlas ready.
	 */
	private class MapLoadTask extends AsyncTask<String, Float, String> {

		/**
		 * Snapshot of the view's icon labels, taken on the main thread so that the background loop
		 * works on its own list.
		 */
		List<RtmIconLabel> iconLabels = new ArrayList<RtmIconLabel>();

		protected void onPreExecute() {
			super.onPreExecute();

			if (layer == null || layer.shapes == null) {
				return;
			}
			iconLabels.addAll(mapView.getIconLabels());
			// The atlas center is half the map's width and height, not the envelope-based centerX
			// and centerY.
			Vector2 center = new Vector2((float) mapWidth * 1 / 2,
					(float) mapHeight * 1 / 2);

			renderer = new LabelAtlas(mapView);
			renderer.setReady(false);
			renderer.clear();
			renderer.setCenter(center);
			renderer.setMapAngle(layer.getAngle());
			renderer.setSize(mapWidth, mapHeight);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				if (layer == null || layer.shapes == null) {
					return null;
				}
				synchronized (layer) {
					Mesh mesh = new Mesh();
					Shape[] shapes = layer.shapes;
					ShapeNode shapeNode;
					int count = shapes.length;
					Vector2 tp = null;
					for (int i = 0; i < shapes.length; i++) {

						Shape shape = shapes[i];
						currentSkin = null;
						// Skin order: first a blended skin whose category equals the style and
						// whose level is a decimal prefix of the shape's level, then a level skin
						// by prefix, then a name skin, then the category skin. Example: level skin
						// 12 matches shape levels 12, 120 and 1234.
						List<ShapeSkin> ssks = mapSkin.getShape();
						if (ssks != null) {
							for (ShapeSkin ssk : ssks) {
								if (ssk.isBlend() && ssk.getLevel() > -1
										&& ssk.getCategory() > -1) {
									int level = ssk.getLevel();
									int category = ssk.getCategory();
									if (shape.mStyle == category
											&& ("" + shape.mLevel).startsWith(""
													+ level)) {
										currentSkin = ssk;
										break;
									}
								}
							}
						}
						if (currentSkin == null) {
							// When several level keys match, for instance 1 and 12 for level 123,
							// the first one in HashMap iteration order wins.
							Iterator<Map.Entry<Integer, ShapeSkin>> iter = levelSkins
									.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry<Integer, ShapeSkin> entry = iter
										.next();
								String key = entry.getKey() + "";
								if (("" + shape.mLevel).startsWith(key)) {
									currentSkin = entry.getValue();
									break;
								}
							}
						}
						if (currentSkin == null
								&& !TextUtils.isEmpty(shape.mName)) {
							Iterator<Map.Entry<String, ShapeSkin>> iter = nameSkins
									.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry<String, ShapeSkin> entry = iter
										.next();
								String key = entry.getKey();
								ShapeSkin tmp = entry.getValue();
								// useLike skins match any name that contains the key; the others
								// match only the exact name.
								if (tmp.isUseLike()) {
									if (shape.mName.contains(key)) {
										currentSkin = tmp;
										break;
									}
								} else {
									if (shape.mName.equals(key)) {
										currentSkin = tmp;
										break;
									}
								}
							}
						}
						if (currentSkin == null) {
							currentSkin = categorySkins.get(shape.mStyle);
						}
						// Shapes with no skin produce neither geometry nor a label, but they still
						// count toward progress.
						if (currentSkin != null) {
							List<Vector2> points = new ArrayList<Vector2>();

							for (int j : shape.mPoints) {
								// Raw coordinates are divided by 1000 before conversion, so 12345
								// becomes 12.345. Points already in the list by contains are not
								// added again.
								tp = RtmCoordUtil
										.convertRtmCoorM(
												(float) layer.coords[j].mX
														/ 1000f,
												(float) layer.coords[j].mY
														/ 1000f, centerX,
												centerY);

								if (!points.contains(tp)) {
									points.add(tp);
								}
							}
							// Fewer than three distinct points cannot form a polygon, so such a
							// shape gets no node.
							if (points.size() >= 3) {
								Vector2 ce = RtmCoordUtil.convertRtmCoorM(
										(float) shape.mCenter.mX / 1000f,
										(float) shape.mCenter.mY / 1000f, centerX,
										centerY);
								POI poi = new POI(shape.mId, shape.mName,
										mapId, floor,
										(float) shape.mCenter.mX / 1000f,
										(float) shape.mCenter.mY / 1000f);
								poi.setType(shape.mType);
								shapeNode = null;
								// The first icon label that matches wins. A level label whose
								// prefix starts the shape's level takes the first matching entry
								// of its getOther list, by prefix or by exact level, or itself
								// when none match or the list is null. A level label whose prefix
								// does not match needs the exact level, and any other label
								// matches by exact name.
								for (RtmIconLabel iconLabel : iconLabels) {
									if (iconLabel.isUseLevel()) {
										// level labels without a prefix are skipped
										if (!iconLabel.isUsePrefix()) {
											continue;
										}
										if (("" + shape.mLevel)
												.startsWith(""
														+ iconLabel
																.getPrefix())) {

											List<RtmIconLabel> labels = iconLabel
													.getOther();
											if (labels != null) {
												for (RtmIconLabel label : labels) {
													if (label
															.isUsePrefix()) {
														if (("" + shape.mLevel)
																.startsWith(""
																		+ label.getPrefix())) {
															shapeNode = new ShapeNode(
																	poi,
																	ce,
																	shape.mName,
																	shape.mStyle,
																	points,
																	currentSkin,
																	mapSkin.getTextColorHex(),
																	mapSkin.getFoucsColorHex(),
																	label);
															break;
														}
													} else {
														if (shape.mLevel == label
																.getLevel()) {
															shapeNode = new ShapeNode(
																	poi,
																	ce,
																	shape.mName,
																	shape.mStyle,
																	points,
																	currentSkin,
																	mapSkin.getTextColorHex(),
																	mapSkin.getFoucsColorHex(),
																	label);
															break;
														}
													}
												}
												if (shapeNode == null) {
													shapeNode = new ShapeNode(
															poi,
															ce,
															shape.mName,
															shape.mStyle,
															points,
															currentSkin,
															mapSkin.getTextColorHex(),
															mapSkin.getFoucsColorHex(),
															iconLabel);
												}

												break;
											} else {
												shapeNode = new ShapeNode(
														poi,
														ce,
														shape.mName,
														shape.mStyle,
														points,
														currentSkin,
														mapSkin.getTextColorHex(),
														mapSkin.getFoucsColorHex(),
														iconLabel);
												break;
											}
										} else {
											if (shape.mLevel == iconLabel
													.getLevel()) {
												shapeNode = new ShapeNode(
														poi,
														ce,
														shape.mName,
														shape.mStyle,
														points,
														currentSkin,
														mapSkin.getTextColorHex(),
														mapSkin.getFoucsColorHex(),
														iconLabel);
												break;
											}
										}
									} else if (!TextUtils.isEmpty(iconLabel
											.getName())
											&& iconLabel.getName().equals(
													shape.mName)) {
										shapeNode = new ShapeNode(
												poi,
												ce,
												shape.mName,
												shape.mStyle,
												points,
												currentSkin,
												mapSkin.getTextColorHex(),
												mapSkin.getFoucsColorHex(),
												iconLabel);
										break;
									}
								}
								// With no matching label, the shorter constructor builds a default
								// icon label from the shape name.
								if (shapeNode == null) {
									shapeNode = new ShapeNode(
											poi,
											ce,
											shape.mName,
											shape.mStyle,
											points,
											currentSkin,
											mapSkin.getTextColorHex(),
											mapSkin.getFoucsColorHex());
								}
								ExtrudedPolygon polygon = shapeNode
										.getShapeModel();
								// position is this shape's offset in the mesh's color list and
								// colorCount its length, marking the shape's slice of the mesh.
								if (polygon.isShow()) {
									shapeNode.setPosition(mesh.getColorCount());
									mesh.addVertices(polygon.getPositions());
									mesh.addNormals(polygon.getNormals());
									mesh.addColors(polygon.getColors());
									shapeNode.setColorCount(polygon.getColors()
											.size());
								}
								if (polygon.isHasTopLine()) {
									// The mesh holds a single line width, so the last shape with a
									// top line sets it.
									mesh.setLineWidth(polygon.getBorderWidth());
									mesh.addAltVertices(polygon
											.getBorderVertices());
									mesh.addAltColors(polygon.getBorderColors());
								}
								// Every shape with a skin and three or more points gets a label
								// node, even when its polygon is hidden.
								renderer.addLabel(shapeNode);
								shapeNode = null;
							}
							points.clear();
						}
						// Percent done, rounded half up to two places: shape 1 of 3 gives 33.33.
						// Since i starts at 0, 100 is sent only after build.
						BigDecimal b = new BigDecimal(i * 1f / count * 100);
						float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.floatValue();

						publishProgress(f1);

					}
					mesh.build();
					renderer.setModel(mesh);
					publishProgress(100f);
				}
			} catch (Exception e) {
				// A failure is only printed; the task returns null and onPostExecute still marks
				// the atlas ready.
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread; release may already have dropped the atlas, hence the null
		 * check.
		 */
		protected void onProgressUpdate(Float... progress) {
			super.onProgressUpdate(progress);
			if (renderer != null) {
				renderer.setProgress(progress[0]);
			}
			if (loadingCallBack != null) {
				loadingCallBack.onMapLoading(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This is not reached after cancel(true) from release, so a cancelled build never
			// marks an atlas ready.
			if (renderer != null) {
				renderer.setReady(true);
			}

		}
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public void setMapWidth(int buildwidth) {
		this.mapWidth = buildwidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public void setMapHeight(int buildheight) {
		this.mapHeight = buildheight;
	}

	public PointF getMapCenter() {
		return new PointF(centerX, centerY);
	}

	@Override
	public void OnMapDownLoadError(String msg) {
		mapView.setLoadOver(true);
		mapView.refreshMap();
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMaxY() {
		return maxY;
	}

	public float getMinX() {
		return minX;
	}

	public float getMinY() {
		return minY;
	}

	public int getLayerCount() {
		return 0;
	}

	public boolean isOpened() {
		return opened;
	}

	public String getPath() {
		return path;
	}

	public void close() {
		if (layer != null) {
			layer.clear();
		}
	}

	/**
	 * Scans the shapes in their current order, as changed by sortShapes. The first shape that
	 * matches exactly, or that contains name when isLike is set, wins, so an earlier partial match
	 * beats a later exact one. Returns null for an empty name or no match. Building and floor come
	 * from the view.
	 */
	public POI getPoiByName(String name, boolean isLike) {
		POI poi = null;
		if (!TextUtils.isEmpty(name) && layer.shapes != null
				&& layer.shapes.length != 0) {
			Shape shape = null;
			for (int i = 0; i < layer.shapes.length; i++) {
				Shape s = layer.shapes[i];
				if (!RMStringUtils.isEmpty(s.mName)) {
					if (s.mName.equals(name)) {
						shape = s;
						break;
					} else if (isLike && s.mName.contains(name)) {
						shape = s;
						break;
					}
				}
			}
			if (shape != null) {
				poi = new POI();
				poi.setPoiNo(shape.mId);
				poi.setName(shape.mName);
				poi.setX((float) shape.mCenter.mX / 1000f);
				poi.setY((float) shape.mCenter.mY / 1000f);
				poi.setBuildId(mapView.getCurrentBuildId());
				poi.setFloor(mapView.getCurrentFloor());
				poi.setClassid(shape.mLevel + "");
			}
		}
		return poi;
	}

	/**
	 * Returns null for an empty name or an empty layer, and otherwise a list that may be empty;
	 * every matching shape is included, with its center divided by 1000.
	 */
	public List<POI> getPoiArrayByName(String name, boolean isLike) {
		List<POI> pois = null;
		if (!TextUtils.isEmpty(name) && layer.shapes != null
				&& layer.shapes.length != 0) {
			pois = new ArrayList<POI>();
			for (int i = 0; i < layer.shapes.length; i++) {
				Shape s = layer.shapes[i];
				if (!RMStringUtils.isEmpty(s.mName)) {
					if (s.mName.equals(name) || (isLike && s.mName.contains(name))) {
						POI poi = new POI();
						poi.setPoiNo(s.mId);
						poi.setName(s.mName);
						poi.setX((float) s.mCenter.mX / 1000f);
						poi.setY((float) s.mCenter.mY / 1000f);
						poi.setBuildId(mapView.getCurrentBuildId());
						poi.setFloor(mapView.getCurrentFloor());
						poi.setClassid(s.mLevel + "");
						pois.add(poi);
					}
				}
			}
		}
		return pois;
	}

	/**
	 * x and y are in map units and are multiplied by 1000 to compare with raw shape centers. Among
	 * named shapes, filtered to those containing keywords when keywords are given, the first whose
	 * polygon holds the point wins at once; otherwise the nearest center wins, with -1 meaning no
	 * distance yet.
	 */
	public POI getAroundPOI(String keywords, float x, float y) {
		if (layer.shapes != null && layer.shapes.length != 0) {
			Shape shape = null;
			float p1 = -1;
			for (int i = 0; i < layer.shapes.length; i++) {
				Shape s = layer.shapes[i];
				if (!RMStringUtils.isEmpty(s.mName)) {
					if (RMStringUtils.isEmpty(keywords)) {
						if (layer.inPolygon(s, x, y)) {
							shape = s;
							break;
						}
						float p = RMathUtils.distance(x * 1000, y * 1000,
								s.mCenter.mX, s.mCenter.mY);
						if (p1 == -1 || p1 > p) {
							p1 = p;
							shape = s;
						}
					} else {
						if (s.mName.contains(keywords)) {
							if (layer.inPolygon(s, x, y)) {
								shape = s;
								break;
							}
							float p = RMathUtils.distance(x * 1000, y * 1000,
									s.mCenter.mX, s.mCenter.mY);
							// With keywords, a tie in distance goes to the later shape; without
							// keywords it goes to the earlier one.
							if (p1 == -1 || p1 >= p) {
								p1 = p;
								shape = s;
							}
						}
					}
				}
			}
			if (shape != null) {
				POI poi = new POI();
				poi.setPoiNo(shape.mId);
				poi.setName(shape.mName);
				poi.setX((float) shape.mCenter.mX / 1000f);
				poi.setY((float) shape.mCenter.mY / 1000f);
				poi.setBuildId(mapView.getCurrentBuildId());
				poi.setFloor(mapView.getCurrentFloor());
				poi.setClassid(shape.mLevel + "");
				return poi;
			}
		}
		return null;
	}

	@Override
	public void OnMapDownLoadFinish() {

		// Builds the same path as updateMap, so the two must stay in step.
		String vector_path = RMFileUtil.getMapDataDir()
				+ RMD5Util.md5(mapId + "_" + floor + ".imap");

		File f = new File(vector_path);
		if (f.exists()) {
			loadLayer(vector_path, mapId, floor);
		}
		// Checked again because loadLayer deletes the file when reading fails, and its catch block
		// has then already ended the loading state.
		if (f.exists()) {
			if (firstLoad) {
				firstLoad = false;
				mapView.setLoadOver(true);
				mapView.refreshMap();
			} else {
				mapView.setLoadOver(true);
				mapView.refreshMap();
			}
			Handlerlist.getInstance().notifications(100, 2, null);
		}
	}
}
