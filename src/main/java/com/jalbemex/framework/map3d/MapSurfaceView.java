/*
 * Hosts the map's OpenGL ES 2 renderer in a view and turns touch gestures into camera changes.
 * Each touch event goes to a gesture controller that calls this view back with pitch, zoom,
 * rotate, move, tap and long-press events; these write the renderer's pitch, yaw, pan and zoom
 * fields inside runnables queued to the GL thread, which is also where ray picking against the
 * ground and node shapes runs. Pick results travel back through a Handler as Bundles and reach the
 * callbacks held by the MapView. Most queued actions do nothing until the map has loaded and its
 * label atlas is ready, and the highlighted node is tracked across taps so its colors can be
 * restored.
 */
package com.jalbemex.framework.map3d;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.jalbemex.common.model.POI;
import com.jalbemex.frm.map3d.helper.Bound;
import com.jalbemex.frm.map3d.helper.Coordinate;
import com.jalbemex.frm.map3d.ifs.OnMapViewTouchCallBack;
import com.jalbemex.frm.map3d.math.BoundingBox;
import com.jalbemex.frm.map3d.math.Intersections;
import com.jalbemex.frm.map3d.math.Ray;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.ExtrudedPolygon;
import com.jalbemex.frm.map3d.model.MGround;
import com.jalbemex.frm.map3d.model.Mesh;
import com.jalbemex.frm.map3d.util.RtmCoordUtil;
import com.jalbemex.frm.map3d.util.RtmTouchControler;

import java.util.List;

public class MapSurfaceView extends GLSurfaceView implements RtmTouchControler.OnTouchChangeListener {

    private Context xContext;
    private MapView mapView;
    private OnMapViewTouchCallBack touchListener;
    private RtmTouchControler externalTouchControler;
    private MapInteractionListener mapInteractionListener;
    public MapRenderer renderer;
    private RtmTouchControler gestureController;
    /**
     * Index into the label atlas's node list of the node last hit by a single tap; -1 until one is
     * hit, and a later miss does not reset it.
     */
    int selectedIndex = -1;
    /**
     * Index of the node last given focus colors, used to restore its fill colors; -1 until a
     * highlight is first applied.
     */
    private int selectedFavoriteIndex = -1;
    private static final int MSG_COORDINATE_PICK_UP = 1;
    private static final int MSG_POI_SELECTED = 2;
    /**
     * Created with no looper argument, so it delivers on the looper of the thread that builds this
     * view; the GL thread posts here so the MapView callbacks run on that thread. Each message
     * carries a Bundle with key "coor", plus "poi" for selections.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COORDINATE_PICK_UP:
                    Coordinate gc = (Coordinate) msg.getData().getSerializable(
                            "coor");
                    if (mapView.coordinatePickUpCallBack != null)
                        mapView.coordinatePickUpCallBack.onCoordinatePickUp(gc);
                    break;
                case MSG_POI_SELECTED:
                    POI p = (POI) msg.getData().getSerializable("poi");
                    Coordinate c = (Coordinate) msg.getData().getSerializable("coor");
                    if (mapView.poiSelectedCallBack != null)
                        mapView.poiSelectedCallBack.onPoiSelected(p,c);
                    break;
            }
        }
    };

    public MapSurfaceView(Context xContext, MapView xRtmMapView) {
        super(xContext);
        this.xContext = xContext;
        this.mapView = xRtmMapView;
        // The client version and config chooser must be set before setRenderer and the render mode
        // after it; the config asks for 8 bits per color channel, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        renderer = new MapRenderer(xContext, xRtmMapView);
        setRenderer(renderer);
        // Continuous rendering redraws every frame, so queued writes to renderer fields show up
        // without a requestRender call.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        gestureController = new RtmTouchControler(this);
    }

    void setOnMapTouchCallBack(MapInteractionListener mtListener) {
        this.mapInteractionListener = mtListener;
    }

    public void setOnMapViewTouchListener(OnMapViewTouchCallBack listener) {
        this.touchListener = listener;
    }

    public void setMTouchControler(RtmTouchControler mTouchControler) {
        externalTouchControler = mTouchControler;
    }

    /**
     * Writes go through queueEvent so they happen on the thread that draws frames, like the other
     * camera changes in this class.
     */
    public void reset() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.pitchAngle = 0f;
                renderer.yawAngle = 0f;
                renderer.panX = 0f;
                renderer.panY = 0f;
                renderer.zoomLevel = 0f;
            }
        });
    }

    /**
     * Every event reaches the internal controller first, then the optional external controller and
     * listener. Returning true consumes the event so the view keeps getting the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureController.onTouch(event);
        if (externalTouchControler != null) {
            externalTouchControler.onTouch(event);
        }
        if (touchListener != null)
            touchListener.onTouch(event);
        return true;
    }

    /**
     * Checks pitchable before notifying the interaction listener, so a disabled pitch reports
     * nothing; the delta is added with no bound here.
     */
    @Override
    public void onPitch(final float dst) {
        if (!mapView.isPitchable())
            return;
        if (mapInteractionListener != null)
            mapInteractionListener.onMapInteraction();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!mapView.isLoadOver())
                    return;
                LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
                if (sg == null || !sg.isReady())
                    return;
                renderer.pitchAngle += dst;
            }
        });
    }

    /**
     * Unlike pitch and rotate, the interaction listener is told before the zoomable check, so it
     * fires even when zooming is off.
     */
    @Override
    public void onZoom(PointF mid, final float scl) {
        if (mapInteractionListener != null)
            mapInteractionListener.onMapInteraction();
        if (!mapView.isZoomable())
            return;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!mapView.isLoadOver())
                    return;
                LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
                if (sg == null || !sg.isReady())
                    return;
                // A delta whose magnitude is below Graphics.xMaxScale is added as is. A larger one
                // adds only 0.7 times its sign.
                if (Math.abs(scl) < Graphics.xMaxScale)
                    renderer.zoomLevel += scl;
                else
                    renderer.zoomLevel += 0.7 * Math.signum(scl);
            }
        });

    }

    /**
     * Subtracts the delta from yaw; unlike pitch and zoom it only waits for loading to finish, not
     * for the label atlas.
     */
    @Override
    public void onRotate(PointF mid, final float dst) {
        if (!mapView.isRotateable())
            return;
        if (mapInteractionListener != null)
            mapInteractionListener.onMapInteraction();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!mapView.isLoadOver())
                    return;
                renderer.yawAngle -= dst;
            }
        });

    }

    /**
     * Adds one whole zoom step with no load or atlas check and no cap.
     */
    @Override
    public void onDoubleTap(float x, float y) {
        if (!mapView.isZoomable())
            return;
        if (mapInteractionListener != null)
            mapInteractionListener.onMapInteraction();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.zoomLevel += 1;
            }
        });
    }

    /**
     * Picking reads the camera, so it runs on the GL thread and the result is posted to the
     * handler. When nothing is hit, pickCoordinate returns null and that null is still sent as the
     * picked coordinate.
     */
    @Override
    public void onLongClick(final float x, final float y) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!mapView.isLoadOver())
                    return;
                LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
                if (sg == null || !sg.isReady())
                    return;
                Coordinate gc = pickCoordinate(x, y);
                Message msg = messageHandler.obtainMessage(MSG_COORDINATE_PICK_UP);
                Bundle b = new Bundle();
                b.putSerializable("coor", gc);
                msg.setData(b);
                msg.sendToTarget();
            }
        });
    }

    /**
     * Pans by the world distance between the ground hits of the start and end points; if either
     * ray misses the ground nothing moves. The map bound's corners are projected with the ground
     * matrix, and each axis is limited by where those corners lie relative to zero.
     */
    @Override
    public void onMove(final PointF start, final PointF end, final float velocityX, final float velocityY) {
        if (mapInteractionListener != null)
            mapInteractionListener.onMapInteraction();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!mapView.isLoadOver())
                    return;
                LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
                if (sg == null || !sg.isReady())
                    return;
                MGround mg = sg.getMapView().getMGround();
                if (mg != null) {
                    Ray ray = renderer.mapCamera.getPickRay(start.x, start.y);
                    Vector3 sip = new Vector3();
                    boolean sisH = mg.hasHit(ray, sip);
                    ray = renderer.mapCamera.getPickRay(end.x, end.y);
                    Vector3 eip = new Vector3();
                    boolean eisH = mg.hasHit(ray, eip);
                    if (sisH && eisH) {
                        Bound bound=mapView.getBound();
                        // Left-top takes minX with maxY and right-bottom maxX with minY, both
                        // converted relative to the map center before projection.
                        Vector2 lt=RtmCoordUtil.convertRtmCoorM(bound.getMinX(),bound.getMaxY(),mapView.getMapCenter().x,mapView.getMapCenter().y);
                        Vector2 rb=RtmCoordUtil.convertRtmCoorM(bound.getMaxX(),bound.getMinY(),mapView.getMapCenter().x,mapView.getMapCenter().y);
                        Vector3 ltv3=new Vector3(lt,0);
                        ltv3= Vector3.prj(ltv3,mg.getM());
                        Vector3 rbv3=new Vector3(rb,0);
                        rbv3= Vector3.prj(rbv3,mg.getM());
                        float xdst =eip.x - sip.x;
                        float ydst =eip.y - sip.y;
                        // With the left edge at or right of zero only a negative xdst is applied;
                        // with the right edge at or left of zero only a positive one. Otherwise
                        // zero lies between the edges.
                        if (ltv3.x >= 0) {
                            if (ltv3.x + xdst < ltv3.x)
                                renderer.panX += xdst;
                        } else if (rbv3.x <= 0) {
                            if (rbv3.x + xdst > rbv3.x)
                                renderer.panX += xdst;
                        } else {
                            // A drag that would carry the left edge past zero moves by the largest
                            // whole step that keeps it below zero: left edge -2.5 and xdst 5.3 try
                            // i = 0, 1, 2 and stop at 3 since -2.5 + 3 >= 0, so panX grows by 2. A
                            // drag under one unit moves nothing.
                            if (ltv3.x + xdst > 0) {
                                int xd = 0;
                                for (int i=0;i<(int)xdst;i++){
                                    if(ltv3.x+i>=0)
                                        break;
                                    xd=i;
                                }
                                renderer.panX += xd;
                            } else if (rbv3.x + xdst < 0) {
                                int xd = 0;
                                for (int i=0;i>xdst;i--){
                                    if(rbv3.x+i<=0)
                                        break;
                                    xd=i;
                                }
                                renderer.panX += xd;
                            } else {
                                renderer.panX += xdst;
                            }
                        }
                        // The y axis uses the reverse signs since the top edge comes from maxY:
                        // with the top edge at or below zero only a positive ydst is applied, and
                        // with the bottom edge at or above zero only a negative one.
                        if (ltv3.y <= 0) {
                            if (ltv3.y + ydst > ltv3.y)
                                renderer.panY += ydst;
                        } else if (rbv3.y >= 0) {
                            if (rbv3.y + ydst < rbv3.y)
                                renderer.panY += ydst;
                        } else {
                            // Example: top edge 1.5 and ydst -4 try i = 0 and -1 and stop at -2
                            // since 1.5 - 2 <= 0, so panY changes by -1.
                            if (ltv3.y + ydst < 0) {
                                int xd = 0;
                                for (int i=0;i>ydst;i--){
                                    if(ltv3.y+i<=0)
                                        break;
                                    xd=i;
                                }
                                renderer.panY += xd;
                            } else if (rbv3.y + ydst > 0) {
                                int xd = 0;
                                for (int i=0;i<(int)ydst;i++){
                                    if(rbv3.y+i>=0)
                                        break;
                                    xd=i;
                                }
                                renderer.panY += xd;
                            } else {
                                renderer.panY += ydst;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Taps are ignored while the route layer has data. A hit on a labeled node highlights it;
     * otherwise a hit on a style-8 node's top gives a coordinate; otherwise a ground hit gives one
     * built from the tap point and world position; a tap that hits none of these posts nothing.
     */
    @Override
    public void onSingleTap(float x, float y) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mapView == null || !mapView.isLoadOver())
                    return;
                if (mapView.getRouterLayer() != null && mapView.getRouterLayer().hasData())
                    return;
                LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
                if (sg == null || !sg.isReady())
                    return;
                Ray ray = renderer.mapCamera.getPickRay(x, y);
                int tmpindex = pickNodeIndex(ray);
                if (tmpindex > -1) {
                    selectedIndex = tmpindex;
                    updateHighlight(selectedIndex);
                } else {
                    Coordinate ci = pickCoordinateAt(x, y, ray);
                    if (ci != null) {
                        Message msg = messageHandler.obtainMessage(MSG_POI_SELECTED);
                        Bundle b = new Bundle();
                        // Coordinate-only selections send a null POI.
                        b.putSerializable("poi", null);
                        b.putSerializable("coor", ci);
                        msg.setData(b);
                        msg.sendToTarget();
                    } else {
                        Vector3 ip = new Vector3();
                        if (renderer.getGround() == null) {
                            return;
                        }
                        if (!renderer.getGround().hasHit(ray, ip)) {
                            return;
                        }
                        Vector2 screenVec = new Vector2(x, y);
                        Coordinate c = new Coordinate(screenVec, ip, null);
                        Message msg = messageHandler.obtainMessage(MSG_POI_SELECTED);
                        Bundle b = new Bundle();
                        b.putSerializable("poi", null);
                        b.putSerializable("coor", c);
                        msg.setData(b);
                        msg.sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Rewrites colors in the shared mesh, so it runs on the GL thread when called from
     * onSingleTap. For a real index that node gets focus colors and a POI message is posted; once
     * any node has been highlighted, every other node with a shape model gets fill colors. With -1
     * only the last highlighted node is restored, and selectedFavoriteIndex keeps its value.
     */
    public void updateHighlight(int index) {
        LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
        if (sg == null || !sg.isReady())
            return;
        MGround mg = sg.getMapView().getMGround();
        if (mg != null) {
            List<ShapeNode> favList = sg.getLabels();
            if (index != -1) {
                for (int i = 0; i < favList.size(); i++) {
                    if (i == index) {
                        ShapeNode p = favList.get(i);
                        // Returning here leaves later nodes in the list with whatever colors they
                        // had.
                        if(p.getShapeModel()==null)
                            return;
                        Vector3 center = new Vector3(p.getCenter(), p.getShapeModel().getTopHeight());
                        Vector3 worldcenter = Vector3.prj(center, mg.getM());
                        Vector3 wc = new Vector3(worldcenter.x, worldcenter.y, worldcenter.z);
                        Vector3 scCenter = renderer.mapCamera.worldToScreen(worldcenter);
                        Mesh og = sg.getModel();
                        if (og != null) {
                            float[] fclors= p.getShapeModel().getFocusColors();
                            // Writes the node's colors at its position and color count into the
                            // shared mesh, then calls createColorBuffer after this single node's
                            // write.
                            og.writeColors(fclors, p.getPosition(), p.getColorCount());
                            og.createColorBuffer();
                        }
                        selectedFavoriteIndex = index;
                        // The y from worldToScreen is flipped against the viewport height, and the
                        // Coordinate also carries the world center and the unprojected map-space
                        // center.
                        Vector2 screenVec = new Vector2(scCenter.x,Graphics.xViewPortHeight-scCenter.y);
                        Coordinate c = new Coordinate(screenVec,wc,center.getVector2());
                        Message msg = messageHandler.obtainMessage(MSG_POI_SELECTED);
                        Bundle b = new Bundle();
                        b.putSerializable("poi", p.getPoi());
                        b.putSerializable("coor", c);
                        msg.setData(b);
                        msg.sendToTarget();
                    } else {
                        // Nodes before the new index are reset only if an earlier highlight
                        // exists; nodes after it always are, because selectedFavoriteIndex has
                        // been set by then.
                        if (selectedFavoriteIndex > -1) {
                            ShapeNode p = favList.get(i);
                            if(p.getShapeModel()==null)
                                continue;
                            Mesh og = sg.getModel();
                            if (og != null) {
                                float[] fclors= p.getShapeModel().getFillColors();
                                og.writeColors(fclors, p.getPosition(), p.getColorCount());
                                og.createColorBuffer();
                            }
                        }
                    }
                }
            } else if (selectedFavoriteIndex > -1) {
                ShapeNode p = favList.get(selectedFavoriteIndex);
                if (p != null && p.getShapeModel() != null) {
                    Mesh og = sg.getModel();
                    if (og != null) {
                        float[] fclors= p.getShapeModel().getFillColors();
                        og.writeColors(fclors, p.getPosition(), p.getColorCount());
                        og.createColorBuffer();
                    }
                }
            }
        }
    }

    /**
     * 返回模型触摸位置经纬度坐标、世界坐标
     */
    public Coordinate pickCoordinate(float x, float y) {
        // Builds the pick ray from the screen point and defers to pickCoordinateAt, so only
        // style-8 node tops can be hit.
        Ray ray = renderer.mapCamera.getPickRay(x, y);
        return pickCoordinateAt(x, y, ray);
    }

    /**
     * 返回射线上的交点对应的经纬度，这里返地图模型的顶点
     */
    private Coordinate pickCoordinateAt(float x, float y, Ray ray) {
        // Tests only nodes of style 8, flat at height 0; top vertices are read three at a time as
        // triangles, and a trailing one or two are dropped by the integer division. The first hit
        // in list order wins, not the nearest.
        LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
        if (sg == null || !sg.isReady())
            return null;
        Vector3 worldVec = new Vector3();
        List<ShapeNode> nodes = sg.getLabels();
        MGround mg = sg.getMapView().getMGround();
        if (mg == null)
            return null;
        for (int i = 0; i < nodes.size(); i++) {

            if (nodes.get(i).style != 8)
                continue;
            ExtrudedPolygon ms = nodes.get(i).getShapeModel();
            if (ms == null)
                continue;
            List<Vector2> vertices = ms.getTopVertices();
            for (int k = 0; k < vertices.size() / 3; k++) {
                Vector3 a = new Vector3(vertices.get(k * 3), 0);
                Vector3 b = new Vector3(vertices.get(k * 3 + 1), 0);
                Vector3 c = new Vector3(vertices.get(k * 3 + 2), 0);
                a = Vector3.prj(a, mg.getM());
                b = Vector3.prj(b, mg.getM());
                c = Vector3.prj(c, mg.getM());
                boolean isOk = Intersections.intersectTriangle(ray, a, b, c, worldVec);
                if (isOk) {

                    //求出相交点后需要将模型偏移量减去，即实际位置
                    Vector3 cgeoVec = Vector3.prj(worldVec, mg.getInvM());
                    Vector2 sgeoVec = RtmCoordUtil.getSourceRtmCoorM(cgeoVec.x, cgeoVec.y, mapView.getMapCenter().x, mapView.getMapCenter().y);
                    return new Coordinate(new Vector2(x, y), worldVec, sgeoVec);
                }
            }
        }
        return null;
    }

    /**
     * Returns the list index of the first labeled, visible node whose top triangles hit the ray,
     * or -1. Styles 8, 3 and 4, unlabeled nodes, nodes without a shape and nodes whose side-vertex
     * bounding box lies outside the camera frustum are skipped.
     */
    private int pickNodeIndex(Ray ray) {
        LabelAtlas sg = mapView.getRtmMapLoader().getLabelAtlas();
        if (sg == null || !sg.isReady())
            return -1;
        int tmpindex = -1;
        MGround mg = sg.getMapView().getMGround();
        if (mg == null) {
            return tmpindex;
        }
        List<ShapeNode> nodes = sg.getLabels();
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).style == 8)
                continue;
            if (nodes.get(i).style == 3)
                continue;
            if (nodes.get(i).style == 4)
                continue;
            if (TextUtils.isEmpty(nodes.get(i).getLabel()))
                continue;
            ExtrudedPolygon ms = nodes.get(i).getShapeModel();
            if (ms == null) {
                continue;
            }
            BoundingBox box = new BoundingBox(ms.getSideVertices(), mg.getModeViewMatrix());
            boolean ishow = renderer.mapCamera.frustum.isVisible(box);
            if (!ishow) {
                continue;
            }
            List<Vector2> vertices = ms.getTopVertices();
            for (int k = 0; k < vertices.size() / 3; k++) {
                Vector3 a = new Vector3(vertices.get(k * 3), ms.getTopHeight());
                Vector3 b = new Vector3(vertices.get(k * 3 + 1), ms.getTopHeight());
                Vector3 c = new Vector3(vertices.get(k * 3 + 2), ms.getTopHeight());
                a = Vector3.prj(a, mg.getM());
                b = Vector3.prj(b, mg.getM());
                c = Vector3.prj(c, mg.getM());
                Vector3 ip = new Vector3();
                boolean isOk = Intersections.intersectTriangle(ray, a, b, c, ip);
                if (isOk) {
                    tmpindex = i;
                    break;
                }else if(renderer.pitchAngle>20f&&renderer.zoomLevel> Graphics.xMaxScale/3f){//倾斜且放大时也检测底面
                    // The second test reuses the same triangle at base height; it needs a pitch
                    // above 20 and a zoom above a third of Graphics.xMaxScale.
                    Vector3 a1 = new Vector3(vertices.get(k * 3), ms.getBaseHeight());
                    Vector3 b1 = new Vector3(vertices.get(k * 3 + 1), ms.getBaseHeight());
                    Vector3 c1 = new Vector3(vertices.get(k * 3 + 2), ms.getBaseHeight());
                    a1 = Vector3.prj(a1, mg.getM());
                    b1 = Vector3.prj(b1, mg.getM());
                    c1 = Vector3.prj(c1, mg.getM());
                    Vector3 ip1 = new Vector3();
                    if(Intersections.intersectTriangle(ray, a1, b1, c1, ip1)){
                        tmpindex=i;
                        break;
                    }
                }
            }
            // Stops at the first node hit in list order, so an earlier node wins even if a later
            // one is nearer the camera.
            if(tmpindex!=-1){
                break;
            }
        }
        return tmpindex;
    }

    /**
     * Sets the pitch outright rather than adding to it, with no pitchable or load check.
     */
    public void setPitch(final float pitch) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.pitchAngle = pitch;
            }
        });
    }

    /**
     * The roll value is stored as the renderer's yaw.
     */
    public void setRoll(final float roll) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.yawAngle = roll;
            }
        });
    }

    /**
     * worldCoor is read only when the runnable runs, so changes the caller makes to it before then
     * take effect; its x and y are subtracted from the pan.
     */
    public void moveToCenter(final Vector3 worldCoor) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.panX -= worldCoor.x;
                renderer.panY -= worldCoor.y;
            }
        });
    }

    /**
     * Called before queuing for pitch, zoom, rotate, double-tap and move gestures, not for single
     * taps or long presses.
     */
    interface MapInteractionListener {
        void onMapInteraction();
    }

}
