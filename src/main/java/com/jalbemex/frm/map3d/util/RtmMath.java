/*
 * Stateless 2D and 3D geometry helpers: decimal rounding, angle wrapping, quadratic Bézier
 * sampling, polygon winding, normals, point-to-line projection and distance, and offset points
 * beside a segment or at a polyline corner. Only bezier and pointToLine call other methods here,
 * calculateQuadSpline and lineSpace.
 */
package com.jalbemex.frm.map3d.util;

import android.opengl.Matrix;

import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RtmMath {
	public static float formatDouble1(double d) {
		 // UP rounds away from zero at five decimals: 1.234561 becomes 1.23457.
		 BigDecimal bg=new BigDecimal(d).setScale(5, RoundingMode.UP);
		 return bg.floatValue();
	}
	
	public static float formatFloat(float d, int scl) {
		BigDecimal bg=new BigDecimal(d).setScale(scl, RoundingMode.UP);
		return bg.floatValue();
	}

	public static float normalizeDegree(float degree) {
		// In [0, 360) only for degree >= -720: -30 gives 330, but -800 gives -80, as % keeps the
		// sign.
		return (degree + 720) % 360;
	}

	public static List<Vector2> bezier(Vector2 startPoint, Vector2 cPoint, Vector2 endPoint) {
		// Ten samples at t = 0, 0.1, ..., 0.9, so endPoint itself is not reached.
		int times = 10;
		List<Vector2> list = new ArrayList<Vector2>();

		float t = 1F / times;
		float f = 0;
		for (int i = 0; i < times; i++) {
			float x = RtmMath.calculateQuadSpline(startPoint.x, cPoint.x, endPoint.x, f);
			float y = RtmMath.calculateQuadSpline(startPoint.y, cPoint.y, endPoint.y, f);

			if (!(Float.isNaN(x) || Float.isNaN(y))) {
				list.add(new Vector2(x, y));
				f = f + t;
			}
		}

		return list;
	}

	public static Vector2 getTmpPoint(Vector2 a, Vector2 b, float dst) {
		// Point on a-b at distance dst from b toward a: a=(0,0), b=(10,0), dst=2 gives (8,0); a
		// and b must differ.
		float cx = (float) (b.x - dst / Math.sqrt(((b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y))) * (b.x - a.x));
		float cy = (float) (b.y - dst / Math.sqrt(((b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y))) * (b.y - a.y));

		return new Vector2(cx, cy);
	}

	public static float calculateQuadSpline(float z0, float z1, float z2, float t) {
		// z0=0, z1=10, z2=0 at t=0.5 gives 0 + 5 + 0 = 5.
		float t0 = (float) ((1.0 - t) * (1.0 - t) * z0);
		float t1 = (float) (2.0 * t * (1.0f - t) * z1);
		float t2 = t * t * z2;
		float z = t0 + t1 + t2;

		return z;
	}

	public static Vector2 mid(Vector2 a, Vector2 b) {
		return new Vector2((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	public static int clockWise(List<Vector2> p) {
		int n = p.size();
		if (n < 3) {
			return 0;
		}

		int counterclockwise = 0;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			int k = (i + 2) % n;
			Vector2 pi = p.get(i);
			Vector2 pj = p.get(j);
			Vector2 pk = p.get(k);
			// Turn at vertex j; its sign votes +1 or -1, collinear vertices none.
			double z = (pj.x - pi.x) * (pk.y - pj.y) - (double) ((pj.y - pi.y) * (pk.x - pj.x));

			// 顺时针，向量叉乘小于0
			if (z < 0) {
				counterclockwise--;
				// 逆时针
			} else if (z > 0) {
				counterclockwise++;
			}
		}

		// More positive turns give -1, more negative 1, a tie 0; square (0,0),(1,0),(1,1),(0,1)
		// has z = 1 at each vertex, so -1.
		return counterclockwise > 0 ? -1 : (counterclockwise < 0 ? 1 : 0);
	}

	public static Vector3 vectorNormal(Vector3 vector) {
		float module = (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y + vector.z * vector.z);
		// A zero vector gives NaN components.
		return new Vector3(vector.x / module, vector.y / module, vector.z / module);
	}

	/**
	 * 计算一个面的法线
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @return
	 */
	public static Vector3 calculateFaceNormal(Vector3 a, Vector3 b, Vector3 c) {

		// AB 向量
		float[] v1 = new float[] { b.x - a.x, b.y - a.y, b.z - a.z };
		// AC 向量
		float[] v2 = new float[] { c.x - a.x, c.y - a.y, c.z - a.z };
		// 叉乘
		float[] vResult = new float[] { v1[1] * v2[2] - v1[2] * v2[1], v1[2] * v2[0] - v1[0] * v2[2],
				v1[0] * v2[1] - v1[1] * v2[0] };
		// 单位化
		float fModule = Matrix.length(vResult[0], vResult[1], vResult[2]);
		// a=(0,0,0), b=(1,0,0), c=(0,1,0) gives (0,0,1); swapping b and c flips it.
		Vector3 v = new Vector3(vResult[0] / fModule, vResult[1] / fModule, vResult[2] / fModule);

		return v;
	}

	// 判断点是否位于两端点之间
	public static boolean getNearlyPoint(double x0, double y0, double x1, double y1, double x2, double y2) {
		// Strictly between: a*b < 0 only if x0 is inside (x1, x2), so endpoints give false;
		// axis-aligned segments test only the varying coordinate.
		double a = x0 - x1;
		double b = x0 - x2;
		double c = y0 - y1;
		double d = y0 - y2;
		if (x1 == x2) {
			return c * d < 0;
		} else if (y1 == y2) {
			return a * b < 0;
		} else {
			return (a * b < 0) && (c * d < 0);
		}
	}

	// 求出点到直线的垂足
	public static double[] getVerticalPoint(double x0, double y0, double x1, double y1, double x2, double y2) {
		double[] xy = new double[2];
		// Foot on the infinite line; coinciding points fall to the vertical case, giving (x1, y0).
		if (y1 == y2) {
			xy[0] = x0;
			xy[1] = y1;
		}
		if (x1 == x2) {
			xy[0] = x1;
			xy[1] = y0;
		}

		if (x1 != x2 && y1 != y2) {
			double k = (y1 - y2) / (x1 - x2);
			// Line (0,0)-(2,2), point (2,0): k = 1, x = 1, y = 1.
			xy[0] = (k * k * x1 + k * (y0 - y1) + x0) / (k * k + 1);
			xy[1] = k * (xy[0] - x1) + y1;
		}

		return xy;
	}

	/**
	 * 点到直线的 最短 距离
	 * 
	 * @param x1
	 *            线起点
	 * @param y1
	 *            线起点
	 * @param x2
	 *            线终点
	 * @param y2
	 *            线终点
	 * @param x0
	 *            点x
	 * @param y0
	 *            点y
	 * @return
	 */
	public static double pointToLine(int x1, int y1, int x2, int y2, int x0, int y0) {
		double space = 0;
		double a, b, c;
		a = lineSpace(x1, y1, x2, y2);// 线段的长度

		b = lineSpace(x1, y1, x0, y0);// (x1,y1)到点的距离

		c = lineSpace(x2, y2, x0, y0);// (x2,y2)到点的距离

		if (c <= 0.000001 || b <= 0.000001) {

			space = 0;

			return space;

		}

		if (a <= 0.000001) {

			space = b;

			return space;

		}

		// An obtuse or right angle at (x1,y1) puts the foot past that end, so the endpoint is
		// nearest; the next test mirrors it.
		if (c * c >= a * a + b * b) {

			space = b;

			return space;

		}

		if (b * b >= a * a + c * c) {

			space = c;

			return space;

		}

		double p = (a + b + c) / 2;// 半周长

		// Segment (0,0)-(4,0), point (2,3): s = 6, so 2*6/4 = 3.
		double s = Math.sqrt((p - a) * p * (p - b) * (p - c));// 海伦公式求面积

		space = 2 * s / a;// 返回点到线的距离

		return space;
	}

	public static double lineSpace(int x1, int y1, int x2, int y2) {

		double lineLength = 0;

		// Int squares: differences must stay within 46340 to avoid overflow.
		lineLength = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

		return lineLength;
	}

	/**
	 * 获取起点 u 处偏移 dst 的左侧点
	 * 
	 * @param u
	 * @param v
	 * @param dst
	 * @return
	 */
	public static Vector2 getLeftFirst(Vector2 u, Vector2 v, float dst) {
		// atan keeps k in (-90°, 90°), so the side follows the slope, not the u-to-v direction.
		// u=(0,0), v=(10,0), dst=1 gives (0,-1); getLeftSecond gives (10,-1), getRightFirst (0,1).
		double k = Math.atan((v.y - u.y) / (v.x - u.x));

		float x = u.x + (float) (dst * Math.sin(k));
		float y = u.y - (float) (dst * Math.cos(k));

		return new Vector2(x, y);
	}

	public static Vector2 getLeftSecond(Vector2 u, Vector2 v, float dst) {
		double k = Math.atan((v.y - u.y) / (v.x - u.x));

		float x = v.x + (float) (dst * Math.sin(k));
		float y = v.y - (float) (dst * Math.cos(k));

		return new Vector2(x, y);
	}

	public static Vector2 getRightFirst(Vector2 u, Vector2 v, float dst) {
		double k = Math.atan((v.y - u.y) / (v.x - u.x));

		float x = u.x - (float) (dst * Math.sin(k));
		float y = u.y + (float) (dst * Math.cos(k));

		return new Vector2(x, y);
	}

	public static Vector2 getRightSecond(Vector2 u, Vector2 v, float dst) {
		double k = Math.atan((v.y - u.y) / (v.x - u.x));

		float x = v.x - (float) (dst * Math.sin(k));
		float y = v.y + (float) (dst * Math.cos(k));

		return new Vector2(x, y);
	}

	/**
	 * 获取折线 a-b-c 在拐点 b 处沿角平分线方向的偏移点
	 * 
	 * @param a
	 *            前一点
	 * @param b
	 *            拐点
	 * @param c
	 *            后一点
	 * @param line
	 *            偏移宽度
	 * @return
	 */
	public static Vector2 getPL(Vector2 a, Vector2 b, Vector2 c, float line) {
		double cx = 0;
		double cy = 0;

		double k = 0;
		double jiaob = 0;
		double jiaoc = 0;

		double S = line;

		double bc_y = c.y - b.y;
		double bc_x = c.x - b.x;
		double ab_y = b.y - a.y;
		double ab_x = b.x - a.x;

		if (bc_x == 0) {
			jiaob = 90 * Math.PI / 180;
			if (bc_y < 0) {
				jiaob = -jiaob;
			}
		} else {
			jiaob = Math.atan(bc_y / bc_x);
		}
		if (ab_x == 0) {
			jiaoc = 90 * Math.PI / 180;
			if (ab_y < 0) {
				jiaoc = -jiaoc;
			}
		} else {
			jiaoc = Math.atan(ab_y / ab_x);
		}

		if (c.x < b.x) {
			jiaob += Math.PI;
		}

		if (b.x < a.x) {
			jiaoc += Math.PI;
		}

		// Adding π to leftward segments gives full-circle angles; r bisects the corner and
		// dividing by sin(k) keeps the point a distance of line from both segments. Straight
		// a=(0,0), b=(1,0), c=(2,0): k = -π/2, result (1, line).
		k = jiaoc - jiaob - Math.PI;
		k = k / 2;
		double r = jiaob + k;
		S = line / Math.sin(k);

		cx = b.x + S * Math.cos(r);
		cy = b.y + S * Math.sin(r);

		return new Vector2((float) cx, (float) cy);
	}
}
