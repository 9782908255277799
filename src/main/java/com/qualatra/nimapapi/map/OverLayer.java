package com.qualatra.nimapapi.map;

import com.qualatra.nimapapi.geometry.Mark;
import com.qualatra.nimapapi.jni.JniUtil;

/**
 * Mark methods refresh the MapView themselves; the line and link methods do not, so callers must
 * trigger a redraw after them.
 */
public class OverLayer {
    private MapView m_MapView = null;

    /** Creates a new instance of OverLayer */
    public OverLayer(MapView mapview) {
        // mapview must not be null, because every mark method calls refresh on it.
        m_MapView = mapview;
    }

    /**
     * @param Mark
     *            mark对象
     * @return void
     * @description 添加标点并刷新MapView
     */
    public void addMark(Mark Mark) {
        JniUtil.addMark(Mark);
        m_MapView.refresh();
    }

    /**
     * @return void
     * @description 清除所有覆盖物并刷新MapView
     */
    public void clearOverLayer() {
        JniUtil.clearOverLayer();
        m_MapView.refresh();
    }

    /**
     * @param markid
     *            mark 的 id
     * @return void
     * @description 根据 mark 的 id 删除指定 mark 并刷新 MapView
     */
    public void deleteMark(int markid) {
        JniUtil.deleteMark(markid);
        m_MapView.refresh();
    }

    /**
     * @param MarkId
     * @param floornumber
     * @param x
     * @param y
     * @param height
     * @param width
     * @param angle
     * @description 更新 mark 信息，并刷新MapView
     */
    public void updateMark(int MarkId, float floornumber, double x, double y,
            int height, int width, float angle) {
        // Position, size and angle are all sent on every call; there is no way to update only one
        // of them.
        JniUtil.updateMark(MarkId, floornumber, x, y, height, width, angle);
        m_MapView.refresh();
    }

    /**
     * @param type
     * @return void
     * @description 根据type删除指定mark并刷新MapView
     */
    public void deleteMarkByType(String type) {
        // All marks of this type are removed in one native call, followed by a single refresh.
        JniUtil.deleteMarkByType(type);
        m_MapView.refresh();
    }

    /**
     * @description 去除指定线
     */
    public void deleteLine(int id) {
        // No refresh here, unlike deleteMark.
        JniUtil.deleteLine(id);
    }

    /**
     * @description 添加线点
     */
    public void addLinePoint(int id, int x, int y) {
        JniUtil.addLinePoint(id, x, y);
    }

    /**
     * @description 结束添加线
     */
    public void setAddLineEnd() {
        JniUtil.setAddLineEnd();
    }

    /**
     * @description 设置是否显示Link
     */
    public void setShowLink(boolean showLink) {
        JniUtil.setShowLink(showLink);
    }

    /**
     * @description 设置是否允许创建Link
     */
    public void setCreateLink(boolean createLink) {
        JniUtil.setCreateLink(createLink);
    }

}
