/*
 * Picks an EGL config for OpenGL ES 2.0. It first asks for a multisampled config and, when none
 * matches, for the same spec without multisampling; if both come back empty it throws.
 */
package com.qualatra.nimapapi.map;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * OpenGL ES 2.0 配置: RGB565, 16位深度, 4倍多重采样; 不支持多重采样时退回普通配置
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/**
	 * EGL's bit for ES 2 renderable configs, defined here because EGL10 has no constant for it.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] multisample = {
				EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE };
		EGLConfig config = choose(egl, display, multisample);
		if (config == null) {
			int[] plain = {
					EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
			config = choose(egl, display, plain);
		}
		if (config == null) {
			throw new IllegalArgumentException("No OpenGL ES 2.0 config chosen");
		}
		return config;
	}

	/**
	 * Asks EGL twice: first with no array, to learn how many configs match, then to fill an array
	 * of that size. Returns the first match, or null when a call fails or nothing matches.
	 */
	private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] spec) {
		int[] num = new int[1];
		if (!egl.eglChooseConfig(display, spec, null, 0, num) || num[0] <= 0) {
			return null;
		}
		EGLConfig[] configs = new EGLConfig[num[0]];
		if (!egl.eglChooseConfig(display, spec, configs, num[0], num)) {
			return null;
		}
		return configs[0];
	}
}
