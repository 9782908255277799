/*
 * Abstract map layer that holds its owning MapView and a name. Subclasses supply clearing and
 * per-frame drawing with camera, pitch, yaw and scale. Equality and hash code depend only on the
 * concrete class and the name, so same-class layers with equal names count as one in hashed
 * collections.
 */
package com.jalbemex.frm.map3d.layer;

import com.jalbemex.framework.map3d.MapView;
import com.jalbemex.frm.map3d.camera.Camera;

import java.io.Serializable;

/**
 * 层，基类，
 * 
 */
public abstract class BasyLayer implements Serializable
{
    protected String                 name;    // 层名称
    protected MapView         mapView;

    /**
     * 构造方法
     *
     * @param xRtmMapView
     * @param pLayerName
     */
    public BasyLayer(MapView xRtmMapView, String pLayerName)
    {
        mapView = xRtmMapView;
        name = pLayerName;
    }


    @Override
    public boolean equals(Object pO)
    {
        if (this == pO)
            return true;
        // Comparing getClass() means layers of different subclasses are never equal, even with the
        // same name.
        if (pO == null || getClass() != pO.getClass())
            return false;

        BasyLayer that = (BasyLayer) pO;

        // Two layers with null names compare equal.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode()
    {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * 清除层数据
     */
    public abstract void clearLayer();


    /**
     * 绘制层
     *
     * @param pCamera
     */
    public abstract void draw(Camera pCamera, float pitch, float yaw, float scl);
}
