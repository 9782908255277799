/*
 * loadFromAssetsFile reads shader text, and createProgram compiles a vertex and a fragment source
 * and links them. Every failure returns 0, after the GL objects made so far are deleted, so
 * callers only need to test for 0. A failed read gives null, which createProgram also turns into
 * 0. Each GL call needs a GL context current on the calling thread.
 */
package com.jalbemex.frm.map3d.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads shader sources from the assets and builds GL programs from them.
 */
public class ShaderUtil {

	private static final String TAG = "ShaderUtil";

	/** The asset's text with \r\n turned into \n, or null when it cannot be read. */
	public static String loadFromAssetsFile(String path, Resources r) {
		try (InputStream in = r.getAssets().open(path)) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the stream in 1 KB chunks until it reports the end.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// Decoded as UTF-8, with CRLF replaced so the text's line endings do not depend on how
			// the asset was saved.
			return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r\n", "\n");
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + path, e);
			return null;
		}
	}

	/** Compiles and links the two sources; 0 when either is missing or fails. */
	public static int createProgram(String vertexSrc, String fragmentSrc) {
		if (vertexSrc == null || fragmentSrc == null)
			return 0;
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSrc);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc);
		// Both shaders are deleted even when only one failed, since GL ignores a delete of 0.
		if (vertex == 0 || fragment == 0) {
			GLES20.glDeleteShader(vertex);
			GLES20.glDeleteShader(fragment);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if (program == 0) {
			GLES20.glDeleteShader(vertex);
			GLES20.glDeleteShader(fragment);
			return 0;
		}
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// A failed link also frees both shaders, leaving nothing behind for a 0 result.
		if (status[0] != GLES20.GL_TRUE) {
			Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			GLES20.glDeleteShader(vertex);
			GLES20.glDeleteShader(fragment);
			return 0;
		}
		return program;
	}

	/**
	 * Returns the compiled shader id, or 0 after logging the compiler's message.
	 */
	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		if (shader == 0)
			return 0;
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// 0 here is GL_FALSE, a failed compile.
		if (status[0] == 0) {
			Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}
}
