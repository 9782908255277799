/*
 * Draws a 3D map model with a 2D loading or error overlay as the render callback of a
 * GLSurfaceView. onSurfaceCreated sets fixed GL state, onSurfaceChanged stores the viewport in the
 * static Graphics fields and starts the frame clock, and onDrawFrame clears the screen and hands
 * the elapsed time to updateFrame. The first frame after surface creation only loads shaders and
 * textures. Later frames wait until the MapView reports loading is over and the label atlas is
 * ready, then clamp the public camera fields, draw the map and draw the overlay on top. The public
 * pitch, yaw, pan and zoom fields are shared with outside code and are read once per frame.
 */
package com.jalbemex.framework.map3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.jalbemex.core.utils.BitmapUtils;
import com.jalbemex.core.utils.Utils;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.camera.OrthoCamera;
import com.jalbemex.frm.map3d.camera.PerspectiveCamera;
import com.jalbemex.frm.map3d.helper.Animation;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.helper.FpsCounter;
import com.jalbemex.frm.map3d.helper.GlTexture;
import com.jalbemex.frm.map3d.helper.LabelRenderer;
import com.jalbemex.frm.map3d.helper.ModelRenderer;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.ifs.RenderCallBack;
import com.jalbemex.frm.map3d.layer.BasyLayer;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.DiscardTexturedQuad;
import com.jalbemex.frm.map3d.model.MGround;
import com.jalbemex.frm.map3d.model.PointMarker;
import com.jalbemex.frm.map3d.model.TexturedQuad;
import com.jalbemex.frm.map3d.util.MatrixStack;
import com.jalbemex.frm.map3d.util.RtmCoordUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {
	private LabelAtlas mapData;

	/**
	 * Written from outside and corrected by updateFrame on every map frame: pitch is clamped to
	 * 0..45, yaw is reduced modulo 360, and zoom is clamped to 1..Graphics.xMaxScale.
	 */
	public float pitchAngle = 0f;
	public float yawAngle = 0f;
	public float panX = 0f;
	public float panY = 0f;
	public float zoomLevel = 1f;
	/**
	 * Yaw minus the MapView's map angle as of the last rotation callback, so notifyRotation only
	 * reports changes.
	 */
	public float lastNotifiedAngle = 0f;

	PerspectiveCamera mapCamera = new PerspectiveCamera();
	OrthoCamera overlayCamera = new OrthoCamera();

	private ModelRenderer routeRenderer;
	private LabelRenderer labelRenderer;

	private long startTimeNano;
	private long lastFrameTimeNano;
	private FpsCounter frameTimer;

	private TextureRegion routerNodeRegionB;
	private TextureRegion routerNodeRegionA;

	private TexturedQuad progressBar;

	private DiscardTexturedQuad assetSprite;
	private GlTexture progressTexture;
	private TextureRegion assetRegion;
	private GlTexture penTexture;
	private DiscardTexturedQuad penSprite;

	private PointMarker locationMarker;
	private Bitmap locationIconNormal;
	private Bitmap locationIconLight;
	private DiscardTexturedQuad locationSprite;
	private Animation locationAnimation;
	private GlTexture assetTexture;
	private GlTexture locationNormalGl;
	private GlTexture locationLightGl;
	/**
	 * Volatile so that a write from setLocationIcon is seen by the GL thread, which reads it in
	 * drawLocationMarker.
	 */
	private volatile boolean locationIconsDirty = true;

	/**
	 * Seconds accumulated since the last automatic recentring in updateLocationMode.
	 */
	float locationElapsed = 0f;

	private MGround ground;

	/**
	 * Two-frame arrays passed to Animation: the default frames come from the asset sheet, and the
	 * location frames come from the icons set by setLocationIcon.
	 */
	private TextureRegion[] assetFrames = new TextureRegion[2];
	private TextureRegion[] locationFrames = new TextureRegion[2];

	private RenderCallBack renderCallBack;

	/**
	 * currentScale is Graphics.xBaseScale divided by zoom; lastNotifiedScale keeps onScaleChanged
	 * from firing when the value is unchanged.
	 */
	private float currentScale = 1.0f;
	private float lastNotifiedScale = 1.0f;

	private Context xContext;
	/**
	 * firstFrame makes updateFrame reload GL resources, and initialDraw is passed to onRenderOver.
	 */
	private boolean firstFrame = true;
	private MapView mapView;
	private boolean mapReady = false;
	private boolean initialDraw = true;

	public MapRenderer(Context mContext, MapView mapView) {
		xContext = mContext;
		this.mapView = mapView;
	}

	public void setRenderCallBack(RenderCallBack renderCallBack) {
		this.renderCallBack = renderCallBack;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface comes with a new GL context, and textures and programs from the old
		// context are lost, so the next frame loads them again.
		firstFrame = true;
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// 开启剔除
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		// 前面为逆时针
		GLES20.glFrontFace(GLES20.GL_CCW);
	}

	/**
	 * Only stores the bitmaps and sets the dirty flag; the GL upload happens later in
	 * drawLocationMarker on the render thread, where a context is current.
	 */
	public void setLocationIcon(Bitmap normal, Bitmap light) {
		locationIconNormal = normal;
		locationIconLight = light;
		locationIconsDirty = true;
	}

	/**
	 * Must run on the GL thread after ShaderManager has built its programs, since each sprite
	 * takes a program id. The asset sheet is cut into 128-pixel cells: (0,0) is the asset sprite,
	 * (128,0) and (256,0) are the default location frames, and row 128 holds the two router node
	 * images.
	 */
	private void initResources() {
		// 初始化画笔
		penTexture = new GlTexture(
				BitmapUtils.loadBitmapFromAsset(xContext,
						"rtm_3d_image_pen.png"));
		penSprite = new DiscardTexturedQuad(
				new Vector3(0, 0, 0),
				new TextureRegion(penTexture, 0, 0, penTexture.getWidth(),
						penTexture.getHeight()),
				ShaderManager.getRectProgram());

		assetTexture = new GlTexture(BitmapUtils.loadBitmapFromAsset(xContext,
				"rtm_3d_image_asset.png"));

		assetRegion = new TextureRegion(assetTexture, 0, 0, 128, 128);

		assetFrames[0] = new TextureRegion(assetTexture, 128, 0, 128, 128);
		assetFrames[1] = new TextureRegion(assetTexture, 256, 0, 128, 128);

		progressTexture = new GlTexture(BitmapUtils.loadBitmapFromAsset(
				xContext, "rtm_3d_image_lprogress.png"));

		progressBar = new TexturedQuad(256, 6, ShaderManager.getProgressProgram());

		routerNodeRegionA = new TextureRegion(assetTexture, 0, 128, 128, 128);
		routerNodeRegionB = new TextureRegion(assetTexture, 128, 128, 128, 128);

		assetSprite = new DiscardTexturedQuad(new Vector3(0, 0, 0),
				assetRegion, ShaderManager.getRectProgram());

		locationSprite = new DiscardTexturedQuad(new Vector3(0, 0, 2),
				ShaderManager.getRectProgram());
		locationAnimation = new Animation(1.0f, assetFrames);
		// Resetting the location textures and setting the dirty flag makes the next marker draw
		// upload the icons into the new context.
		locationNormalGl = null;
		locationLightGl = null;
		locationFrames[0] = null;
		locationFrames[1] = null;
		locationIconsDirty = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Graphics.xViewPortx = 0;
		Graphics.xViewPorty = 0;
		Graphics.xViewPortWidth = width;
		Graphics.xViewPortHeight = height;
		// For example, a 1080x1920 viewport gives a ratio of 0.5625; the overlay camera and the
		// perspective camera both use this value.
		Graphics.xRatio = (float) (Graphics.xViewPortWidth)
				/ Graphics.xViewPortHeight;
		GLES20.glViewport(Graphics.xViewPortx, Graphics.xViewPorty,
				Graphics.xViewPortWidth, Graphics.xViewPortHeight);
		// The timer and the frame clock start here, and onDrawFrame calls frameTimer.tick, so this
		// must run before the first frame.
		frameTimer = new FpsCounter();
		startTimeNano = System.nanoTime();
		lastFrameTimeNano = startTimeNano;
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		// The background colour is read from the skin on every frame, so a skin change shows on
		// the next frame.
		Color4 bg = Color4.valueOf(mapView.getMapSkin()
				.getBackgroundColorHex());
		GLES20.glClearColor(bg.getR(), bg.getG(), bg.getB(), bg.getA());
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
				| GLES20.GL_DEPTH_BUFFER_BIT);

		long currentTime = System.nanoTime();
		long ellapsedRealtimeNano = currentTime - startTimeNano;
		// Nanoseconds are converted to seconds: a 16,666,667 ns gap gives about 0.0167.
		Graphics.xDeltaTime = (currentTime - lastFrameTimeNano) / 1000000000.0;
		lastFrameTimeNano = currentTime;

		updateFrame(ellapsedRealtimeNano, Graphics.xDeltaTime);
		frameTimer.tick();
	}

	private void updateFrame(long ellapsedRealtime, double deltaTime) {
		// The first frame only loads resources and draws the overlay, so the map appears from the
		// second frame at the earliest.
		if (firstFrame) {
			ShaderManager.loadShaderSources(xContext.getResources());
			initResources();
			if (mapView.getRouterLayer() != null) {
				mapView.getRouterLayer().setNodeTexture(routerNodeRegionB,
						routerNodeRegionA);
			}
			firstFrame = false;
			drawOverlay(false);
		} else {
			// This runs on every frame while loading is over. Each time the atlas is ready, the
			// renderers are created again and the scales are recomputed.
			if (mapView.isLoadOver()) {
				initialDraw = true;
				// With no layer, only the error overlay is drawn and the frame ends early,
				// skipping the map and the loading view.
				if (mapView.getRtmMapLoader().getLayer() == null) {
					drawOverlay(true);
					return;
				}
				mapData = mapView.getRtmMapLoader().getLabelAtlas();
				if (mapData == null) {
					// With no atlas, the map stays hidden and a reload is requested, while the
					// loading view keeps showing.
					mapReady = false;
					mapView.getRtmMapLoader().reload();
				} else if (mapData.isReady()) {
					// 如果纹理字没有创建
					if (!mapData.isBuilt()) {
						mapData.buildAtlas(mapView);
					}
					routeRenderer = new ModelRenderer(mapData,
							ShaderManager.getModelProgram());
					labelRenderer = new LabelRenderer(mapData,
							ShaderManager.getMapLabelProgram());
					computeMapScales();
					mapReady = true;
				}
			}
			if (mapReady) {
				// Java's % keeps the sign, so -370 becomes -10, not 350.
				yawAngle = yawAngle % 360;
				final float yawAngleFix = yawAngle;
				if (pitchAngle > 45f) {
					pitchAngle = 45f;
				} else if (pitchAngle < 0f) {
					pitchAngle = 0f;
				}
				final float pitchAngleFix = pitchAngle;
				if (zoomLevel < 1f) {
					zoomLevel = 1f;
				} else if (zoomLevel > Graphics.xMaxScale) {
					zoomLevel = Graphics.xMaxScale;
				}
				final float zoomLevelFix = zoomLevel;
				// Must run before drawMap because it may change panX, panY and yawAngle for this
				// frame.
				updateLocationMode();
				drawMap(pitchAngleFix, yawAngleFix, zoomLevelFix);
			}
			drawOverlay(false);
		}
	}

	/**
	 * The orthographic view spans -ratio..ratio horizontally and -1..1 vertically, with the camera
	 * at z 900 looking at the origin. Quads placed at z 600 or 601 therefore fall between the near
	 * plane at 1 and the far plane at 1000. Blending is turned on so transparent bitmap pixels let
	 * the scene show through.
	 */
	public void drawOverlay(boolean isError) {
		MatrixStack.getInstance().pushMatrix();
		overlayCamera.setOrtho(-Graphics.xRatio, Graphics.xRatio, -1f, 1f, 1f,
				1000.0f);
		overlayCamera.position.set(0f, 0f, 900f);
		overlayCamera.target.set(0f, 0f, 0f);
		overlayCamera.up.set(0f, 1f, 0f);
		overlayCamera.updateViewMatrix();
		overlayCamera.updateFrustum();
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		if (isError) {
			drawErrorView(overlayCamera);
		} else {
			// Rotation changes are reported on every non-error overlay pass, which runs after the
			// map on every frame.
			notifyRotation(overlayCamera);
			drawLoadingView(overlayCamera);
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		MatrixStack.getInstance().popMatrix();
	}

	// 无模型数据的时候
	private void drawErrorView(Camera camera) {
		// A new bitmap and texture are built on every call, and the texture is deleted once the
		// quad is drawn.
		Bitmap bitmapTemp = createErrorBitmap();
		GlTexture errorTexture = new GlTexture(bitmapTemp);
		TextureRegion errorTextureRegion = new TextureRegion(errorTexture, 0,
				0, (int) errorTexture.getWidth(),
				(int) errorTexture.getHeight());
		DiscardTexturedQuad errorSprite = new DiscardTexturedQuad(
				new Vector3(),
				errorTextureRegion, ShaderManager
						.getRectProgram());
		MatrixStack.getInstance().pushMatrix();
		MatrixStack.getInstance().translate(0, 0, 600f);
		// Scaling by 0.002 turns pixel sizes into overlay units: the 256-pixel-wide text becomes
		// 0.512 units wide.
		MatrixStack.getInstance().scale(0.002f, 0.002f, 1f);
		errorSprite.draw(camera);
		MatrixStack.getInstance().popMatrix();
		GLES20.glDeleteTextures(1, new int[] { errorTexture.getId() }, 0);
	}

	private void drawLoadingView(Camera camera) {
		boolean isDraw = false;
		// 视图未加载完成
		if (!mapView.isLoadOver()) {
			isDraw = true;
		} else if (mapData == null || !mapData.isReady()) {
			// 模型数据未加载完成
			isDraw = true;
		}
		if (isDraw) {

			MatrixStack.getInstance().pushMatrix();
			MatrixStack.getInstance().translate(0, -0.06f, 600f);
			MatrixStack.getInstance().scale(0.002f, 0.002f, 1f);
			if (mapData != null) {
				// Progress runs from 0 to 100: 0 gives -108, 50 gives 10 and 100 gives 128. The
				// progress shader receives this through the bar's bloodValue.
				progressBar.bloodValue = -108f + (int) mapData.getProgress()
						* 2.36f;
			} else {
				progressBar.bloodValue = -108f;
			}
			progressBar.draw(camera, progressTexture.getId());
			MatrixStack.getInstance().popMatrix();

			MatrixStack.getInstance().pushMatrix();
			float x = -0.17f;
			if (mapData != null) {
				// The pen moves with progress, from x -0.17 at 0% to 0.30 at 100%. At z 601 it is
				// closer to the camera than the bar at z 600.
				x += 0.0047f * (int) mapData.getProgress();
			}
			MatrixStack.getInstance().translate(x, 0f, 601f);
			MatrixStack.getInstance().scale(0.002f, 0.002f, 1f);
			penSprite.draw(camera);
			MatrixStack.getInstance().popMatrix();
			int percent = 0;
			if (mapData != null) {
				percent = (int) mapData.getProgress();
			}
			Bitmap progressTexture = createPercentBitmap(percent);
			GlTexture progressGl = new GlTexture(progressTexture);
			TextureRegion progressTr = new TextureRegion(progressGl, 0, 0,
					(int) progressGl.getWidth(), (int) progressGl.getHeight());
			DiscardTexturedQuad progressSprite = new DiscardTexturedQuad(
					new Vector3(),
					progressTr, ShaderManager.getRectProgram());
			MatrixStack.getInstance().pushMatrix();
			float xPracent = -0.26f;
			if (mapData != null) {
				// This uses the raw float progress without the int cast, so the label can move by
				// fractions of a percent while its text shows whole numbers.
				xPracent += 0.0047f * mapData.getProgress();
			}
			MatrixStack.getInstance().translate(xPracent, -0.02f, 601f);
			MatrixStack.getInstance().scale(0.002f, 0.002f, 1f);
			progressSprite.draw(camera);
			MatrixStack.getInstance().popMatrix();
			// The per-frame percent texture is deleted after drawing so a new one is not left
			// behind on each frame.
			GLES20.glDeleteTextures(1, new int[] { progressGl.getId() }, 0);
		} else {
			if (mapData != null) {
				// Clearing the progress once the map is shown makes the next loading pass start
				// its bar at zero.
				mapData.setProgress(0f);
			}
		}
	}

	// 创建文本图片
	private Bitmap createErrorBitmap() {
		// Black centred text on a transparent 256x40 bitmap, with its baseline at y 30.
		Bitmap bmTemp = Bitmap.createBitmap(256, 40, Config.ARGB_8888);
		Canvas mCanvasTemp = new Canvas(bmTemp);
		mCanvasTemp.drawColor(Color.TRANSPARENT);
		Paint mPaintTemp = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintTemp.setColor(Color.BLACK);
		mPaintTemp.setTextAlign(Align.CENTER);
		mPaintTemp.setTextSize(32f);
		mCanvasTemp.drawText("(╯︵╰)无此楼层数据...", 128, 30, mPaintTemp);
		return bmTemp;
	}

	private Bitmap createPercentBitmap(int percent) {
		Bitmap bmTemp = Bitmap.createBitmap(120, 40, Config.ARGB_8888);
		Canvas mCanvasTemp = new Canvas(bmTemp);
		mCanvasTemp.drawColor(Color.TRANSPARENT);
		Paint mPaintTemp = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintTemp.setColor(Color.BLACK);
		mPaintTemp.setTextAlign(Align.CENTER);
		mPaintTemp.setTextSize(20f);
		// Leading spaces pad the shorter numbers: 5 becomes "   5%", 42 becomes " 42%" and 100
		// becomes "100%", all centred at x 60.
		if (percent < 10) {
			mCanvasTemp.drawText("   " + percent + "%", 60, 30, mPaintTemp);
		} else if (percent < 100) {
			mCanvasTemp.drawText(" " + percent + "%", 60, 30, mPaintTemp);
		} else {
			mCanvasTemp.drawText(percent + "%", 60, 30, mPaintTemp);
		}
		return bmTemp;
	}

	private void notifyRotation(Camera camera) {
		float mapAngle = mapView.getMapAngle();
		// For example, yaw 30 and map angle 10 store 20, and the callback receives -20.
		if (lastNotifiedAngle != (yawAngle - mapAngle)) {
			lastNotifiedAngle = yawAngle - mapAngle;
			if (renderCallBack != null) {
				renderCallBack.onRotateAngleChanged(-lastNotifiedAngle);
			}
		}
	}

	private void drawMap(float xPitch, float xRoll, float scl) {
		// The camera distance is divided by zoom, so zoom 2 puts the camera at half of
		// Graphics.xFrustumCameraZ. Pitch tilts the view with rotateX and yaw turns it with
		// rotateZ.
		mapCamera.setPerspective(67.0f, Graphics.xRatio, 1.0f,
				Graphics.xFrustumCameraFar);
		mapCamera.position.set(0f, 0f, (Graphics.xFrustumCameraZ / scl));
		mapCamera.target.set(0f, 0f, 0f);
		mapCamera.up.set(0f, 1f, 0f);
		mapCamera.updateViewMatrix();
		mapCamera.rotateX(-xPitch);
		mapCamera.rotateZ(xRoll);
		mapCamera.updateFrustum();

		final double beta = Math.toRadians(30.0f);
		// The light sits at (0, -far, far·cos 30°) and is rotated by the negated yaw.
		LightConfig.setLightPosition(0,
				-Graphics.xFrustumCameraFar,
				Graphics.xFrustumCameraFar * (float) Math.cos(beta));
		LightConfig.rotateZ(-xRoll);
		currentScale = Graphics.xBaseScale / scl;
		// 缩放级别改变
		Graphics.xScale = currentScale;
		if (lastNotifiedScale != currentScale) {
			lastNotifiedScale = currentScale;
			if (renderCallBack != null) {
				renderCallBack
						.onScaleChanged(Math.round(Graphics.xScale * 120.f));
			}
		}
		MatrixStack.getInstance().pushMatrix();
		// Everything up to the matching pop is shifted by the pan offset, including the ground,
		// the models, the labels, the layers and the location marker.
		MatrixStack.getInstance().translate(panX, panY, 0f);
		if (ground == null) {
			ground = new MGround();
		}
		ground.drawSelf();
		ground.updateCamera(mapCamera);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		routeRenderer.draw(mapCamera, scl);

		if (mapView.isShowLabel()) {
			// 绘制文本
			labelRenderer.draw(mapCamera, panX, panY, xPitch, xRoll, scl);
		}

		if (mapView.getRouterLayer() != null) {
			// 绘制路网结点
			mapView.getRouterLayer().draw(mapCamera, xPitch, xRoll, scl);
		}

		for (BasyLayer mLayer : mapView.getLayers()) {
			mLayer.draw(mapCamera, xPitch, xRoll, scl);
		}

		// 绘制定位
		drawLocation();
		GLES20.glDisable(GLES20.GL_BLEND);
		MatrixStack.getInstance().popMatrix();
		if (renderCallBack != null) {
			// onRenderOver gets initialDraw, which updateFrame sets on each frame where loading is
			// over; it is cleared here after the map is drawn.
			renderCallBack.onRenderOver(initialDraw);
		}
		initialDraw = false;
	}

	private void computeMapScales() {
		float _BuildWidth = mapData.getWidth();
		float _BuildHeight = mapData.getHeight();
		Graphics.xBuildWidth = _BuildWidth;
		Graphics.xBuildHeight = _BuildHeight;
		// Every scale comes from the model width. For a width of 660: camera z is 792, near is 396
		// and far is 792000, location scale is 0.6, max zoom is 80, and on a 1080-pixel-wide
		// viewport the base scale is about 0.611.
		Graphics.xFrustumCameraZ = _BuildWidth * 1.2f;
		Graphics.xFrustumCameraNear = Graphics.xFrustumCameraZ / 2f;
		Graphics.xFrustumCameraFar = Graphics.xFrustumCameraZ * 1000f;
		int labelSize = Utils.sp2px(xContext, mapView.getMapSkin()
				.getTextSize());
		// Label scale also grows with the skin text size in pixels: at 30 px it is 792·0.66/66 =
		// 7.92 for the width above.
		Graphics.xMapLabelScale = Graphics.xFrustumCameraZ * 0.66f / 66f
				* (labelSize / 30f);
		Graphics.xLocationScale = Graphics.xFrustumCameraZ * 0.05f / 66f;
		Graphics.xPushPinScale = (Graphics.xFrustumCameraZ * 0.09f) / 66f;
		Graphics.xRouterIconScale = Graphics.xFrustumCameraZ * 0.065f / 66f;
		Graphics.xMaxScale = _BuildWidth * 8f / 66f;
		Graphics.xBaseScale = _BuildWidth / Graphics.xViewPortWidth;
		currentScale = Graphics.xBaseScale;
	}

	private void drawLocation() {
		if (mapView.getCurrentLocation() != null) {
			// The location is converted to map coordinates relative to the map centre. The marker
			// is created once and then only moved.
			Vector2 locp = RtmCoordUtil.convertRtmCoorM(mapView
					.getCurrentLocation().getX(), mapView.getCurrentLocation()
					.getY(), mapView.getMapCenter().x, mapView.getMapCenter().y);
			if (locationMarker == null) {
				locationMarker = new PointMarker(locp);
			} else {
				locationMarker.setCenter(locp);
			}
			locationMarker.drawSelf();
			drawLocationMarker(mapCamera, locp);
		}
	}

	/**
	 * A new GlTexture is made from each icon whenever the icons change. The animation is replaced only when
	 * both frames exist, otherwise the asset frames from initResources stay in use.
	 */
	private void drawLocationMarker(Camera camera, Vector2 position) {
		if (locationIconsDirty) {
			locationIconsDirty = false;
			if (locationIconNormal != null && !locationIconNormal.isRecycled()) {
				if (locationNormalGl != null) {
					GLES20.glDeleteTextures(1, new int[] { locationNormalGl.getId() }, 0);
				}
				GlTexture atNorGl = new GlTexture(locationIconNormal);
				locationNormalGl = atNorGl;
				locationFrames[0] = new TextureRegion(atNorGl, 0, 0,
						(int) atNorGl.getWidth(), (int) atNorGl.getHeight());
			}
			if (locationIconLight != null && !locationIconLight.isRecycled()) {
				if (locationLightGl != null) {
					GLES20.glDeleteTextures(1, new int[] { locationLightGl.getId() }, 0);
				}
				GlTexture atGl = new GlTexture(locationIconLight);
				locationLightGl = atGl;
				locationFrames[1] = new TextureRegion(atGl, 0, 0,
						(int) atGl.getWidth(), (int) atGl.getHeight());
			}
			if (locationFrames != null && locationFrames[0] != null
					&& locationFrames[1] != null) {
				locationAnimation = new Animation(1.0f, locationFrames);
			}
		}
		MatrixStack.getInstance().pushMatrix();
		// z 3 lifts the icon above the ground plane. In mode 3 the icon turns only against the
		// yaw; in other modes it uses the device rotation minus the yaw.
		MatrixStack.getInstance().translate(position.x, position.y, 3f);
		if (mapView.getLocationMode() == 3) {
			MatrixStack.getInstance().rotate(-yawAngle, 0, 0, 1);
		} else {
			MatrixStack.getInstance()
					.rotate(mapView.getRoationAngle() - yawAngle, 0, 0, 1);
		}
		// The scale is divided by zoom, just as the camera distance is, so the icon keeps its size
		// on screen when zooming.
		MatrixStack.getInstance().scale(Graphics.xLocationScale / zoomLevel,
				Graphics.xLocationScale / zoomLevel,
				Graphics.xLocationScale / zoomLevel);
		locationSprite.setDiscard(true);
		TextureRegion at = locationAnimation.getKeyFrame(Graphics.xDeltaTime,
				0);
		locationSprite.setTexture(at);
		locationSprite.draw(camera);
		MatrixStack.getInstance().popMatrix();
	}

	private void updateLocationMode() {
		// Time accumulates in every mode, so after switching into mode 1 or 3 the first recentring
		// can happen on the very next frame.
		locationElapsed += Graphics.xDeltaTime;
		if (mapView.getLocationMode() == 1) {
			if (locationElapsed >= 0.8) {
				locationElapsed = 0f;
				if (locationMarker != null) {
					Vector3 center = new Vector3(locationMarker.getCenter(), 0);
					// The marker centre is projected through the marker's matrix, and the pan
					// moves by the opposite amount so the location is brought back to the view
					// centre. Mode 1 does this every 0.8 s.
					Vector3 worldcenter = Vector3.prj(center,
							locationMarker.getM());
					panX -= worldcenter.x;
					panY -= worldcenter.y;
				}
			}
		} else if (mapView.getLocationMode() == 3) {
			if (locationElapsed >= 0.25) {
				locationElapsed = 0f;
				if (locationMarker != null) {
					Vector3 center = new Vector3(locationMarker.getCenter(), 0);
					Vector3 worldcenter = Vector3.prj(center,
							locationMarker.getM());
					panX -= worldcenter.x;
					panY -= worldcenter.y;
				}
				// Mode 3 recentres every 0.25 s and also sets yaw from the device rotation minus
				// the map angle, so the map turns to follow the heading.
				yawAngle = mapView.getRoationAngle() - mapView.getMapAngle();
			}
		}
	}

	public PointMarker getLocationObj() {
		return locationMarker;
	}

	public MGround getGround() {
		return ground;
	}

}
