/*
 * Keeps an axis-aligned box around a packed xyz vertex array, then moves the box into world space
 * with the stored model matrix. The constructor saves the matrix and calls updateBounds.
 * updateBounds widens the corners to take in every vertex and then projects just the two corners
 * through the matrix. getArea reads the x-y footprint of the projected corners.
 */
package com.jalbemex.frm.map3d.math;

import com.jalbemex.frm.map3d.model.ExtrudedPolygon;

public class BoundingBox {
    /**
     * The corners start at opposite infinities, so the first vertex sets both of them.
     */
    protected final Vector3 min = new Vector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY);
    protected final Vector3 max = new Vector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY);
    /** 模型 */
    ExtrudedPolygon model;
    /** 当前的模型变换矩阵 */
    private float[] matrix;

    /**
     * 构造包围盒
     */
    public BoundingBox(float[] vertices, float[] modelMatrix) {
        this.matrix = modelMatrix;
        updateBounds(vertices);
    }

    /**
     * 计算包围盒的坐标
     */
    public void updateBounds(float[] vertices) {
        // Vertices are read as x,y,z triples, and integer division drops any 1 or 2 floats left
        // over at the end. min and max are not reset first, so each call widens the box it already
        // holds.
        for (int i = 0; i < vertices.length / 3; i++) {
            if (vertices[i * 3] < min.x) {
                min.x = vertices[i * 3];
            }
            if (vertices[i * 3] > max.x) {
                max.x = vertices[i * 3];
            }
            if (vertices[i * 3 + 1] < min.y) {
                min.y = vertices[i * 3 + 1];
            }
            if (vertices[i * 3 + 1] > max.y) {
                max.y = vertices[i * 3 + 1];
            }
            if (vertices[i * 3 + 2] < min.z) {
                min.z = vertices[i * 3 + 2];
            }
            if (vertices[i * 3 + 2] > max.z) {
                max.z = vertices[i * 3 + 2];
            }
        }
        Vector3 tmin = Vector3.prj(min, matrix);
        min.set(tmin);
        Vector3 tmax = Vector3.prj(max, matrix);
        max.set(tmax);
    }

    /**
     * Math.abs keeps the result positive even if the projection flips the corner order. For
     * example, min (0,0) and max (2,3) give 2*3 = 6.
     */
    public float getArea() {
        float w = max.x - min.x;
        float h = max.y - min.y;
        return Math.abs(w * h);
    }

    public Vector3 getMin() {
        return min;
    }

    public Vector3 getMax() {
        return max;
    }
}
