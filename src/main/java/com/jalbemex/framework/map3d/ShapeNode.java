/*
 * Holds what the renderer needs for one map shape: its extruded polygon, an optional text label,
 * the POI it stands for and the icon label chosen for it. MapLayerManager records the shape's
 * slice of the mesh through setPosition and setColorCount. Location and size stay zero until
 * setLocation and setSize are called.
 */
package com.jalbemex.framework.map3d;

import android.text.TextUtils;

import com.jalbemex.common.model.POI;
import com.jalbemex.core.style.model.ShapeSkin;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.ExtrudedPolygon;
import com.jalbemex.frm.map3d.model.TextLabel;

import java.util.List;

public class ShapeNode {


    public int style;
    private ExtrudedPolygon shapeModel;
    private TextLabel labelModel;
    /**
     * Offset of this shape's colors in the mesh color list, and their count; both stay zero for
     * shapes whose polygon is hidden.
     */
    private int position;
    private int colorCount;
    private Vector2 center;
    private TextureRegion transform;
    private POI poi;
    private String label;
    private RtmIconLabel iconLabel;

    public ShapeNode(POI psi, Vector2 center, String name,
                     int style, List<Vector2> vsert, ShapeSkin ss, String tColorHex, String fColorHex, RtmIconLabel il) {
        this.center = center;

        this.poi = psi;
        label = name;
        this.style = style;
        this.iconLabel = il;
        // The polygon gets the focus color, while the text label gets the text color.
        shapeModel = new ExtrudedPolygon(center, vsert, ss, fColorHex);

        // Unnamed shapes get no text label, so getLabelModel returns null for them; a label sits 3
        // units above the center.
        if (!TextUtils.isEmpty(name)) {
            labelModel = new TextLabel(new Vector3(center, 3f), Color4.valueOf(tColorHex));
        }
    }


    public ShapeNode(POI psi, Vector2 center, String name,
                     int style, List<Vector2> vsert, ShapeSkin ss, String tColorHex, String fColorHex) {
        // When no icon label was chosen, a default one is made from the shape name.
        this(psi, center, name, style, vsert, ss, tColorHex, fColorHex, new RtmIconLabel(name, null, true));
    }

    public TextLabel getLabelModel() {
        return labelModel;
    }

    public Vector2 getCenter() {
        return center;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int postion) {
        this.position = postion;
    }


    public int getColorCount() {
        return colorCount;
    }

    public void setColorCount(int colorCount) {
        this.colorCount = colorCount;
    }


    public POI getPoi() {
        return poi;
    }

    public String getLabel() {
        return label;
    }

    public ExtrudedPolygon getShapeModel() {
        return shapeModel;
    }

    public int getStyle() {
        return style;
    }


    public RtmIconLabel getIconLabel() {
        return iconLabel;
    }

    private float x;
    private float y;
    private int width, height;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTransform(TextureRegion tr) {
        this.transform = tr;
    }
}
