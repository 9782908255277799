/*
 * Map layer of pushpins, each pairing a POI with a bitmap. draw() shows only pins whose POI floor
 * equals the map view's current floor. A pin's GL texture is built on its first visible draw. Each
 * pin is then placed at its POI position relative to the map center, rotated by yaw and pitch,
 * scaled against the zoom value, and drawn as a textured quad. Drawing and clearing lock the
 * pushpin list.
 */
package com.jalbemex.frm.map3d.layer;

import android.graphics.Bitmap;

import com.jalbemex.common.model.POI;
import com.jalbemex.framework.map3d.Graphics;
import com.jalbemex.framework.map3d.MapView;
import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.helper.GlTexture;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.PlainTexturedQuad;
import com.jalbemex.frm.map3d.util.MatrixStack;
import com.jalbemex.frm.map3d.util.RtmCoordUtil;

import java.util.Vector;

public class LayerMarker extends BasyLayer {
	private Vector<Pushpin> pushpins = new Vector<Pushpin>();

	/**
	 * @param xMapView
	 * @param pLayerName
	 */
	public LayerMarker(MapView xMapView, String pLayerName) {
		super(xMapView, pLayerName);
	}

	/**
	 * 添加marker
	 * 
	 * @param pInfo
	 */
	public void addPoi(POI pInfo, Bitmap xBitmap) {
		// Vector.add locks the same Vector object that draw() and clearLayer() synchronize on, so
		// an add waits while a draw is iterating.
		pushpins.add(new Pushpin(pInfo, xBitmap));
	}

	/**
	 * 添加marker
	 * 
	 * @param pInfo
	 */
	public void addPoi(POI pInfo, Vector3 xPosition, Bitmap xBitmap) {
		pushpins.add(new Pushpin(pInfo, xPosition, xBitmap));
	}

	@Override
	public void clearLayer() {
		synchronized (pushpins) {
			pushpins.clear();
		}
	}

	@Override
	public void draw(Camera pCamera, float pitch, float yaw, float scl) {
		synchronized (pushpins) {
			for (Pushpin pushpin : pushpins) {

				// 根据当前楼层不同，决定是否显示该poi
				if (pushpin.getPoi() != null
						&& pushpin.getPoi().getFloor() != null
						&& pushpin.getPoi().getFloor().equals(mapView.getCurrentFloor())) {

					// The texture is created inside draw(), which runs where GL calls are valid,
					// and only once per pin. A recycled or missing bitmap gets no texture.
					if (pushpin.getRegion() == null
							&& pushpin.getBitmap() != null
							&& !pushpin.getBitmap().isRecycled()) {
						GlTexture xGlTexture = new GlTexture(
								pushpin.getBitmap());
						// The region is twice the bitmap height. Example: a 64-pixel-high bitmap
						// padded to 64 gives vBottom 2.0.
						TextureRegion xTextureRegion = new TextureRegion(xGlTexture, 0, 0,
								xGlTexture.getWidth(),
								xGlTexture.getHeight() * 2);
						pushpin.setRegion(xTextureRegion);
					}

					// The pin sits at a fixed height of 3.0 above the POI's x and y.
					Vector3 xV3TL = new Vector3(pushpin.getPoi().getX(),
							pushpin.getPoi().getY(), 3.0f);
					// The POI coordinates and the map center go to RtmCoordUtil, and the returned
					// x and y become the pin's translation.
					Vector2 temp = RtmCoordUtil
							.convertRtmCoorM(xV3TL.x, xV3TL.y,
									mapView.getMapCenter().x,
									mapView.getMapCenter().y);
					// The push/pop pair keeps this pin's translate, rotate and scale from carrying
					// into the next pin or later layers.
					MatrixStack.getInstance().pushMatrix();
					MatrixStack.getInstance();
					MatrixStack.getInstance().translate(temp.x, temp.y, xV3TL.z);
					// The quad is rotated by the negative yaw about Z, then by the pitch about X.
					MatrixStack.getInstance().rotate(-yaw, 0f, 0f, 1f);
					MatrixStack.getInstance().rotate(pitch, 1f, 0f, 0f);
					// Dividing by scl keeps pins from growing with the zoom value, for example scl
					// = 2 halves the scale. Z gets an extra 0.02.
					MatrixStack.getInstance().scale(
							Graphics.xPushPinScale / scl, Graphics.xPushPinScale / scl,
							Graphics.xMapLabelScale / scl + 0.02f);

					// A new quad is built for every visible pin on every frame.
					PlainTexturedQuad rect = new PlainTexturedQuad(xV3TL,
							ShaderManager.getProgressProgram());
					rect.setTexture(pushpin.getRegion());
					rect.draw(pCamera);
					MatrixStack.getInstance().popMatrix();
				}
			}
		}
	}

	/**
	 * One marker entry: the POI, its source bitmap, an optional position, and the texture region
	 * filled in on first draw.
	 */
	class Pushpin {
		private POI poi;
		private TextureRegion region;
		private Bitmap bitmap;
		private Vector3 position;

		public Pushpin(POI poi, Bitmap bitmap) {
			this.bitmap = bitmap;
			this.poi = poi;
		}

        public Pushpin(POI poi, Vector3 position, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.poi = poi;
            this.position = position;
        }

        public Vector3 getPosition() {
            return position;
        }

        public void setPosition(Vector3 position) {
            this.position = position;
        }

        public Bitmap getBitmap() {
			return bitmap;
		}

		public POI getPoi() {
			return poi;
		}

		public TextureRegion getRegion() {
			return region;
		}

		public void setRegion(TextureRegion region) {
			this.region = region;
		}
	}
	
}
