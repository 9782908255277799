/*
 * Callback that receives the outcome of one POI search as an RMPois.
 */
package com.jalbemex.net.ifs;

import com.jalbemex.common.model.RMPois;

public interface OnSearchPoiListener {

    void onSearchPoi(RMPois pois);

}
