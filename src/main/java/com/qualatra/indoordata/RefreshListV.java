/*
 * View contract for a paged list: it receives the data list and is told to stop or allow loading
 * more and refreshing.
 */
package com.qualatra.indoordata;

import java.util.List;

public interface RefreshListV<T> extends CommonV {


    /**
     *设置适配器的数据源
     */
     void setAdapterData(List<T> data);

    /**
     *  停止加载更多（刷新）
     */
     void stopLoadMore();
     void stopRefresh();
    /**
     * 设置是否允许加载更多（刷新）
     */
     void setLoadMoreEnable(boolean enable);
     void setRefreshEnable(boolean enable);

}
