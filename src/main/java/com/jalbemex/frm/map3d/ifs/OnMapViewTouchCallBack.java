package com.jalbemex.frm.map3d.ifs;

import android.view.MotionEvent;

/**
 * 地图触摸监听器，当地图被触摸时回调该方法
 */
public interface OnMapViewTouchCallBack
{
    /**
     * 触摸回调
     *
     * @param event
     */
    void onTouch(MotionEvent event);
}
