/*
 * A flat rectangle on z=0, centered on the origin and sized from the viewport dimensions, used for
 * ray picking. hasHit splits it along the topLeft-bottomRight diagonal into two triangles and
 * tests the ray against each in turn.
 */
package com.jalbemex.frm.map3d.model;

import com.jalbemex.framework.map3d.Graphics;
import com.jalbemex.frm.map3d.math.Intersections;
import com.jalbemex.frm.map3d.math.Ray;
import com.jalbemex.frm.map3d.math.Vector3;

/**
 * 地面
 * 
 */
public class MGround extends BaseModel {
    /** 地面上点 */
    private Vector3 topLeft = new Vector3(-Graphics.xViewPortWidth / 2, Graphics.xViewPortHeight / 2,
            0f);
    private Vector3 topRight = new Vector3(Graphics.xViewPortWidth / 2, Graphics.xViewPortHeight / 2,
            0f);
    private Vector3 bottomRight = new Vector3(Graphics.xViewPortWidth / 2, -Graphics.xViewPortHeight / 2,
            0f);
    private Vector3 bottomLeft = new Vector3(-Graphics.xViewPortWidth / 2, -Graphics.xViewPortHeight / 2,
            0f);

    public MGround() {
    }

    /**
     * Only refreshes the model matrix. Nothing is drawn here.
     */
    public void drawSelf() {
        // 更新模型变换
        copyM();
    }

    /**
     * 计算该点是否在当前地面上
     * 
     * @param ray 我们要计算的射线
     * @param hitPoint 返回的击中点
     * @return boolean 击中了
     */
    public boolean hasHit(Ray ray, Vector3 hitPoint) {
        Vector3 ip = new Vector3();
        boolean istOk = Intersections.intersectTriangle(ray, topLeft, topRight, bottomRight,
                ip);
        if (istOk) {
            // 第一个三角形相交
            hitPoint.set(ip);
        } else {
            // 第一个三角形不相交，判定第二个三角形。
            boolean isbOk = Intersections.intersectTriangle(ray, topLeft,
                    bottomRight, bottomLeft, ip);
            // hitPoint is overwritten even on a miss, with ip as the failed test left it, so
            // callers must check the return value.
            hitPoint.set(ip);
            istOk = isbOk;
        }
        return istOk;

    }
}
