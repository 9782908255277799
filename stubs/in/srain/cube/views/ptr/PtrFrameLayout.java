// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (ultra-ptr): a frame whose
// content can be pulled down past a header to ask its PtrHandler for a refresh. No animation:
// the header opens and closes at once.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends FrameLayout {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    protected View header;
    private View content;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private byte status = PTR_STATUS_INIT;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean disableWhenHorizontalMove;
    private boolean pulling;
    private float downX, downY;
    private final int headerHeight;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header height is fixed at 60 dp, while ultra-ptr uses the header view's measured
        // height. At the default ratio this puts the refresh line at 60 × 1.2 = 72 dp of pull,
        // whatever size the header view has.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            header.setTranslationY(-headerHeight);
            header.setVisibility(INVISIBLE);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    /** Kept for the callers; the header closes at once here. */
    public void setDurationToClose(int duration) {
    }

    /** Kept for the callers; the header closes at once here. */
    public void setDurationToCloseHeader(int duration) {
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        startRefresh();
    }

    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // The header closes at once, and onUIReset follows within this same call. Ultra-ptr
        // scrolls the header back first and resets only once it reaches the top.
        moveTo(0, false);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
    }

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || content == null || ptrHandler == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = e.getX();
            downY = e.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            if (!pulling && status == PTR_STATUS_INIT && dy > 0
                    && !(disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy))
                    && ptrHandler.checkCanDoRefresh(this, content, header)) {
                pulling = true;
                status = PTR_STATUS_PREPARE;
                for (PtrUIHandler handler : uiHandlers) {
                    handler.onUIRefreshPrepare(this);
                }
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                dispatchTouchEventSupper(cancel);
                cancel.recycle();
            }
            if (pulling) {
                moveTo(Math.max(0, dy / resistance), true);
                if (pullToRefresh && indicator.getOffsetY() >= headerHeight * ratioOfHeaderHeightToRefresh) {
                    pulling = false;
                    startRefresh();
                }
                return true;
            }
            break;
        default:
            if (pulling) {
                pulling = false;
                if (indicator.getOffsetY() >= headerHeight * ratioOfHeaderHeightToRefresh) {
                    startRefresh();
                } else {
                    moveTo(0, false);
                    status = PTR_STATUS_INIT;
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIReset(this);
                    }
                }
                return true;
            }
            break;
        }
        return dispatchTouchEventSupper(e);
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        moveTo(keepHeaderWhenRefresh ? headerHeight : 0, false);
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        ptrHandler.onRefreshBegin(this);
    }

    private void moveTo(float offset, boolean underTouch) {
        indicator.setOffsetY(offset);
        // Content and header move by translationY, so their layout positions stay where they are.
        // Ultra-ptr moves them with offsetTopAndBottom instead.
        content.setTranslationY(offset);
        if (header != null) {
            header.setTranslationY(offset - headerHeight);
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, underTouch, status, indicator);
        }
    }
}
