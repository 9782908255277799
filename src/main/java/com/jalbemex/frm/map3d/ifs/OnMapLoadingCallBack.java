/*
 * Callback that receives the map's loading progress as a float.
 */
package com.jalbemex.frm.map3d.ifs;

public interface OnMapLoadingCallBack
{
    /**
     * 地图加载进度回调
     * @param pProgress
     */
    void onMapLoading(float pProgress);
}
