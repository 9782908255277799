// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (ultra-ptr): the frame with a
// text header, plus setChildDeal, which hands the touch to a child that keeps its gesture.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private boolean childDeal;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("下拉刷新");
        header = text;
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                text.setText("下拉刷新");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                text.setText("下拉刷新");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                text.setText("正在刷新...");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                text.setText("刷新完成 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                    PtrIndicator ptrIndicator) {
            }
        });
    }

    /** The last-update time is shown for this frame alone. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    /** True while a child keeps the gesture: the frame then passes touches on untouched. */
    public void setChildDeal(boolean childDeal) {
        this.childDeal = childDeal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (childDeal) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
