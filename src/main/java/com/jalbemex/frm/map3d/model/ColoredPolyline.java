/*
 * Builds a polyline of line segments at a fixed height from a point list and draws it with OpenGL
 * ES 2.0, one segment per draw call, each with its own colour. The constructor copies the points
 * into a vertex array, pairs consecutive indices as segments, fills a colour per index entry and
 * uploads vertices and indices into direct buffers. It also stores an offset outline of half-width
 * 0.5 in offsetPoints. draw looks up handles on the line program, sets the MVP from the camera and
 * walks the index buffer two entries at a time.
 */
package com.jalbemex.frm.map3d.model;

import android.content.Context;
import android.opengl.GLES20;

import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.math.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * @file ColoredPolyline.java 
 * @brief 渐变色多段线
 */
public class ColoredPolyline extends BaseModel {
	
	private Context context;
	
	private int program;
	float[] vertices;
	int[] indices;
	private FloatBuffer vertexBuffer;
	private IntBuffer indexBuffer;
	int positionHandle;
	int colorHandle;
	int mvpHandle;
	private float[] colors;
	private Color4 color;
	private List<Vector2> offsetPoints = new ArrayList<Vector2>();
	private float height;

	/**
	 * 多段线构造函数
	 */
	public ColoredPolyline(Context context, List<Vector2> vector2s,
			float zTop, Color4 color, int... key) {
		this.context = context;
		this.height = zTop;
		this.color = color;
		// buildOutline returns two points per input point, left side then right side, at distance
		// 0.5 from the path.
		this.offsetPoints = buildOutline(vector2s, 0.5f);
		List<Vector2> left = new ArrayList<Vector2>();
		for (int i = 0; i < vector2s.size(); i++) {
			Vector2 v = vector2s.get(i);
			left.add(v);
		}
		buildGeometry(left);
		initVertexBuffer();
		initIndexBuffer();
	}

	/**
	 * 偏移线段
	 */
	private static List<Vector2> offsetSegment(Vector2 start, Vector2 end,
			float sdst) {
		List<Vector2> vertex2s = null;
		// 线段的dx dy
		float Dx = end.x - start.x;
		float Dy = end.y - start.y;

		// A zero-length segment makes dst 0 and every coordinate 0/0 = NaN, so the method returns
		// null; callers then fall back to the original points.
		float dst = (float) Math.sqrt(Dx * Dx + Dy * Dy);

		// 起点左偏的点
		float X1 = (Dy * sdst * -1 + start.x * dst) / dst;
		float Y1 = (Dx * sdst + start.y * dst) / dst;
		if (Float.isNaN(X1) || Float.isNaN(Y1)) {
			return null;
		} else {
			// 终点左偏的点
			float X2 = (Dy * sdst * -1 + end.x * dst) / dst;
			float Y2 = (Dx * sdst + end.y * dst) / dst;
			if (Float.isNaN(X2) || Float.isNaN(Y2)) {
				return null;
			} else {
				// 起点右偏的点
				float Xg1 = (Dy * sdst + start.x * dst) / dst;
				float Yg1 = (Dx * sdst * -1 + start.y * dst) / dst;
				if (Float.isNaN(Xg1) || Float.isNaN(Yg1)) {
					return null;
				} else {
					// 终点右偏的点
					float Xg2 = (Dy * sdst + end.x * dst) / dst;
					float Yg2 = (Dx * sdst * -1 + end.y * dst) / dst;
					if (Float.isNaN(Xg2) || Float.isNaN(Yg2)) {
						return null;
					} else {
						vertex2s = new ArrayList<Vector2>();
						vertex2s.add(new Vector2(X1, Y1));
						vertex2s.add(new Vector2(X2, Y2));
						vertex2s.add(new Vector2(Xg1, Yg1));
						vertex2s.add(new Vector2(Xg2, Yg2));
					}
				}
			}
		}
		return vertex2s;
	}

	private static boolean isCollinear(Vector2 first, Vector2 second,
			Vector2 third) {
		// slope
		float m = (second.y - first.y) / (second.x - first.x);

		// y-intercept
		float b = first.y - (m * first.x);

		return third.y == (m * third.x) + b;
	}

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
		// Five samples at t = 0, 0.2, ..., 0.8; endPoint itself is not emitted.
		int pointCount = 5;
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

	/**
	 * 构建基本的绘制信息
	 */
	private void buildGeometry(List<Vector2> srcVerctors) {
		int srcVertexsSize = srcVerctors.size();
		vertices = new float[srcVertexsSize * 3];
		int index = 0;
		for (Vector2 v : srcVerctors) {
			vertices[index * 3] = v.x;
			vertices[index * 3 + 1] = v.y;
			vertices[index * 3 + 2] = height;
			index++;
		}
		// One index pair (i, i+1) per segment, so n points give n-1 segments; a single point gives
		// none and draw issues no draw calls.
		indices = new int[(srcVertexsSize - 1) * 2];
		for (int i = 0; i < srcVertexsSize - 1; i++) {
			indices[i * 2] = i;
			indices[i * 2 + 1] = i + 1;
		}

		// Holds one RGBA value per index entry, though draw reads only the entry at the start of
		// each segment.
		colors = new float[indices.length * 4];
		boolean hasStart = false;
		boolean hasEnd = false;
		// Tracing by segment s = i/2: segments 0 to 8 get red (1,0,0,1). Entry 18, in segment 9,
		// turns green and sets hasStart, and green lasts until entry 30, in segment 15, sets
		// hasEnd; from entry 31 on, every entry is red. As drawn, segments 9 to 15 are green and
		// the rest red, so a path of ten points or fewer is all red.
		for (int i = 0; i < indices.length; i++) {
			if (!hasStart) {
				if (i / 2 == 9) {
					colors[i * 4] = 0f;
					colors[i * 4 + 1] = 1f;
					colors[i * 4 + 2] = 0f;
					colors[i * 4 + 3] = 1f;
					hasStart = true;
				} else {
					colors[i * 4] = 1f;
					colors[i * 4 + 1] = 0f;
					colors[i * 4 + 2] = 0f;
					colors[i * 4 + 3] = 1f;
				}
			} else if (!hasEnd) {
				colors[i * 4] = 0f;
				colors[i * 4 + 1] = 1f;
				colors[i * 4 + 2] = 0f;
				colors[i * 4 + 3] = 1f;
				if (i / 2 == 15) {
					hasEnd = true;
				}
			} else {
				colors[i * 4] = 1f;
				colors[i * 4 + 1] = 0f;
				colors[i * 4 + 2] = 0f;
				colors[i * 4 + 3] = 1f;
			}
		}
	}

	/**
	 * 构建轮廓点的集合，如果只有两个点的集合，则头尾构成矩形
	 */
	private List<Vector2> buildOutline(List<Vector2> vector2s, float radius) {
		List<Vector2> ll = new ArrayList<Vector2>();
		int vectorsSize = vector2s.size();
		// With two points the order is left-start, right-start, left-end, right-end (offset
		// indices 0, 2, 1, 3); a zero-length pair repeats start and end instead.
		if (vectorsSize == 2) {// 两个点，则没有交点的存在，即为起点的两个点和终点的两个点
			Vector2 start = vector2s.get(0);
			Vector2 end = vector2s.get(1);
			List<Vector2> abvts = offsetSegment(start, end, radius);
			if (abvts != null) {
				ll.add(abvts.get(0));
				ll.add(abvts.get(2));
				ll.add(abvts.get(1));
				ll.add(abvts.get(3));
			} else {
				ll.add(start);
				ll.add(end);
				ll.add(start);
				ll.add(end);
			}
		} else {
			// With three or more points, the first pair comes from the first segment's start
			// offsets. Each interior point then adds the left and the right join of its two offset
			// segments, and the last segment's end offsets close the list. Zero or one point
			// leaves the list empty.
			for (int i = 0; i < vectorsSize - 2; i++) {
				Vector2 start = vector2s.get(i);
				Vector2 mid = vector2s.get(i + 1);
				Vector2 end = vector2s.get(i + 2);
				if (i == 0) {
					List<Vector2> abvts = offsetSegment(start, mid, radius);
					// A zero-length first or last segment puts mid twice in place of the offset
					// pair.
					if (abvts == null) {
						ll.add(mid);
					} else {
						ll.add(abvts.get(0));
					}
					if (abvts == null) {
						ll.add(mid);
					} else {
						ll.add(abvts.get(2));
					}
				}
				ll.add(joinPoint(start, mid, end, radius, false));
				ll.add(joinPoint(start, mid, end, radius, true));
				if (i == vectorsSize - 3) {
					List<Vector2> bcvts = offsetSegment(mid, end, radius);
					if (bcvts == null) {
						ll.add(mid);
					} else {
						ll.add(bcvts.get(1));
					}
					if (bcvts == null) {
						ll.add(mid);
					} else {
						ll.add(bcvts.get(3));
					}
				}
			}
		}
		return ll;

	}

	/**
	 * 获得偏移之后的交点 prev 前点 cur 当前点 next 后点
	 */
	private Vector2 joinPoint(Vector2 prev, Vector2 cur, Vector2 next,
			float radius, boolean another) {
		// Intersects the offset line of prev-cur with that of cur-next on one side: left when
		// another is false, right when it is true. Prev (0,0), cur (4,0), next (4,4) and radius
		// 0.5 meet at (3.5,0.5) on the left. Parallel offsets fall back to the first segment's
		// offset end, and a zero-length segment returns cur.
		List<Vector2> abvts = offsetSegment(prev, cur, radius);
		Vector2 result = cur;
		if (abvts != null) {
			List<Vector2> bcvts = offsetSegment(cur, next, radius);
			if (bcvts != null) {
				result = lineIntersection(
						!another ? abvts.get(0) : abvts.get(2),
						!another ? abvts.get(1) : abvts.get(3),
						!another ? bcvts.get(0) : bcvts.get(2),
						!another ? bcvts.get(1) : bcvts.get(3));
				if (result == null) {
					result = !another ? abvts.get(1) : abvts.get(3);
				}
			}
		}
		return result;
	}

	/**
	 * 求两条直线的交点坐标
	 */
	private Vector2 lineIntersection(Vector2 s1, Vector2 e1, Vector2 s2,
			Vector2 e2) {
		// The denominator is dy1*dx2 - dx1*dy2 and is zero when the directions are parallel, which
		// returns null. For s1 (0,0.5), e1 (4,0.5), s2 (3.5,0), e2 (3.5,4) it is -16, so x = -56 /
		// -16 = 3.5 and y = 0.5.
		float denominator = (e1.y - s1.y) * (e2.x - s2.x) - (s1.x - e1.x)
				* (s2.y - e2.y);
		Vector2 vt = null;
		if (denominator == 0) {
			vt = null;
		} else {
			float x = ((e1.x - s1.x) * (e2.x - s2.x) * (s2.y - s1.y)
					+ (e1.y - s1.y) * (e2.x - s2.x) * s1.x - (e2.y - s2.y)
					* (e1.x - s1.x) * s2.x)
					/ denominator;
			float y = -((e1.y - s1.y) * (e2.y - s2.y) * (s2.x - s1.x)
					+ (e1.x - s1.x) * (e2.y - s2.y) * s1.y - (e2.x - s2.x)
					* (e1.y - s1.y) * s2.y)
					/ denominator;
			vt = new Vector2(x, y);
		}
		return vt;
	}

	/**
	 * 通过避三点画贝塞尔曲线平滑拐角
	 */
	private List<Vector2> smoothCorners(List<Vector2> vertex2s) {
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
					// The Bezier ends sit only dst/150 from the corner, for example 2 units when
					// the nearer neighbour is 300 away, and each rounded corner adds five samples.
					Vector2 s = getTmpPoint(beforePoint, v, dst/150);
					Vector2 e = getTmpPoint(nextPoint, v, dst/150);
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

	private void initIndexBuffer() {
		ByteBuffer sdlb = ByteBuffer.allocateDirect(indices.length * 4);
		sdlb.order(ByteOrder.nativeOrder());
		indexBuffer = sdlb.asIntBuffer();
		indexBuffer.put(indices);
		((Buffer) indexBuffer).position(0);
	}

	private void initVertexBuffer() {
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
	}

	private void bindLocations(int mProgram) {
		program = mProgram;
		// A handle is looked up only while it is 0 or negative, so a positive location is reused
		// on later draws; a location of 0 or -1 is queried again on every call.
		if (positionHandle <= 0) {
			positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		}
		if (colorHandle <= 0) {
			colorHandle = GLES20.glGetUniformLocation(mProgram, "aColor");
		}
		if (mvpHandle <= 0) {
			mvpHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
		}
	}

	public void draw(Camera camera) {
		// copyM runs before getM is read for the MVP matrix passed to the shader.
		copyM();
		bindLocations(ShaderManager.getLineProgram());
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false,
				camera.getMvpMatrix(getM()), 0);
		GLES20.glEnableVertexAttribArray(positionHandle);
		// GL clamps the requested width to the range the device supports.
		GLES20.glLineWidth(200);
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
				12, vertexBuffer);
		// The colour is one uniform, so each segment (two index entries) is drawn with its own.
		for (int i = 0; i < indices.length; i += 2) {
			GLES20.glUniform4fv(colorHandle, 1, colors, i * 4);
			((Buffer) indexBuffer).position(i);
			GLES20.glDrawElements(GLES20.GL_LINE_STRIP, 2,
					GLES20.GL_UNSIGNED_INT, indexBuffer);
		}
		((Buffer) indexBuffer).position(0);
		GLES20.glDisableVertexAttribArray(positionHandle);
	}
}
