/*
 * Collects mesh data in growable float lists and, on build, turns them into plain arrays and
 * native-order direct FloatBuffers that OpenGL can read. Two independent sets are kept: the main
 * vertices, normals and colors, and an alternate vertex and color set. Callers add data with the
 * add methods, call build once all data is in, then read the buffers; the buffer getters return
 * null before build. writeColors patches the color array afterwards, and the change reaches the
 * color buffer only after createColorBuffer runs again.
 */
package com.jalbemex.frm.map3d.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class Mesh {
	/**
	 * 顶点坐标 RTM 坐标系
	 */
	private List<Float> vertices = new ArrayList<Float>();

	private List<Float> normals = new ArrayList<Float>();

	private List<Float> colors = new ArrayList<Float>();
	
	private List<Float> altVertices = new ArrayList<Float>();
	
	private List<Float> altColors = new ArrayList<Float>();

	private float lineWidth = 0.5f;

	private FloatBuffer vertexBuffer;

	private FloatBuffer normalBuffer;

	private FloatBuffer colorBuffer;
	
	private FloatBuffer altVertexBuffer;
	
	private FloatBuffer altColorBuffer;

	/**
	 * Snapshots of the lists made by build; each buffer holds its own copy of its array, so a
	 * later change to an array is not seen until that buffer is recreated.
	 */
	private float[] vertexArray;

	private float[] normalArray;

	private float[] colorArray;
	
	private float[] altVertexArray;
	
	private float[] altColorArray;

	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * 设置线宽
	 * 
	 * @param lineWidth
	 */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * Add vertex coordinates
	 * 
	 * @param vertices
	 *            3 floats per vertex
	 */
	public void addVertices(List<Float> vertices) {
		// Appends; the lists are never cleared, so calling build again includes everything added
		// so far.
		this.vertices.addAll(vertices);
	}

	/**
	 * Add normal components
	 * 
	 * @param normals
	 */
	public void addNormals(List<Float> normals) {
		this.normals.addAll(normals);
	}

	/**
	 * Add color components
	 * 
	 * @param color
	 *            RGBA color
	 */
	public void addColors(List<Float> color) {
		this.colors.addAll(color);
	}
	
	public void addAltVertices(List<Float> vertices) {
		this.altVertices.addAll(vertices);
	}
	
	public void addAltColors(List<Float> colors) {
		this.altColors.addAll(colors);
	}
	
	/**
	 * 颜色分量的总数
	 * @return
	 */
	public int getColorCount() {
		// Counts float components, not colors: 10 RGBA colors give 40.
		return this.colors.size();
	}
	
	public int getVertexCount() {
		// Three floats per vertex; integer division drops a trailing partial vertex, so 10 floats
		// give 3.
		return this.vertices.size() / 3;
	}
	
	public int getAltVertexCount() {
		return this.altVertices.size() / 3;
	}
	
	public void writeColors(float[] colorArrays2, int start, int colorLen) {
		// Copies colorLen floats from the start of colorArrays2 into colorArray beginning at
		// start; needs build first, since colorArray is null before, and start plus colorLen must
		// not exceed the array's length as of build.
		System.arraycopy(colorArrays2, 0, this.colorArray, start, colorLen);
	}

	/**
	 * Build arrays.
	 */
	public void build() {
		// Unboxes element by element; a null entry in any list throws here.
		vertexArray = new float[vertices.size()];
		for (int i = 0; i < vertices.size(); i++) {
			vertexArray[i] = vertices.get(i);
		}
		normalArray = new float[normals.size()];
		for (int i = 0; i < normals.size(); i++) {
			normalArray[i] = normals.get(i);
		}
		colorArray = new float[colors.size()];
		for (int i = 0; i < colors.size(); i++) {
			colorArray[i] = colors.get(i);
		}
		
		altVertexArray = new float[altVertices.size()];
		for (int i = 0; i < altVertices.size(); i++) {
			altVertexArray[i] = altVertices.get(i);
		}
		
		altColorArray = new float[altColors.size()];
		for (int i = 0; i < altColors.size(); i++) {
			altColorArray[i] = altColors.get(i);
		}

		// Buffers are made after every array exists, since each create method reads its array.
		createVertexBuffer();
		createNormalBuffer();
		createColorBuffer();
		createAltVertexBuffer();
		createAltColorBuffer();
	}

	/**
	 * Create memory buffers for vertex float[] data.
	 */
	private void createVertexBuffer() {
		// Setup vertex array buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexArray.length * 4); // 4 bytes per float
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertexArray);
		// Rewinds so GL reads from the first float; put leaves the position at the end.
		vertexBuffer.position(0);
	}

	/**
	 * Create memory buffers for normal float[] data.
	 */
	private void createNormalBuffer() {
		ByteBuffer nbb = ByteBuffer.allocateDirect(normalArray.length * 4); // 4 bytes per float
		nbb.order(ByteOrder.nativeOrder());
		normalBuffer = nbb.asFloatBuffer();
		normalBuffer.put(normalArray);
		normalBuffer.position(0);
	}

	/***
	 * Create memory buffers for color float[] data.
	 */
	public void createColorBuffer() {
		ByteBuffer cbb = ByteBuffer.allocateDirect(colorArray.length * 4); // 4 bytes per float
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colorArray);
		colorBuffer.position(0);
	}
	
	public void createAltVertexBuffer() {
		ByteBuffer vbb = ByteBuffer.allocateDirect(altVertexArray.length * 4); // 4 bytes per float
		vbb.order(ByteOrder.nativeOrder());
		altVertexBuffer = vbb.asFloatBuffer();
		altVertexBuffer.put(altVertexArray);
		altVertexBuffer.position(0);
	}
	
	/***
	 * Create memory buffers for alternate color float[] data.
	 */
	public void createAltColorBuffer() {
		ByteBuffer cbb = ByteBuffer.allocateDirect(altColorArray.length * 4); // 4 bytes per float
		cbb.order(ByteOrder.nativeOrder());
		altColorBuffer = cbb.asFloatBuffer();
		altColorBuffer.put(altColorArray);
		altColorBuffer.position(0);
	}

	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}

	public FloatBuffer getColorBuffer() {
		return colorBuffer;
	}
	
	public FloatBuffer getAltVertexBuffer() {
		return altVertexBuffer;
	}

	public FloatBuffer getAltColorBuffer() {
		return altColorBuffer;
	}
}
