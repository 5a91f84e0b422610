package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Stand-in for SmartRefreshLayout 1.x RefreshLayout: the calls the app makes on a refresh layout. */
public interface RefreshLayout {
    /** Colour resources: the header/footer background, then their text colour. */
    void setPrimaryColorsId(int... colorIds);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Starts a refresh (runs the refresh listener) unless one is running or refresh is off. */
    boolean autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    /** Ends the load-more; no more loads until the next refresh. */
    void finishLoadMoreWithNoMoreData();
}
