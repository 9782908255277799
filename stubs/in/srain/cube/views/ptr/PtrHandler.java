// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (ultra-ptr, whose served build
// lacks PtrClassicFrameLayout.setChildDeal): the frame's refresh callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
