package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Stand-in for SmartRefreshLayout 1.x RefreshFooter: the view shown below the list while pulling up or loading more. */
public interface RefreshFooter {
    View getView();
}
