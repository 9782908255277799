/*
 * Wraps native route planning and adds Java-side turn hints. Path styling, path computation, drift
 * checks, guidance configuration and route clearing all forward straight to JniUtil, so their
 * results and any drawing come from native code. A typical flow gets a RouteItem list from
 * computeNaviPath or computeNaviPathEx and passes it to generateNaviTips. That method labels the
 * inner items using the planar angle helpers below, which read only x, y and floorNumber.
 */
package com.qualatra.nimapapi.Route;

import com.qualatra.nimapapi.jni.JniUtil;

import java.util.List;

/**
 * <ul>
 * 	<li>路径规划类</li>
 * </ul>
 * <ul>
 * 使用方法：
 * <li>获取到不同来源的有序Link列表之后进行路径规划；</li>
 * <ul>
 */
public class Navigation {

    /**
     * 设置导航路径的显示样式
     * @param ls 样式参数
     * @param width 宽度
     * @param r 路线画笔颜色的红色值
     * @param g 路线画笔颜色的绿色值
     * @param b 路线画笔颜色的蓝色值
     * @param a 路线画笔颜色的透明度值
     */
    public void setNaviPathStyle(int ls, float width, float r, float g, float b, float a) {
        JniUtil.setNaviPathStyle(ls, width, r, g, b, a);
    }
    /**
     * 计算导航路径(室内路径规划)
     * @param floornumstart 起始点楼层号
     * @param mercator_x_start 起始点Mercator_X
     * @param mercator_y_start 起始点Mercator_Y
     * @param slinklist 起始点Link列表
     * @param floornumend 终点楼层号
     * @param mercator_x_end 终点Mercator_X
     * @param mercator_y_end 终点Mercator_Y
     * @param elinklist 终点Link列表
     * @param bShow 是否绘制路径
     * @return 所规划路径Link数组
     */
    public static List<RouteItem> computeNaviPath(float floornumstart, double mercator_x_start, double mercator_y_start, int[] slinklist, float floornumend, double mercator_x_end, double mercator_y_end, int[] elinklist, boolean bShow) {
        // The list and its order come from native code, which also draws the path when bShow is
        // set; this list is the usual input to generateNaviTips.
        List<RouteItem> res =JniUtil.computeNaviPath(floornumstart, mercator_x_start, mercator_y_start, slinklist, floornumend, mercator_x_end, mercator_y_end, elinklist, bShow);
        return res;
    }

    /**
     * 计算导航路径(带途经点的室内路径规划)
     * @param floornumstart 起始点楼层号
     * @param mercator_x_start 起始点Mercator_X
     * @param mercator_y_start 起始点Mercator_Y
     * @param floornumend 终点楼层号
     * @param mercator_x_end 终点Mercator_X
     * @param mercator_y_end 终点Mercator_Y
     * @param other_points 途经点数据
     * 例如: 3F,6601754.48,2125715.37|3F,6601695.73,2125693.81|4F,6601621.17,2125826.44"
     * @param bShow 是否绘制路径
     * @return 所规划路径Link数组
     */
    public static List<RouteItem> computeNaviPathEx(float floornumstart, double mercator_x_start, double mercator_y_start,float floornumend, double mercator_x_end, double mercator_y_end, String other_points,boolean bShow) {
        return JniUtil.computeNaviPathEx(floornumstart, mercator_x_start, mercator_y_start,floornumend, mercator_x_end, mercator_y_end, other_points,bShow);
    }

    /**
     * 生成导航提示（转向及上下楼）
     * @param res RouteItem为元素的List
     * @return 带有方位信息的List对象
     */
    public static List<RouteItem> generateNaviTips(List<RouteItem> res) {
        // Only inner items get a tip, because each tip needs a neighbour on both sides, so the
        // first and last items are skipped and lists under three items come back untouched. The
        // list is changed in place and the same instance is returned.
        for (int i = 1; i < res.size() - 1; i++) {
            RouteItem pre = res.get(i - 1);
            RouteItem curr = res.get(i);
            RouteItem next = res.get(i + 1);

            // Turn case, with all three items on one floor. The angle at curr runs
            // counterclockwise from the direction back to pre round to the direction on to next.
            // Example: pre (0,0), curr (1,0), next (1,1) gives 270, so LEFT; next (1,-1) gives 90,
            // so RIGHT; next (2,0) gives 180, so KEEP.
            if (pre.floorNumber == curr.floorNumber && next.floorNumber == curr.floorNumber) {
                // 角度范围 [0, 360)
                double angle = angleBetweenOrientedEx(pre, curr, next);
                // Both bounds are exclusive, so exactly 150 or 210 counts as KEEP.
                if (angle < 150) {
                    curr.tip = "RIGHT";
                } else if (angle > 210) {
                    curr.tip = "LEFT";
                } else {
                    curr.tip = "KEEP";
                }
            } else if (next.floorNumber != curr.floorNumber) {
                if (next.floorNumber > curr.floorNumber) {
                    curr.tip = "UP";
                } else {
                    curr.tip = "DOWN";
                }
            }
        }
        return res;
    }

    public static double toDegrees(double radians) {
        return 180 * radians / Math.PI;
    }

    /**
     * Unsigned angle at tail between the two arms, in [0, PI] radians, carrying no turn direction.
     */
    public static double angleBetween(RouteItem tip1, RouteItem tail, RouteItem tip2) {
        double a1 = angle(tail, tip1);
        double a2 = angle(tail, tip2);
        return diff(a1, a2);
    }

    /**
     * Signed counterclockwise turn from the tip1 arm to the tip2 arm, wrapped into (-PI, PI].
     */
    public static double angleBetweenOriented(RouteItem tip1, RouteItem tail, RouteItem tip2) {
        double a1 = angle(tail, tip1);
        double a2 = angle(tail, tip2);
        double angDel = a2 - a1;

        //wrap
        if (angDel <= -(Math.PI))
            angDel += 2 * (Math.PI);
        else if (angDel > Math.PI)
            angDel -= 2 * (Math.PI);

        return angDel;
    }

    /**
     * This is the angle generateNaviTips uses: the signed difference is wrapped, converted to
     * degrees and shifted into [0, 360). Example: a1 = PI and a2 = PI/2 give -PI/2, which becomes
     * -90 and then 270.
     */
    public static double angleBetweenOrientedEx(RouteItem tip1, RouteItem tail, RouteItem tip2) {
        double a1 = angle(tail, tip1);
        double a2 = angle(tail, tip2);
        double angDel = a2 - a1;

        //wrap
        if (angDel <= -(Math.PI))
            angDel += 2 * (Math.PI);
        if (angDel > Math.PI)
            angDel -= 2 * (Math.PI);
        angDel = toDegrees(angDel);
        if (angDel < 0) {
            angDel += 360;
        }
        return angDel;
    }

    /**
     * Direction from one point to the other in radians, in (-PI, PI]; Math.atan2 takes the y
     * difference first.
     */
    private static double angle(RouteItem from, RouteItem to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        return Math.atan2(dy, dx);
    }

    /**
     * Absolute gap, folded onto the short way round. Example: -3PI/4 and 3PI/4 differ by 3PI/2,
     * which folds to PI/2.
     */
    private static double diff(double ang1, double ang2) {
        double delAngle;
        if (ang1 < ang2)
            delAngle = ang2 - ang1;
        else
            delAngle = ang1 - ang2;

        if (delAngle > Math.PI) {
            delAngle = 2 * Math.PI - delAngle;
        }
        return delAngle;
    }

    /**
     * 当前距离线路漂移值
     */
    public static int isRouteWithin(float floornum,double mercator_x,double mercator_y, double dParam){
        return JniUtil.isRouteWithin(floornum, mercator_x, mercator_y, dParam);
    }

    /**
     * 重置引导配置API
     */
    public static void resetNaviConfg(int[] linktypes, int[] dists){
        JniUtil.resetNaviConfg(linktypes, dists);
    }

    /**
     * 清除缓存的路径信息
     */
    public static void clearRoute(){
        JniUtil.clearRoute();
    }
}
