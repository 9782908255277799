/*
 * Hosts an OpenGL ES 2.0 surface for the map, and all drawing goes through JniUtil calls on the GL
 * thread. Three static flags, shared by every instance, gate the renderer. isOpened must be true
 * for any frame to draw. isFirst makes the next drawn frame initialise JniUtil with the view size.
 * bDestorying stops drawing while the EGL context is torn down. MapView sets the first two through
 * setOpened and setRenderFirst, and the context factory sets the third. Each drawn frame ends with
 * afterRender on the owning MapView's render event listener, so one must be set before the map is
 * opened.
 */
package com.qualatra.nimapapi.map;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.qualatra.nimapapi.jni.JniUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class MapGLSurfaceView extends GLSurfaceView {

	private static String TAG = "MapGLSurfaceView";
	private MapRenderer mapRenderer;
	private MapView mv;
	static boolean isFirst = true;
	static boolean isOpened = false;
	static boolean bDestorying = false;
	private SurfaceHolder surfaceHolder;

	public MapGLSurfaceView(MapView m) {
		super(m.getContext());
		mv = m;
		this.init(false, 0, 0);
		surfaceHolder = getHolder();
		// Both destroy markers are reset so that a view created after an earlier context teardown
		// can draw.
		bDestorying = false;
		MapParam.Map_Destoryed = false;
	}

	public MapGLSurfaceView(MapView m, AttributeSet attr) {
		super(m.getContext(), attr);
		mv = m;
		this.init(false, 0, 0);
		surfaceHolder = getHolder();
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		bDestorying = false;
		MapParam.Map_Destoryed = false;
	}

	public void init(boolean translucent, int depth, int stencil) {

		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		// GLSurfaceView requires the context factory, config chooser and client version to be set
		// before setRenderer starts the GL thread; calling them afterwards throws
		// IllegalStateException.
		setEGLContextFactory(new ContextFactory());

		setEGLConfigChooser(new MultisampleConfigChooser());

		setEGLContextClientVersion(2);
		mapRenderer = new MapRenderer();

		setRenderer(mapRenderer);

		// 设置第一次渲染
		this.requestRender();
		System.out.println("MapGLSurfaceView init");
	}

	public void setRenderFirst(boolean bFirst) {
		MapGLSurfaceView.isFirst = bFirst;
	}

	public void setOpened(boolean bOpened) {
		MapGLSurfaceView.isOpened = bOpened;
	}

	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		// eglGetError returns the pending error and resets it to EGL_SUCCESS, so the loop ends
		// once no error is pending.
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	private static class ContextFactory implements
			GLSurfaceView.EGLContextFactory {
		private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

		public EGLContext createContext(EGL10 egl, EGLDisplay display,
				EGLConfig eglConfig) {
			Log.w(TAG, "creating OpenGL ES 2.0 context");
			checkEglError("Before eglCreateContext", egl);
			int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig,
					EGL10.EGL_NO_CONTEXT, attrib_list);
			checkEglError("After eglCreateContext", egl);
			bDestorying = false;
			System.out.println("createContext end");
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display,
				EGLContext context) {
			// Raised before JniUtil.cleanScene so that frames reached during teardown skip
			// JniUtil.draw; createContext lowers it again.
			bDestorying = true;
			Log.i("MapActicity", "destroyContext start:"
					+ String.format("%d", System.currentTimeMillis()));
			JniUtil.cleanScene();
			egl.eglDestroyContext(display, context);
			Log.i("MapActicity", "finish end:"
					+ String.format("%d", System.currentTimeMillis()));
			MapParam.Map_Destoryed = true;
		}
	}

	private class MapRenderer implements Renderer {

		@Override
		public void onDrawFrame(GL10 gl) {
			synchronized (surfaceHolder) {

				// closeMap clears isOpened, so nothing is drawn or reported to the listener until
				// MapView.setOpened(true).
				if (!isOpened) {
					return;
				}

				// Example: after setRenderFirst(true) on a 1080x1920 view, this frame calls
				// JniUtil.init(1080, 1920) and posts message 1 so MapView fades out its loading
				// bar. It also marks the event MAPEVENT_TYPE_FIRST; afterRender below hands that
				// type to afterRenderEvent and then resets it to MAPEVENT_TYPE_NULL.
				if (isFirst){
					JniUtil.init(getWidth(), getHeight());
					mv.handler.sendEmptyMessage(1);
					Log.d("MapRenderer", "isFirst true");
					mv.setMapEventType(1);// 渲染第一次
				}
				
				// Cleared on every drawn frame, so JniUtil.init runs only once per
				// setRenderFirst(true).
				isFirst = false;
				if (!bDestorying)
					JniUtil.draw();
				mv.getmMapRenderEventListener().afterRender();
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {

		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Log.d("MapGLSurfaceView", "onSurfaceCreated start");
		}

		public void swapBuffers() {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay dp = egl.eglGetCurrentDisplay();
			if (dp == EGL10.EGL_NO_DISPLAY) {
				Log.e("myApp", "No default display");
				return;
			}

			EGLSurface sp = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
			if (sp == EGL10.EGL_NO_SURFACE) {
				Log.e("myApp", "No current surface");
				return;
			}

			boolean ret = egl.eglSwapBuffers(dp, sp);
			if (ret == true) {
				Log.i("swapBuffers", "yes");
			} else {
				Log.i("swapBuffers", "no");

			}
		}
	}
}
