/*
 * Shows an indoor map of one building, lets the user pick a shop by tapping it or through a search
 * screen, make it a route start or end, and then step through the route's key points. Map and
 * floor-picker callbacks don't update the UI directly; they post messages to xHandler, which
 * centers the map, drops a pin and opens the shop panel, or loads another floor. mapHandler is
 * registered with Handlerlist in initMap and unregistered in onDestroy. On map load completion it
 * refreshes the floor picker and, once, seeds selectedPoi from the launch extras. When both from
 * and to are set, startNavi requests a route and builds keyPosition, which the previous and next
 * buttons walk using current, keyStart and keyEnd. doBack clears an active route before it
 * finishes the activity.
 */
package com.solrotro.libguomao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbemex.common.model.POI;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.Location;
import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.core.model.RMPoiDetail;
import com.jalbemex.core.model.RMRoute;
import com.jalbemex.core.style.MapSkinLoader;
import com.jalbemex.core.style.model.MapSkin;
import com.jalbemex.core.utils.BitmapUtils;
import com.jalbemex.core.utils.Handlerlist;
import com.jalbemex.core.utils.Utils;
import com.jalbemex.framework.map3d.MapView;
import com.jalbemex.framework.map3d.RtmIconLabel;
import com.jalbemex.frm.map3d.helper.Coordinate;
import com.jalbemex.frm.map3d.ifs.OnMapLoadingCallBack;
import com.jalbemex.frm.map3d.ifs.OnMapViewTouchCallBack;
import com.jalbemex.frm.map3d.ifs.OnPoiSelectedCallBack;
import com.jalbemex.frm.map3d.ifs.OnRenderCallBack;
import com.jalbemex.frm.map3d.layer.LayerMarker;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.net.RMNavigationUtil;
import com.jalbemex.net.RMPoiDetailUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suppresses the lint warning for the anonymous Handler subclasses xHandler and mapHandler, which
 * hold an implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class HomeActivity extends Activity {

    /**
     * Floor codes from top to bottom. updateFloorView hands them to the picker and selects the
     * index whose code equals the map's current floor, so a floor code not listed here leaves the
     * picker selection untouched.
     */
    private static final String[] FLOORS = {"F7", "F6", "F5", "F4", "F3", "F2", "F1", "B1", "B2", "B3", "B4"};
    /**
     * What-codes for xHandler. A MSG_CODE_SELECTED_POI bundle carries "poi" and "coord", and may
     * carry "showDialog".
     */
    private static final int MSG_CODE_SELECTED_POI = 0x01;
    //加载楼层
    private static final int MSG_CODE_LOAD_MAP = 0x02;

    /**
     * Ties the startActivityForResult call in doClick to the check in onActivityResult.
     */
    private static final int REQ_CODE_SEARCH = 100;
    private MapView mMapView;
    private FloorListView pv;
    /**
     * Rebuilt from FLOORS on every updateFloorView call and cleared first, so repeated map loads
     * don't duplicate entries.
     */
    private List<String> floors = new ArrayList<>();
    /**
     * Building id passed to every loadMap call, to the search screen and to the POI detail
     * request.
     */
    private String buildid = "860100010030300004";
    /**
     * First floor loaded. It is replaced by the "floor" extra and is also the floor given to the
     * POI built from a launch location.
     */
    private String defFloor = "F1";
    private TextView title;
    private TextView shopName;
    private ImageView right;//搜索
    private ImageView back;
    private ImageView action_left;//上一步
    private ImageView action_right;//下一步
    private ImageView key_tips;//转向提示
    private TextView key_node_size;//关键点个数

    private TextView key_text_tips;//转向提示文本
    private String poiName;//传入的店铺名称
    /**
     * Set only by a search result on the current floor. It is read as "showDialog" by the first
     * render after the next floor load, when selectedPoi is on that floor, and then reset. While
     * it is false, a POI re-pinned after a floor load does not open the panel.
     */
    private boolean doActivityResult = false;
    private View poiLay;
    private View topLay;
    private View floorsLay;
    private View keyPathLay;
    /**
     * From the "location" extra; on the first completed load it becomes an unnamed POI on
     * defFloor.
     */
    private Location location;
    /**
     * The POI the shop panel refers to. from_here and to_here read it, a successful detail request
     * replaces it, and a finished route request clears it.
     */
    private POI selectedPoi;
    /**
     * Holds the single selection pin; kept separate from nodePushpin so clearing one layer leaves
     * the start or end pin on the other.
     */
    private LayerMarker layerMarker;
    private LayerMarker nodePushpin;
    /**
     * Route endpoints. startNavi runs only when both are set, and both are reset by a failed route
     * or by doBack.
     */
    private POI from;
    private POI to;
    /**
     * Point list of the last successful route. keyStart, keyEnd and WrapNp.position are indices
     * into this list.
     */
    private ArrayList<NavigatePoint> navigatePoints = new ArrayList<>();
    /**
     * First and last points of the route. tmpStartNp and tmpEndNp bound the segment that the step
     * buttons currently show.
     */
    private NavigatePoint startNp;
    private NavigatePoint endNp;
    private NavigatePoint tmpStartNp;
    private NavigatePoint tmpEndNp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gm_a_layout_home);
        //初始化定位楼层
        if (getIntent().hasExtra("floor")) {
            // Extras are read before initView because initMap uses defFloor for the first loadMap,
            // and mapHandler later reads location and poiName.
            defFloor = getIntent().getStringExtra("floor");
        }
        if (getIntent().hasExtra("shopName")) {
            poiName = getIntent().getStringExtra("shopName");
        }
        if (getIntent().hasExtra("location")) {
            location = (Location) getIntent().getSerializableExtra("location");
        }
        initView();
    }

    /**
     * Guards the one-time seeding of selectedPoi in mapHandler, so later floor loads don't reset
     * the selection to the launch position.
     */
    private boolean isFirst = true;

    /**
     * 初始化控件
     */
    private void initView() {
        Intent intent = getIntent();
        floorsLay = findViewById(R.id.floors);
        topLay = findViewById(R.id.tbar);
        back = (ImageView) findViewById(R.id.back);
        right = (ImageView) findViewById(R.id.right);
        title = (TextView) findViewById(R.id.title);
        if (intent != null) {
            String title1 = intent.getStringExtra("title");
            if (null != title1 && title.length() > 0) {
                title.setText(title1);
            }
        }
        mMapView = (MapView) findViewById(R.id.mapview);
        poiLay = findViewById(R.id.poi_lay);
        shopName = (TextView) findViewById(R.id.shop_name);

        keyPathLay = findViewById(R.id.key_path_lay);
        key_node_size = (TextView) findViewById(R.id.key_node_size);
        action_left = (ImageView) findViewById(R.id.action_left);
        action_right = (ImageView) findViewById(R.id.action_right);
        key_tips = (ImageView) findViewById(R.id.key_tips);
        key_text_tips = (TextView) findViewById(R.id.key_text_tips);
        pv = (FloorListView) findViewById(R.id.pv);
        // Choosing a floor collapses the shop panel and posts MSG_CODE_LOAD_MAP instead of loading
        // directly. xHandler then ignores empty text and the floor already shown.
        pv.setOnSelectListener(new FloorListView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (null != poiLay && poiLay.getVisibility() == View.VISIBLE) {
                    animateClose(poiLay, 130);
                }
                if (null != text) {
                    Message msg = xHandler.obtainMessage(MSG_CODE_LOAD_MAP);
                    Bundle b = new Bundle();
                    b.putString("floor", text);
                    msg.setData(b);
                    msg.sendToTarget();
                }
            }
        });
        // Runs last because it needs mMapView and pv to be bound.
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Registered before loadMap so the load-complete message can reach mapHandler.
        Handlerlist.getInstance().register(mapHandler);
        XunluMap.getInstance().init(this, "3.4.3");
        //添加标签
        mMapView.addIconLabel(new RtmIconLabel(this, "北区", "gm_beiqu.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "中区", "gm_zhongqu.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "南区", "gm_nanqu.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "出入口", "gm_ic_gate.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "无障碍卫生间", "gm_ic_wheelchair.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "自动扶梯", "gm_ic_elevator.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "电梯", "gm_ic_electric.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "楼梯", "gm_ic_stair.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "卫生间", "gm_ic_wc.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "女卫生间", "gm_ic_female.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "男卫生间", "gm_ic_male.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "母婴室", "gm_ic_mother.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "工商银行", "gm_ic_icbc.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "农业银行", "gm_ic_abc.png", false));
        mMapView.addIconLabel(new RtmIconLabel(this, "中国银行", "gm_ic_bc.png", false));
        mMapView.setShowLogo(false);
        // A missing or unreadable skin asset is only logged; setMapSkin is skipped and loading
        // continues.
        try {
            MapSkin ms = MapSkinLoader.loadStyle(getAssets().open("gm_style.skin"), "guomao");
            mMapView.setMapSkin(ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMapView.loadMap(buildid, defFloor);
        // Two marker layers: "mappin" for the tapped or searched shop and "nodepin" for the chosen
        // start or end.
        layerMarker = new LayerMarker(mMapView, "mappin");
        nodePushpin = new LayerMarker(mMapView, "nodepin");
        mMapView.addLayer(layerMarker);
        mMapView.addLayer(nodePushpin);
        mMapView.initRouterLayer();
        // Taps are ignored while the route layer has data, so selecting a shop during navigation
        // can't replace the panel contents. The tapped coordinate must also carry a world
        // position.
        mMapView.setOnPoiSelected(new OnPoiSelectedCallBack() {
            @Override
            public void onPoiSelected(POI poi, Coordinate coordinate) {
                if (null != mMapView) {
                    if (null == mMapView.getRouterLayer() || !mMapView.getRouterLayer().hasData()) {
                        if (poi != null && coordinate != null) {
                            if (coordinate.getWorldCoordinate() != null) {
                                // The tapped POI becomes selectedPoi at once; the detail request
                                // in xHandler may later replace it with the server's copy.
                                selectedPoi = poi;
                                Message msg = xHandler.obtainMessage(MSG_CODE_SELECTED_POI);
                                Bundle b = new Bundle();
                                b.putSerializable("poi", poi);
                                b.putSerializable("coord", coordinate);
                                msg.setData(b);
                                msg.sendToTarget();
                            }
                        }
                    }
                }

            }
        });
        // Any touch on the map collapses an open shop panel.
        mMapView.setOnMapViewTouchListener(new OnMapViewTouchCallBack() {
            @Override
            public void onTouch(MotionEvent event) {
                if (null != poiLay && poiLay.getVisibility() == View.VISIBLE) {
                    animateClose(poiLay, 130);
                }
            }
        });

        // Marks that a load is in progress, so the next render callback re-pins selectedPoi once
        // for this load.
        mMapView.setOnMapLoadingCallBack(new OnMapLoadingCallBack() {
            @Override
            public void onMapLoading(float v) {
                isFirstLoading = true;
            }
        });
        mMapView.setOnRenderCallBack(new OnRenderCallBack() {
            @Override
            public void onRenderOver(boolean b) {
                // Acts only on the first render after a load. The flag is cleared even when
                // nothing is re-pinned, so later renders do nothing.
                if (isFirstLoading) {
                    // Re-pins selectedPoi only when it is on the floor now shown. For example, a
                    // search result on another floor makes onActivityResult post
                    // MSG_CODE_LOAD_MAP, and the pin is added here once that floor renders.
                    if (selectedPoi != null && null != mMapView && selectedPoi.getFloor().equals(mMapView.getCurrentFloor())) {
                        Vector3 world = mMapView.toWorldCoordinate(selectedPoi.getX(), selectedPoi.getY());
                        Message xmsg = xHandler.obtainMessage(MSG_CODE_SELECTED_POI);
                        // Also stores the POI as the destination, so a later from_here press can
                        // start routing without a to_here press.
                        to = selectedPoi;
                        Bundle b1 = new Bundle();
                        b1.putSerializable("poi", selectedPoi);
                        // Builds the same kind of Coordinate a tap delivers: screen position,
                        // world position and raw map x/y.
                        b1.putSerializable("coord", new Coordinate(mMapView.toScreenCoordinate(selectedPoi.getX(), selectedPoi.getY()), world, new Vector2(selectedPoi.getX(), selectedPoi.getY())));

                        b1.putBoolean("showDialog", doActivityResult);
                        xmsg.setData(b1);
                        xmsg.sendToTarget();
                        if (doActivityResult) {
                            doActivityResult = false;
                        }
                    }
                    isFirstLoading = false;
                }


            }
        });
        updateFloorView();
    }

    /**
     * Resets the picker's data from FLOORS and highlights the floor the map currently shows.
     */
    private void updateFloorView() {
        floors.clear();
        floors.addAll(Arrays.asList(FLOORS));

        if (null != pv) {
            pv.setData(floors);
            for (int i = 0; i < floors.size(); i++) {
                String fl = floors.get(i);
                if (fl.equals(mMapView.getCurrentFloor())) {
                    pv.setSelected(i);
                    break;

                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops Handlerlist from delivering map events to this destroyed activity.
        Handlerlist.getInstance().unregister(mapHandler);
        super.onDestroy();
    }

    /**
     * 接收从搜索页面返回的数据
     *
     * @param requestCode 编码
     * @param resultCode  返回码
     * @param data        意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the search screen that carries data; cancels and
        // other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_SEARCH && null != data) {
            POI poi1 = (POI) data.getSerializableExtra("poi");
            if (null != mMapView && poi1 != null) {
                selectedPoi = poi1;
                // On a different floor, this branch only loads that floor, and the pin appears on
                // its first render through onRenderOver. On the same floor, it posts the selection
                // directly without a "showDialog" key, so xHandler falls back to true and opens
                // the panel.
                if (!mMapView.getCurrentFloor().equals(poi1.getFloor() + "")) {
                    Message msg = xHandler.obtainMessage(MSG_CODE_LOAD_MAP);
                    Bundle b = new Bundle();
                    b.putString("floor", poi1.getFloor());
                    msg.setData(b);
                    msg.sendToTarget();
                } else {
                    // Stays true until a later floor load renders with selectedPoi on that floor,
                    // which then sends showDialog true and resets it.
                    doActivityResult = true;
                    Vector3 world = mMapView.toWorldCoordinate(poi1.getX(), poi1.getY());
                    Message xmsg = xHandler.obtainMessage(MSG_CODE_SELECTED_POI);
                    selectedPoi = poi1;
                    Bundle b1 = new Bundle();
                    b1.putSerializable("poi", poi1);
                    b1.putSerializable("coord", new Coordinate(mMapView.toScreenCoordinate(selectedPoi.getX(), selectedPoi.getY()), world, new Vector2(poi1.getX(), poi1.getY())));
                    xmsg.setData(b1);
                    xmsg.sendToTarget();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every grant result to PermissionsManager, whatever the requestCode.
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults);
    }


    /**
     * 处理点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        // Dispatches on the clicked view's id.
        if (v.getId() == R.id.back) {
            doBack();
        } else if (v.getId() == R.id.right) {
            // Scopes the search to this building; the chosen POI comes back through
            // onActivityResult with REQ_CODE_SEARCH.
            Intent search = new Intent(this, SearchActivity.class);
            search.putExtra("buildId", buildid);
            startActivityForResult(search, REQ_CODE_SEARCH);
        } else if (v.getId() == R.id.from_here) {
            // Takes the selected shop as the start and swaps its selection pin for a start pin.
            // Routing begins only once to is also set, either by to_here or by onRenderOver
            // re-pinning a search result.
            from = selectedPoi;
            if (null != layerMarker) {
                layerMarker.clearLayer();
            }
            if (null == to) {
                nodePushpin.clearLayer();
            }
            // Cleared unconditionally, so at most one start or end pin shows before a route
            // exists.
            nodePushpin.clearLayer();
            Bitmap pin = BitmapUtils.loadBitmapFromAsset(this, "gm_ic_start.png");
            nodePushpin.addPoi(from, pin);

            if (null != poiLay) {
                animateClose(poiLay, 130);
            }
            if (null != from && null != to) {
                startNavi();
            }
        } else if (v.getId() == R.id.to_here) {
            // Mirrors from_here, but takes the selected shop as the destination and uses the end
            // icon.
            to = selectedPoi;
            if (null != layerMarker) {
                layerMarker.clearLayer();
            }
            if (null == from) {
                nodePushpin.clearLayer();
            }
            nodePushpin.clearLayer();
            Bitmap pin = BitmapUtils.loadBitmapFromAsset(this, "gm_ic_end.png");
            nodePushpin.addPoi(to, pin);

            if (null != poiLay) {
                animateClose(poiLay, 130);
            }
            if (null != from && null != to) {
                startNavi();
            }
        } else if (v.getId() == R.id.action_left) {
            // With no key points there is no route to step through, so the step bar is hidden and
            // the map doesn't move.
            if (keyPosition == null || keyPosition.isEmpty()) {
                if (keyPathLay != null) {
                    keyPathLay.setVisibility(View.GONE);
                }
                return;
            }
            // Steps back: the old segment's start becomes the new segment's end. The new start
            // then comes from the key point before current.
            tmpEndNp = tmpStartNp;
            keyEnd = keyStart;
            current--;
            if (current <= 0) {
                current = 0;
            }
            // At index 0, the segment runs from the route start to the first key point. Example:
            // with keys at 5, 12 and 20, pressing left from current 1 gives current 0, keyStart 0
            // and keyEnd 5.
            if (current == 0) {
                tmpStartNp = startNp;
                keyStart = 0;
                tmpEndNp = keyPosition.get(current).np;
                keyEnd = keyPosition.get(0).position;
            } else {
                // Otherwise the segment starts at key current-1. Example: moving from current 2 to
                // 1 with keys 5, 12, 20 gives keyStart 5, while keyEnd 12 was copied from the old
                // keyStart.
                keyStart = keyPosition.get(current - 1).position;
                tmpStartNp = keyPosition.get(current - 1).np;
            }
            if (null != key_text_tips && tmpEndNp != null) {
                // The point's distance is divided by 1000 and rounded to two decimals, so a
                // distance of 2500 shows as 2.5.
                key_text_tips.setText("直行约：" + toScaleNumber(tmpEndNp.getDistance() / 1000, 2) + "米");
            }
            if (null != key_tips && null != tmpEndNp) {
                // Same action-to-icon rule as in action_right and startNavi; keep the three copies
                // identical.
                if (tmpEndNp.getAction() == 2 || tmpEndNp.getAction() == 3 || tmpEndNp.getAction() == 4) {
                    key_tips.setImageResource(R.drawable.gm_turn_right);/*右转*/
                } else if (tmpEndNp.getAction() == 5 || tmpEndNp.getAction() == 6 || tmpEndNp.getAction() == 7) {
                    key_tips.setImageResource(R.drawable.gm_turn_left);/*左转*/
                } else {
                    key_tips.setImageResource(R.drawable.gm_straight);/*直行*/
                }
            }
            if (null != key_node_size) {
                key_node_size.setText((current + 1) + "/" + keyPosition.size());
            }


            if (null != keyPathLay) {
                keyPathLay.setVisibility(View.VISIBLE);
            }

            // Highlights route indices keyStart to keyEnd and centers on the segment start,
            // loading its floor when the segment begins on another floor.
            mMapView.getRouterLayer().setKeyRouteIndex(keyStart, keyEnd);
            mMapView.moveToCenter(mMapView.toWorldCoordinate(tmpStartNp.getX(), tmpStartNp.getY()));
            if (!tmpStartNp.getFloor().equals(mMapView.getCurrentFloor())) {
                mMapView.loadMap(buildid, tmpStartNp.getFloor());
            }
        } else if (v.getId() == R.id.action_right) {
            if (keyPosition == null || keyPosition.isEmpty()) {
                if (keyPathLay != null) {
                    keyPathLay.setVisibility(View.GONE);
                }
                return;
            }

            // Steps forward: the old segment's end becomes the new start.
            tmpStartNp = tmpEndNp;
            keyStart = keyEnd;

            current++;
            // Past index size-2, current clamps to the last entry, which is the destination
            // appended in startNavi, and the arrival text is shown. Example: with 3 entries,
            // moving on from current 1 gives 2 > 1, so current is 2.
            if (current > keyPosition.size() - 2) {
                current = keyPosition.size() - 1;
                if (null != key_text_tips && null != endNp) {/*到达目的地*/
                    key_text_tips.setText("到达 " + endNp.getAroundPoiName());
                }
                if (null != key_tips) {
                    key_tips.setImageResource(R.drawable.gm_straight);/*直行*/
                }

            } else {
                // Otherwise the segment ends at key point current. Example: with keys 5, 12, 20,
                // moving from current 0 to 1 gives keyStart 5 and keyEnd 12.
                keyEnd = keyPosition.get(current).position;
                tmpEndNp = keyPosition.get(current).np;
                if (null != key_text_tips && tmpEndNp != null) {
                    key_text_tips.setText("直行约：" + toScaleNumber(tmpEndNp.getDistance() / 1000, 2) + "米");
                }
                if (null != key_tips && null != tmpEndNp) {
                    if (tmpEndNp.getAction() == 2 || tmpEndNp.getAction() == 3 || tmpEndNp.getAction() == 4) {
                        key_tips.setImageResource(R.drawable.gm_turn_right);/*右转*/
                    } else if (tmpEndNp.getAction() == 5 || tmpEndNp.getAction() == 6 || tmpEndNp.getAction() == 7) {
                        key_tips.setImageResource(R.drawable.gm_turn_left);/*左转*/
                    } else {
                        key_tips.setImageResource(R.drawable.gm_straight);/*直行*/
                    }
                }
            }
            if (null != key_node_size) {
                key_node_size.setText((current + 1) + "/" + keyPosition.size());
            }
            if (null != keyPathLay) {
                keyPathLay.setVisibility(View.VISIBLE);
            }
            mMapView.getRouterLayer().setKeyRouteIndex(keyStart, keyEnd);
            mMapView.moveToCenter(mMapView.toWorldCoordinate(tmpStartNp.getX(), tmpStartNp.getY()));
            if (!tmpStartNp.getFloor().equals(mMapView.getCurrentFloor())) {
                mMapView.loadMap(buildid, tmpStartNp.getFloor());
            }
        }

    }

    /**
     * Bounds of the highlighted segment, as indices into navigatePoints.
     */
    private int keyStart = 0;
    private int keyEnd = 0;
    /**
     * The route's important points in order, followed by the destination, each paired with its
     * index.
     */
    private List<WrapNp> keyPosition = new ArrayList<>();

    /**
     * Pairs a route point with its index in navigatePoints, since setKeyRouteIndex takes indices
     * rather than points.
     */
    class WrapNp {
        int position = 0;
        NavigatePoint np;

        public WrapNp(int position, NavigatePoint np) {
            this.position = position;
            this.np = np;
        }
    }

    /**
     * Index into keyPosition of the key point that ends the shown segment; reset to 0 only by
     * doBack.
     */
    private int current = 0;

    private void startNavi() {
        // Requests a route between from and to in from's building; the result arrives in
        // onFinished.
        RMNavigationUtil.requestNavigation(from.getBuildId(), from, to, null, false, new RMNavigationUtil.OnNavigationListener() {
            @Override
            public void onFinished(RMRoute route) {
                // Any non-zero error code drops both endpoints and the selection, so the user
                // starts over, and shows a failure toast.
                if (route.getError_code() == 0) {
                    navigatePoints.clear();
                    navigatePoints.addAll(route.getPointlist());
                    if (null == mMapView || mMapView.getRouterLayer() == null) {
                        return;
                    }
                    mMapView.getRouterLayer().setNavigatePoints(navigatePoints);
                    // The route layer is given its own start and end bitmaps, and both marker
                    // layers are cleared below so their pins aren't drawn on top.
                    mMapView.getRouterLayer().setNodeTexture(null, null);
                    mMapView.getRouterLayer().setNodeBitmap(BitmapUtils.loadBitmapFromAsset(HomeActivity.this, "gm_ic_start.png"), BitmapUtils.loadBitmapFromAsset(HomeActivity.this, "gm_ic_end.png"));
                    if (null != layerMarker) {
                        layerMarker.clearLayer();
                    }
                    if (null != nodePushpin) {
                        nodePushpin.clearLayer();
                    }
                    // Search is hidden while a route is shown; doBack restores it.
                    if (right!=null) {
                        right.setVisibility(View.GONE);
                    }
                    if (null!=title) {
                        // Two-line title: the destination name, then the route distance divided by
                        // 1000 and rounded to two decimals.
                        String str="前往"+to.getName()+"\n"+toScaleNumber(route.getDistance()/1000,2)+"米";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        //设置主文本颜色
                        ForegroundColorSpan mainSpan = new ForegroundColorSpan(Color.WHITE);
                        //设置第二行文本颜色
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#009ad6"));
                        // The spans split at the newline: white from 0 up to the newline, then the
                        // accent colour and a 12sp size from just past it to the end.
                        ssb.setSpan(mainSpan, 0, str.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.setSpan(colorSpan, str.indexOf("\n")+1, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        //设置第二行文本大小
                        AbsoluteSizeSpan secondSizeSpan = new AbsoluteSizeSpan(Utils.sp2px(HomeActivity.this,12));
                        ssb.setSpan(secondSizeSpan, str.indexOf("\n")+1, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        //设置SpannableStringBuilder
                        title.setText(ssb);
                    }

                    // Collects the important points in route order, each with its index.
                    if (keyPosition != null) keyPosition.clear();
                    for (int j = 0; j < navigatePoints.size(); j++) {
                        NavigatePoint p = navigatePoints.get(j);
                        if (p.isImportant()) {
                            Utils.Log.e(p.toString());
                            keyPosition.add(new WrapNp(j, p));
                        }
                    }
                    // An empty point list throws here.
                    startNp = navigatePoints.get(0);
                    endNp = navigatePoints.get(navigatePoints.size() - 1);

                    // The destination is always appended, so keyPosition has at least one entry
                    // and the last step ends at the route's end. An important final point appears
                    // twice.
                    keyPosition.add(new WrapNp(navigatePoints.size() - 1, endNp));

                    // The first segment runs from the route start to the first key point. keyStart
                    // and current are not reset here; they are 0 initially and after doBack.
                    tmpStartNp = navigatePoints.get(0);
                    if (keyPosition.size() > 0) {
                        keyEnd = keyPosition.get(0).position;
                        tmpEndNp = keyPosition.get(0).np;
                    }
                    if (null != key_node_size) {
                        key_node_size.setText((current + 1) + "/" + keyPosition.size());
                    }
                    if (null != key_text_tips && tmpEndNp != null) {
                        key_text_tips.setText("直行约：" + toScaleNumber(tmpEndNp.getDistance() / 1000, 2) + "米");
                    }
                    if (null != key_tips && null != tmpEndNp) {
                        if (tmpEndNp.getAction() == 2 || tmpEndNp.getAction() == 3 || tmpEndNp.getAction() == 4) {
                            key_tips.setImageResource(R.drawable.gm_turn_right);/*右转*/
                        } else if (tmpEndNp.getAction() == 5 || tmpEndNp.getAction() == 6 || tmpEndNp.getAction() == 7) {
                            key_tips.setImageResource(R.drawable.gm_turn_left);/*左转*/
                        } else {
                            key_tips.setImageResource(R.drawable.gm_straight);/*直行*/
                        }
                    }
                    if (null != keyPathLay) {
                        // Expands the step bar from 0 to 70dp.
                        animateOpen(keyPathLay, 70);
                        keyPathLay.setVisibility(View.VISIBLE);
                    }
                    mMapView.getRouterLayer().setKeyRouteIndex(keyStart, keyEnd);

                    // Clears the selection once a route is shown; further taps stay ignored while
                    // the route layer has data.
                    if (selectedPoi != null) {
                        selectedPoi = null;
                    }
                } else {
                    if (null != nodePushpin) {
                        nodePushpin.clearLayer();
                    }
                    if (from!=null) {
                        from=null;
                    }
                    if (to!=null) {
                        to=null;
                    }

                    if (selectedPoi!=null) {
                        selectedPoi=null;
                    }
                    Toast.makeText(HomeActivity.this, "路径规划失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isFirstLoading = true;
    /**
     * 处理选中POI与切换楼层的消息
     */
    private Handler xHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_SELECTED_POI:
                    if (null != mMapView) {
                        POI poi = (POI) msg.getData().getSerializable("poi");
                        Coordinate coordinate = (Coordinate) msg.getData().getSerializable("coord");
                        // A missing key means the panel opens; only onRenderOver passes the flag
                        // explicitly.
                        boolean isShowDialog = msg.getData().getBoolean("showDialog", true);
                        // Every sender of this message includes "coord", and the map is centered
                        // on its world position.
                        mMapView.moveToCenter(coordinate.getWorldCoordinate());
                        layerMarker.clearLayer();
                        Bitmap pin = BitmapUtils.loadBitmapFromAsset(HomeActivity.this, "gm_pushpin_r.png");
                        layerMarker.addPoi(poi, coordinate.getWorldCoordinate(), pin);
                        if (isShowDialog) {
                            if (null != poiLay) {
                                animateOpen(poiLay, 96);
                                poiLay.setVisibility(View.VISIBLE);
                            }
                        }
                        if (null != shopName) {
                            shopName.setText(poi.getName() + "");
                        }
                        // Fetches details by floor and POI number. On success, the reply's POI
                        // replaces selectedPoi and the shown name; on failure, the tapped POI
                        // stays.
                        RMPoiDetailUtil.requestPoiDetail(XunluMap.getInstance().getApiKey(), buildid, poi.getFloor(), poi.getPoiNo() + "", new RMPoiDetailUtil.OnGetPoiDetailListener() {
                            @Override
                            public void onFinished(RMPoiDetail result) {
                                if (result.getError_code() == 0) {
                                    POI poi = result.getPoi();
                                    if (null != poi) {
                                        selectedPoi = poi;
                                        if (null != shopName) {
                                            shopName.setText(poi.getName() + "");
                                        }

                                    }
                                }
                            }
                        });
                    }

                    break;
                case MSG_CODE_LOAD_MAP:
                    String floor = msg.getData().getString("floor");
                    // Skips empty names and the floor already shown, so picking the current floor
                    // doesn't reload it.
                    if (!TextUtils.isEmpty(floor) && !floor.equals(mMapView.getCurrentFloor())) {
                        mMapView.loadMap(buildid, floor);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 显示展开动画
     *
     * @param v
     * @param viewHeight
     */
    private void animateOpen(View v, int viewHeight) {
        // Made visible first, then grown from height 0 to viewHeight dp.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, Utils.dp2px(this, viewHeight));
        animator.start();
    }

    /**
     * 关闭动画
     *
     * @param view
     * @param viewHeight
     */
    private void animateClose(final View view, int viewHeight) {
        // Shrinks from the given height in dp to 0 rather than from the measured height, and sets
        // GONE only at the end so the collapse stays visible.
        ValueAnimator animator = createDropAnimator(view, Utils.dp2px(this, viewHeight), Utils.dp2px(this, 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }


    /**
     * 属性动画
     *
     * @param v     控件
     * @param start 开始
     * @param end   结束
     * @return 返回值
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each frame writes the animated value into the layout height; every animation lasts 500
        // ms.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(500);
        return animator;
    }

    /**
     * Receives map events through Handlerlist; only what-code 100 is acted on.
     */
    private Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 100:
                    int code = msg.arg1;
                    //地图数据加载完成
                    if (code != 1 && code != 903 && code != 904 && code != 905 && code != 906
                            && code != 907 && code == 2) {
                        // Reached only when arg1 equals 2, the load-finished case noted above. It
                        // refreshes the picker for the new floor.
                        updateFloorView();
                        if (isFirst) {
                            // A launch location takes precedence over a shop name. The seeded POI
                            // is pinned by onRenderOver when a first render on its floor follows.
                            if (location != null) {
                                POI poi = new POI();
                                poi.setFloor(defFloor);
                                poi.setX(location.getX());
                                poi.setY(location.getY());
                                poi.setName("");
                                selectedPoi = poi;
                            } else if (!TextUtils.isEmpty(poiName)) {
                                POI poi = mMapView.getPoiByName(poiName, false);
                                if (null != poi) {
                                    selectedPoi = poi;
                                }
                            }
                            // Cleared even when no extra was given or the name wasn't found, so
                            // seeding is never retried.
                            isFirst = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // With a route shown, back clears the route and restores the search button and the title
        // instead of leaving; the next press finishes the activity.
        if (null != mMapView && null != mMapView.getRouterLayer() && mMapView.getRouterLayer().hasData()) {
            mMapView.getRouterLayer().clearLayer();
            navigatePoints.clear();
            right.setImageResource(R.drawable.gm_ic_search_white);
            if (keyPathLay!=null) {
                animateClose(keyPathLay,70 );
            }

            if (right!=null) {
                right.setVisibility(View.VISIBLE);
            }
            if (title!=null) {
                title.setText("示例购物中心");
            }
            from=null;
            to=null;
            // Indices go back to 0 so the next startNavi starts on the first segment.
            keyStart=0;
            keyEnd=0;
            current=0;
        } else {
            finish();
        }
    }


    /**
     * 四舍五入
     *
     * @param xx
     * @param size
     * @return
     */
    public static float toScaleNumber(float xx, int size) {
        // new BigDecimal(float) takes the float's exact binary value before half-up rounding. For
        // example, 0.125f is exact and becomes 0.13 at scale 2, and the result is converted back
        // to the nearest float.
        BigDecimal bd = new BigDecimal(xx);
        BigDecimal b = bd.setScale(size, BigDecimal.ROUND_HALF_UP);
        return b.floatValue();
    }

}
