package com.jalbemex.frm.map3d.ifs;

import com.jalbemex.frm.map3d.helper.Coordinate;

/**
 * 地图点击事件回调接口
 * 
 */
public interface OnCoordinatePickUpCallBack
{
    /**
     * 点击时回调
     * 
     * @param pPoint
     */
    void onCoordinatePickUp(Coordinate pPoint);

}
