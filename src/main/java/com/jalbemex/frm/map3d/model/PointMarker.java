/*
 * Holds a route point's world position as a model. drawSelf only refreshes the model matrix.
 */
package com.jalbemex.frm.map3d.model;

import com.jalbemex.frm.map3d.math.Vector2;

/**
 * 路线使用的点标记。
 * 
 */
public class PointMarker extends BaseModel {
    /** 当前点的在世界坐标中的位置。 */
    private Vector2 center;

    public PointMarker(Vector2 center) {
        this.center = center;
    }

    /**
     * Copies into the vector given to the constructor, which is stored by reference, so the
     * caller's object changes as well.
     */
    public void setCenter(Vector2 center) {
        this.center.set(center);
    }

    public Vector2 getCenter() {
        return center;
    }

    public void drawSelf() {
        copyM();
    }

}
