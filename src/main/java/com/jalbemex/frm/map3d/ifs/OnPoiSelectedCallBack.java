/*
 * Callback that reports a selected POI together with the coordinate where it was picked.
 */
package com.jalbemex.frm.map3d.ifs;

import com.jalbemex.common.model.POI;
import com.jalbemex.frm.map3d.helper.Coordinate;

public interface OnPoiSelectedCallBack
{
    /**
     * 选中项回调
     *
     * @param pPoi
     * @param pPoint
     */
    void onPoiSelected(POI pPoi, Coordinate pPoint);

}
