/*
 * Holds one route and redraws it each frame from the GL draw call. setNavigatePoints,
 * setKeyRouteIndex, clearLayer and draw share the points and key range under the object's lock, so
 * a frame never sees a new list with an old range. draw builds the arrow texture on first use,
 * asks line for up to two polylines and renders them together. It then turns any pending icon
 * bitmaps into textures and places the start and end icons through drawNode.
 */
package com.jalbemex.frm.map3d.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalbemex.core.model.Location;
import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.framework.map3d.Graphics;
import com.jalbemex.framework.map3d.MapView;
import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.helper.GlTexture;
import com.jalbemex.frm.map3d.helper.NaviLineRenderer;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.ArrowPolyline;
import com.jalbemex.frm.map3d.model.DiscardTexturedQuad;
import com.jalbemex.frm.map3d.util.MatrixStack;
import com.jalbemex.frm.map3d.util.RtmCoordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The route layer: draws the part of a route on the floor shown as an arrow line, the key
 * segment on top of it in its own colour, and the start and end icons.
 */
public class LayerRouter extends BasyLayer {

	/** Heights above the ground, whose shapes top out at 0.33. */
	private static final float ROUTE_Z = 0.4f;
	/**
	 * Sits above ROUTE_Z so the key segment shows over the route line where they overlap; node
	 * icons are placed at this height too.
	 */
	private static final float KEY_PATH_Z = 0.45f;

	/**
	 * Copied on set, so later changes to the caller's list do not change what is drawn; it is only
	 * replaced, never changed in place.
	 */
	private List<NavigatePoint> points = new ArrayList<NavigatePoint>();
	/**
	 * Inclusive index range of the key segment; the reset value 0..0 gives at most one point, so
	 * no key line is drawn.
	 */
	private int keyStart;
	private int keyEnd;
	private Color4 routerColor = new Color4(0, 154, 214, 255);
	private Color4 keyPathColor = new Color4(255, 120, 0, 255);
	private Color4 arrowColor = new Color4(255, 255, 255, 255);
	private TextureRegion startRegion;
	private TextureRegion endRegion;
	/**
	 * Pending icons that draw turns into startRegion and endRegion, then clears.
	 */
	private Bitmap startBitmap;
	private Bitmap endBitmap;
	/**
	 * Created on the first draw, on the rendering thread, and shared by both lines.
	 */
	private GlTexture arrowTexture;
	private boolean navigating;

	public LayerRouter(MapView xMapView, String pLayerName) {
		super(xMapView, pLayerName);
	}

	/**
	 * The key range is reset because old indices may not match the new list.
	 */
	public synchronized void setNavigatePoints(List<NavigatePoint> list) {
		points = new ArrayList<NavigatePoint>(list);
		keyStart = 0;
		keyEnd = 0;
	}

	public synchronized void setKeyRouteIndex(int start, int end) {
		keyStart = start;
		keyEnd = end;
	}

	public boolean hasData() {
		return !points.isEmpty();
	}

	@Override
	public synchronized void clearLayer() {
		points = new ArrayList<NavigatePoint>();
		keyStart = 0;
		keyEnd = 0;
	}

	public void setNodeTexture(TextureRegion startIcon, TextureRegion endIcon) {
		startRegion = startIcon;
		endRegion = endIcon;
	}

	/** Icons that take the place of the node textures; made into textures on the next draw. */
	public void setNodeBitmap(Bitmap start, Bitmap end) {
		startBitmap = start;
		endBitmap = end;
	}

	public void setRouterColor(Color4 color) {
		routerColor = color;
	}

	public void setKeyPathColor(Color4 color) {
		keyPathColor = color;
	}

	public void setArrowColor(Color4 color) {
		arrowColor = color;
	}

	public boolean isNavigating() {
		return navigating;
	}

	public void updateLocation(Location location) {
		navigating = true;
	}

	public void stopNavigate() {
		navigating = false;
	}

	@Override
	public synchronized void draw(Camera pCamera, float pitch, float yaw, float scl) {
		// With no route nothing is drawn, icons included.
		if (points.isEmpty()) {
			return;
		}
		if (arrowTexture == null) {
			arrowTexture = new GlTexture(createArrowBitmap(), true);
		}
		List<ArrowPolyline> lines = new ArrayList<ArrowPolyline>();
		ArrowPolyline route = line(0, points.size() - 1, ROUTE_Z, routerColor, scl);
		if (route != null) {
			lines.add(route);
		}
		// An out-of-range key range is clamped inside line, so no bounds check is needed here.
		ArrowPolyline key = line(keyStart, keyEnd, KEY_PATH_Z, keyPathColor, scl);
		if (key != null) {
			lines.add(key);
		}
		// Both lines go to one renderer call, the route first and the key segment after it.
		new NaviLineRenderer(ShaderManager.getNaviLineProgram()).draw(pCamera, lines);

		// A recycled bitmap is skipped but stays pending, so it is checked again on each draw.
		if (startBitmap != null && !startBitmap.isRecycled()) {
			GlTexture t = new GlTexture(startBitmap);
			startRegion = new TextureRegion(t, 0, 0, t.getWidth(), t.getHeight());
			// Cleared so each bitmap is uploaded only once.
			startBitmap = null;
		}
		if (endBitmap != null && !endBitmap.isRecycled()) {
			GlTexture t = new GlTexture(endBitmap);
			endRegion = new TextureRegion(t, 0, 0, t.getWidth(), t.getHeight());
			endBitmap = null;
		}
		// The first point takes the start icon and the last the end icon; with one point both land
		// on the same spot.
		drawNode(pCamera, points.get(0), startRegion, pitch, yaw, scl);
		drawNode(pCamera, points.get(points.size() - 1), endRegion, pitch, yaw, scl);
	}

	/** The points from index start to end that lie on the floor shown, as an arrow line. */
	private ArrowPolyline line(int start, int end, float z, Color4 color, float scl) {
		List<Vector2> onFloor = new ArrayList<Vector2>();
		// The range is clamped: start -2 and end 99 on 10 points visits 0..9, and start greater
		// than end visits nothing.
		for (int i = Math.max(0, start); i <= end && i < points.size(); i++) {
			NavigatePoint np = points.get(i);
			// Points on other floors are skipped, not split, so a route that leaves this floor and
			// comes back joins its remaining points directly.
			if (np.getFloor() != null && np.getFloor().equals(mapView.getCurrentFloor())) {
				onFloor.add(RtmCoordUtil.convertRtmCoorM(np.getX(), np.getY(), mapView.getMapCenter().x,
						mapView.getMapCenter().y));
			}
		}
		// A polyline needs two points; a route passing just one point of this floor draws nothing.
		if (onFloor.size() < 2) {
			return null;
		}
		ArrowPolyline line = new ArrowPolyline(onFloor, z, color, arrowColor, scl, true, true);
		line.setTexture(arrowTexture);
		return line;
	}

	private void drawNode(Camera camera, NavigatePoint np, TextureRegion region, float pitch, float yaw, float scl) {
		// No icon when none is set or when the point is on another floor.
		if (region == null || np.getFloor() == null || !np.getFloor().equals(mapView.getCurrentFloor())) {
			return;
		}
		Vector2 p = RtmCoordUtil.convertRtmCoorM(np.getX(), np.getY(), mapView.getMapCenter().x,
				mapView.getMapCenter().y);
		MatrixStack.getInstance().pushMatrix();
		MatrixStack.getInstance().translate(p.x, p.y, KEY_PATH_Z);
		// Undoing the yaw and then applying the pitch keeps the icon turned toward the viewer.
		MatrixStack.getInstance().rotate(-yaw, 0f, 0f, 1f);
		MatrixStack.getInstance().rotate(pitch, 1f, 0f, 0f);
		// Dividing by scl means a larger scl draws the icon smaller in map units.
		MatrixStack.getInstance().scale(Graphics.xRouterIconScale / scl, Graphics.xRouterIconScale / scl,
				Graphics.xRouterIconScale / scl);
		DiscardTexturedQuad quad = new DiscardTexturedQuad(new Vector3(), region,
				ShaderManager.getRectProgram());
		quad.setDiscard(true);
		quad.draw(camera);
		// Popping what was pushed leaves the matrix unchanged for later draws.
		MatrixStack.getInstance().popMatrix();
	}

	/** A chevron on a clear ground; its alpha marks where the arrow colour goes. */
	private static Bitmap createArrowBitmap() {
		// ARGB_8888 keeps the untouched ground at alpha 0.
		Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		Path chevron = new Path();
		// Outer edge (16,8)-(40,32)-(16,56) and inner edge 12 px further right make a
		// right-pointing chevron 12 px thick.
		chevron.moveTo(16, 8);
		chevron.lineTo(40, 32);
		chevron.lineTo(16, 56);
		chevron.lineTo(28, 56);
		chevron.lineTo(52, 32);
		chevron.lineTo(28, 8);
		chevron.close();
		new Canvas(bmp).drawPath(chevron, paint);
		return bmp;
	}
}
