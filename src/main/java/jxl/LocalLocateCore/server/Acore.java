/*
 * Weighted K-nearest-neighbour fingerprint matching, split into steps that a caller chains
 * together. mesc compares a sample fingerprint with the user's, and the condition checks choose a
 * penalty formula. updateNeighborP keeps the closest samples, decideFloor votes a floor,
 * resetNbrPointsWeight sets inverse-distance weights, and Interloc averages the positions.
 * Neighbour slots still at the 1.0E9 distance are left out of the floor vote and the weighting.
 */
package jxl.LocalLocateCore.server;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 加权K近邻指纹匹配: 比较指纹, 按共同AP的多少分档计算距离, 保留最近的K个样本点, 决定楼层并加权求位置
 */
public class Acore {
	// 近邻个数
	public final int DEFAULT_MAX_NBR_NO = 4;
	// 近邻的初始距离(无穷远)
	public final double DEFAULT_NBR_P_VALUE = 1.0E9;
	// 共同AP个数和有效近邻个数须大于此值
	public final int DEFAULT_MIN_MATCH_APNO = 1;
	// 定位失败时的坐标
	public final double DEFAULT_XCOR_ERROR_VALUE = -1;
	public final double DEFAULT_YCOR_ERROR_VALUE = -1;
	// 校正到样本点时的初始最小距离
	public final double DEFAULT_MIN_RSSI_DIS = Double.MAX_VALUE;
	// 指纹数据包(.pkg)的解压密码
	public final String XXX = "LocalLocateCore";

	/**
	 * 共同AP个数和共同AP上RSSI差的均方根
	 */
	public Mesc mesc(SparseArray<Byte> sample, SparseArray<Byte> user) {
		Mesc m = new Mesc();
		double sum = 0;
		// Only the user's APs are walked; e.g. user {1:-50, 2:-60} against sample {1:-54} gives 1
		// match and an RMS of 4.
		for (int i = 0; i < user.size(); i++) {
			Byte s = sample.get(user.keyAt(i));
			if (s != null) {
				double d = s - user.valueAt(i);
				sum += d * d;
				m.MatchApNo++;
			}
		}
		m.Mesc = m.MatchApNo == 0 ? DEFAULT_NBR_P_VALUE : Math.sqrt(sum / m.MatchApNo);
		return m;
	}

	// 共同AP占较少一方的八成以上
	public boolean jxlCondition1(int match, int n1, int n2) {
		// E.g. 4 matches with 5 and 10 APs: 4 >= 0.8*5, so this holds, while jxlCondition11 would
		// need 8 and fails.
		return match >= 0.8 * Math.min(n1, n2);
	}

	// 且两条指纹的AP个数相近
	public boolean jxlCondition11(int match, int n1, int n2) {
		return match >= 0.8 * Math.max(n1, n2);
	}

	// 共同AP占较少一方的一半以上
	public boolean jxlCondition2(int match, int n1, int n2) {
		return match >= 0.5 * Math.min(n1, n2);
	}

	// 至少三个共同AP
	public boolean jxlCondition3(int match, int n1, int n2) {
		return match >= 3;
	}

	/**
	 * Scales the RMS by the average AP count per match; 5 and 5 APs with 4 matches and RMS 4 give
	 * 4*10/8 = 5.
	 */
	public double jxlAveDis11(int n1, int n2, double mesc, int match) {
		return mesc * (n1 + n2) / (2.0 * match);
	}

	/**
	 * With RMS 4 and 4 matches, this and the next two give 5, 7 and 9 in turn, so weaker overlap
	 * costs more.
	 */
	public double jxlAveDis12(double mesc, int match) {
		return mesc * (1 + 1.0 / match);
	}

	public double jxlAveDis2(double mesc, int match) {
		return mesc * (1.5 + 1.0 / match);
	}

	public double jxlAveDis3(double mesc, int match) {
		return mesc * (2 + 1.0 / match);
	}

	/**
	 * 距离小于最远的近邻时替换之
	 */
	public void updateNeighborP(double d, FingerInfo sample, PointDouble[] nbr) {
		// Finds the farthest slot, the first one on ties; nbr must be non-empty and hold a
		// PointDouble in every slot.
		int k = 0;
		for (int i = 1; i < nbr.length; i++) {
			if (nbr[i].Distance > nbr[k].Distance) {
				k = i;
			}
		}
		// Only a strictly smaller distance replaces a neighbour, so a tie keeps the existing one.
		if (d < nbr[k].Distance) {
			nbr[k].Distance = d;
			nbr[k].Floor = sample.Floor;
			nbr[k].Xcor = sample.Xcor;
			nbr[k].Ycor = sample.Ycor;
		}
	}

	/**
	 * 近邻中出现最多的楼层, 无近邻时为 null
	 */
	public String decideFloor(PointDouble[] nbr) {
		Map<String, Integer> count = new HashMap<String, Integer>();
		String floor = null;
		int best = 0;
		for (PointDouble p : nbr) {
			if (p.Floor == null || p.Distance >= DEFAULT_NBR_P_VALUE) {
				continue;
			}
			Integer c = count.get(p.Floor);
			c = c == null ? 1 : c + 1;
			count.put(p.Floor, c);
			// The strict comparison lets the first floor to reach the top count win a tie; e.g. A,
			// B, B, A gives B.
			if (c > best) {
				best = c;
				floor = p.Floor;
			}
		}
		return floor;
	}

	/**
	 * 近邻权值为距离的倒数, 未填的近邻权值为0; 返回有效近邻个数
	 */
	public int resetNbrPointsWeight(PointDouble[] nbr) {
		int n = 0;
		for (PointDouble p : nbr) {
			if (p.Floor == null || p.Distance >= DEFAULT_NBR_P_VALUE) {
				p.Weight = 0;
			} else {
				// The added 0.001 keeps a zero distance finite, giving a weight of 1000.
				p.Weight = 1.0 / (p.Distance + 0.001);
				n++;
			}
		}
		return n;
	}

	/**
	 * 有效近邻的加权平均位置
	 */
	public PointDouble Interloc(PointDouble[] nbr, int n) {
		double sx = 0;
		double sy = 0;
		double sw = 0;
		// E.g. (0,0) at distance 1 and (10,0) at distance 3 weigh about 1 and 0.333, giving x of
		// about 2.5.
		for (PointDouble p : nbr) {
			if (p.Weight > 0) {
				sx += p.Xcor * p.Weight;
				sy += p.Ycor * p.Weight;
				sw += p.Weight;
			}
		}
		if (sw == 0) {
			// The returned floor is always null; with no weighted neighbour the -1 error
			// coordinates are returned.
			return new PointDouble(null, DEFAULT_XCOR_ERROR_VALUE, DEFAULT_YCOR_ERROR_VALUE);
		}
		return new PointDouble(null, sx / sw, sy / sw);
	}

	/**
	 * Euclidean distance between two points.
	 */
	public double rssiDistance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
}
