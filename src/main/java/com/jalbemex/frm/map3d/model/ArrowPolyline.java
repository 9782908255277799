/*
 * Turns a 2D point path into a textured ribbon mesh at a fixed height. The constructor thins the
 * path and can extend it at either end. It then rounds the corners with quadratic Bezier samples
 * and builds two offset points around each interior point as vertices. Each vertex gets a texture
 * coordinate that grows with path length, and consecutive vertex pairs are triangulated.
 * initBuffers copies the arrays into direct buffers, which the getters return along with the
 * colours and texture id; the caller's list is edited in place by the removals and inserts.
 */
package com.jalbemex.frm.map3d.model;

import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.helper.GlTexture;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.util.RtmMath;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @file ArrowPolyline.java 
 * @brief 面箭头
 */
public class ArrowPolyline extends BaseModel {

	/**
	 * All three buffers, like the arrays below, stay null when fewer than two points remain after
	 * thinning, because initBuffers is then never reached.
	 */
	private FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	private IntBuffer indexBuffer;
	private GlTexture texture;

	private List<Vector2> offsetPoints = new ArrayList<Vector2>();

	private Color4 backgroundColor;
	private Color4 arrowColor;

	private float[] texCoords;
	private float[] vertices;
	private int[] indices;

	/**
	 * 多段线构造函数
	 */
	public ArrowPolyline(List<Vector2> points, float zTop,
			Color4 bkgColor, Color4 arrowColor, float scl,
			boolean addStart, boolean addEnd) {
		
		// Thinning runs only for three or more points. Each point within distance 1 of the last
		// kept point is removed from the caller's list, so (0,0), (0.5,0), (3,0) becomes (0,0),
		// (3,0).
		if (points.size() > 2) {
			Iterator<Vector2> iter = points.iterator();
			Vector2 tmp = null;

			while (iter.hasNext()) {
				if (tmp == null) {
					tmp = iter.next();
				} else {
					Vector2 v = iter.next();

					if (Vector2.distance(tmp, v) <= 1) {
						iter.remove();
					} else {
						tmp = v;
					}
				}
			}
		}

		// With fewer than two points, only offsetPoints is initialised and no geometry is built.
		if (points.size() >= 2) {
			this.backgroundColor = bkgColor;
			this.arrowColor = arrowColor;

			// 首尾是否强制增加额外的点
			if (addStart) {
				// Mirrors the second point through the first, so (0,0) followed by (3,4) gets
				// (-3,-4) in front; the original first point becomes interior and so receives
				// offset vertices.
				Vector2 extraStart = new Vector2(2 * points.get(0).x
						- points.get(1).x, 2 * points.get(0).y
						- points.get(1).y);
				points.add(0, extraStart);
			}

			if (addEnd) {
				// The same mirroring at the tail reflects the second-to-last point through the
				// last one.
				Vector2 extraEnd = new Vector2(2
						* points.get(points.size() - 1).x
						- points.get(points.size() - 2).x, 2
						* points.get(points.size() - 1).y
						- points.get(points.size() - 2).y);
				points.add(extraEnd);
			}
			// 用贝塞尔曲线使拐点变得平滑
			List<Vector2> list = smoothCorners(points);
			List<Vector2> tvs = new ArrayList<Vector2>();
			float pDis = 0.0f;

			// Clamps scl into 6..9 before it scales the texture u coordinate.
			if (scl >= 9f) {
				scl = 9f;
			}

			if (scl < 6f) {
				scl = 6f;
			}

			for (int i = 1; i < list.size(); i++) {
				Vector2 prev = list.get(i - 1);
				Vector2 cur = list.get(i);
				pDis += Vector2.distance(prev, cur);
				// Each smoothed point after the first adds a u pair at scl/20 times the path
				// length so far, with v at 0 and 1; with scl 6 and a first segment of length 10, u
				// is 3. The k-th pair therefore holds the length up to smoothed point k+1, the
				// same point the k-th offset pair below is built around.
				tvs.add(new Vector2(scl / 20.0f * pDis, 0.0f));
				tvs.add(new Vector2(scl / 20.0f * pDis, 1.0f));
			}

			texCoords = new float[tvs.size() * 2];

			for (int i = 0; i < tvs.size(); i++) {
				texCoords[i * 2] = tvs.get(i).x;
				texCoords[i * 2 + 1] = tvs.get(i).y;
			}

			for (int i = 1; i < list.size() - 1; i++) {
				Vector2 prev = list.get(i - 1);
				Vector2 cur = list.get(i);
				Vector2 next = list.get(i + 1);

				// Only interior smoothed points get offsets, two each from RtmMath.getPL with -0.6
				// then 0.6, so n smoothed points yield 2(n-2) vertices.
				offsetPoints.add(RtmMath.getPL(prev, cur, next, -0.6f));
				offsetPoints.add(RtmMath.getPL(prev, cur, next, 0.6f));
				
			}

			vertices = new float[offsetPoints.size() * 3];

			for (int i = 0; i < offsetPoints.size(); i++) {
				Vector2 v = offsetPoints.get(i);
				vertices[i * 3] = v.x;
				vertices[i * 3 + 1] = v.y;
				// Every vertex shares the zTop height.
				vertices[i * 3 + 2] = zTop;
			}

			// Two triangles per quad between consecutive pairs, so four offset points give 0,1,3
			// and 0,3,2. With no offset points (fewer than three smoothed points) no indices are
			// built.
			indices = new int[Math.max(0, offsetPoints.size() - 2) * 3];

			for (int i = 0; i < offsetPoints.size() - 2; i += 2) {
				indices[i * 3] = i;
				indices[i * 3 + 1] = i + 1;
				indices[i * 3 + 2] = i + 3;

				indices[i * 3 + 3] = i;
				indices[i * 3 + 4] = i + 3;
				indices[i * 3 + 5] = i + 2;
			}
			
			initBuffers();
		}
	}

	/**
	 * 通过避三点画贝塞尔曲线平滑拐角
	 */
	private List<Vector2> smoothCorners(List<Vector2> vertex2s) {
		// Endpoints are copied as they are. Each interior point off the line through its
		// neighbours is replaced by ten Bezier samples. For example, a corner at (9,0) between
		// (0,0) and (9,3) gives dst = min(9, 3) = 3, starts at s = (8,0), bends towards (9,0) and
		// heads to e = (9,1).
		List<Vector2> finalVts = new ArrayList<Vector2>();
		for (int k = 0; k < vertex2s.size(); k++) {
			Vector2 v = vertex2s.get(k);
			if (k == 0 || k + 1 >= vertex2s.size()) {
				finalVts.add(v);
			} else {
				Vector2 beforePoint = vertex2s.get(k-1);
				Vector2 nextPoint = vertex2s.get(k+1);
				boolean isonSameLine = isCollinear(beforePoint, v, nextPoint);
				if (!isonSameLine) {
					double bnear = pointDistance(beforePoint.x, beforePoint.y, v.x, v.y);
					double nnear = pointDistance(nextPoint.x, nextPoint.y, v.x, v.y);
					float dst = (float) Math.min(bnear, nnear);
					//通过剩余三分之一的牵制点加密贝塞尔曲线的细度
					Vector2 s = getTmpPoint(beforePoint, v, dst/3.0f);
					Vector2 e = getTmpPoint(nextPoint, v, dst/3.0f);
					List<Vector2> bvs = bezier(s, v, e);
					finalVts.addAll(bvs);
				} else {
					finalVts.add(v);
				}
			}
		}
		return finalVts;
	}
	/**
	 * 计算点到点的距离
	 */
	private double pointDistance(float x, float y, float gx, float gy) {
		return Math.sqrt((x-gx) * (x-gx) + (y - gy) * (y - gy));
	}
	
	/**
	 * Builds the line y = m x + b through the first two points and tests the third with exact
	 * float equality; (0,0), (1,1), (2,2) gives m = 1, b = 0 and true.
	 */
	private static boolean isCollinear(Vector2 first, Vector2 second,
			Vector2 third) {
		// slope
		float m = (second.y - first.y) / (second.x - first.x);

		// y-intercept
		float b = first.y - (m * first.x);

		return third.y == (m * third.x) + b;
	}

	/**
	 * Returns the point dst units back from to towards from, by subtracting dst over the segment
	 * length times the segment vector; from (0,0) to (9,0) with dst 1 this gives (8,0).
	 */
	private static Vector2 getTmpPoint(Vector2 from, Vector2 to, float dst) {
		float cx = (float) (to.x - (dst / Math.sqrt((to.x - from.x)
				* (to.x - from.x) + (to.y - from.y) * (to.y - from.y)))
				* (to.x - from.x));
		float cy = (float) (to.y - (dst / Math.sqrt((to.x - from.x)
				* (to.x - from.x) + (to.y - from.y) * (to.y - from.y)))
				* (to.y - from.y));
		return new Vector2(cx, cy);
	}

	private static List<Vector2> bezier(Vector2 startPoint, Vector2 cPoint,
			Vector2 endPoint) {
		// Samples t = 0, 0.1, ..., 0.9, so the list starts at startPoint and stops short of
		// endPoint; a sample with a NaN coordinate is dropped and t is not advanced for it.
		int pointCount = 10;
		List<Vector2> list = new ArrayList<Vector2>();
		float dft = 1f / pointCount;
		float ft = 0;
		for (int ik = 0; ik < pointCount; ik++) {
			float x = calculateQuadSpline(startPoint.x, cPoint.x, endPoint.x,
					ft);
			float y = calculateQuadSpline(startPoint.y, cPoint.y, endPoint.y,
					ft);

			if (!Float.isNaN(x) && !Float.isNaN(y)) {
				list.add(new Vector2(x, y));
				ft += dft;
			}
		}
		return list;
	}

	/**
	 * 通过两点及中间的点计算点，z=q(t)
	 */
	private static float calculateQuadSpline(float z0, float z1, float z2,
			float t) {
		// q(t)=(1-t)(1-t)*z0+2*(1-t)*t*z1+t(t)*z2
		float a1 = (float) ((1.0 - t) * (1.0 - t) * z0);
		float a2 = (float) (2.0 * t * (1 - t) * z1);
		float a3 = (float) (t * t * z2);
		float a4 = a1 + a2 + a3;
		return a4;
	}

	private void initBuffers() {
		// Uses four bytes per float or int in native byte order, as OpenGL ES reads direct
		// buffers. Each position is reset to 0 so readers start at the first element.
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);

		ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 4);
		dlb.order(ByteOrder.nativeOrder());
		indexBuffer = dlb.asIntBuffer();
		indexBuffer.put(indices);
		((Buffer) indexBuffer).position(0);
	
		ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		texCoordBuffer = tbb.asFloatBuffer();
		texCoordBuffer.put(texCoords);
		((Buffer) texCoordBuffer).position(0);
	}

	public void setTexture(GlTexture tr) {
		texture = tr;
	}

	public Color4 getBackgroundColor() {
		return this.backgroundColor;
	}

	/** 获取顶点属性 */
	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	/** 获取纹理映射信息 */
	public FloatBuffer getTexCoordBuffer() {
		return texCoordBuffer;
	}

	/** 获取顶点索引 */
	public IntBuffer getIndexBuffer() {
		return indexBuffer;
	}

	public int getIndexCount() {
		// Counts int entries in the index array, three per triangle.
		return indices.length;
	}

	/**
	 * 获取颜色值
	 */
	public Color4 getArrowColor() {
		return arrowColor;
	}

	/** 获取纹理Id */
	public int getTextureId() {
		// Returns 0 while no texture has been set through setTexture.
		return texture == null ? 0 : texture.getId();
	}
}
