package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Stand-in for SmartRefreshLayout 1.x RefreshHeader: the view shown above the list while pulling down or refreshing. */
public interface RefreshHeader {
    View getView();
}
