// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (ultra-ptr): the default rule
// for when a pull may start.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** A pull may start when the content is scrolled to its top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
