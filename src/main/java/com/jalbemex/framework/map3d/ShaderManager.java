/*
 * Loads six vertex and fragment shader pairs from the rtm_3d_glsl asset folder and links each pair
 * into a GL program, keeping the ids in static arrays. Each getter reads a fixed index, so the row
 * order of shaderFileNames must match the getters. loadShaderSources needs a current GL context;
 * MapRenderer calls it on the first frame after the surface is created, before any getter is used.
 */
package com.jalbemex.framework.map3d;

import android.content.res.Resources;

import com.jalbemex.frm.map3d.util.ShaderUtil;

public class ShaderManager {
	/**
	 * Row i holds the vertex and fragment file names for programIds[i].
	 */
	static final String[][] shaderFileNames = {
			{ "shader_vertex_model.glsl", "shader_fragment_model.glsl" },
			{ "shader_vertex_maplabel.glsl", "shader_fragment_maplabel.glsl" },
			{ "shader_vertex_rect.glsl", "shader_fragment_rect.glsl" },
			{ "shader_vertex_line.glsl", "shader_fragment_line.glsl" },
			{ "shader_vertex_naviline.glsl", "shader_fragment_naviline.glsl" },
			{ "shader_vertex_progress.glsl", "shader_fragment_progress.glsl" } };

	static String[] vertexShaders = new String[shaderFileNames.length];
	static String[] fragmentShaders = new String[shaderFileNames.length];
	static int[] programIds = new int[shaderFileNames.length];

	private static boolean programsReady = false;

	/**
	 * Sources are read again and programs are created again on each call, replacing the ids from
	 * the previous context.
	 */
	public static void loadShaderSources(Resources rs) {
		programsReady = false;
		for (int i = 0; i < shaderFileNames.length; i++) {
			vertexShaders[i] = ShaderUtil.loadFromAssetsFile("rtm_3d_glsl/"
					+ shaderFileNames[i][0], rs);
			fragmentShaders[i] = ShaderUtil.loadFromAssetsFile("rtm_3d_glsl/"
					+ shaderFileNames[i][1], rs);
		}
		createPrograms();
	}

	private static void createPrograms() {
		for (int i = 0; i < shaderFileNames.length; i++) {
			programIds[i] = ShaderUtil.createProgram(vertexShaders[i],
					fragmentShaders[i]);
		}
		programsReady = true;
	}

	public static int getModelProgram() {
		return programIds[0];
	}

	public static int getMapLabelProgram() {
		return programIds[1];
	}

	public static int getRectProgram() {
		return programIds[2];
	}

	public static int getLineProgram() {
		return programIds[3];
	}

	public static int getNaviLineProgram() {
		return programIds[4];
	}

	public static int getProgressProgram() {
		return programIds[5];
	}

}
