// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (ultra-ptr): how far the
// content is pulled.
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    private float offsetY;

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
