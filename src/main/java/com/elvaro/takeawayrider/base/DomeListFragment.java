/*
 * Template fragment for a paged list. createInstance packs a text and a page number into the
 * arguments. onCreateView builds the views, the refresh listeners and the adapter, but data
 * loading waits for lazyLoad, which runs initData only on its first call. Refresh and load-more
 * change pageIndex and call initData again. It extends the library BaseFragment directly, so it
 * lacks the app's disabled-account check.
 */
package com.elvaro.takeawayrider.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.model.BaseData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DomeListFragment extends zuo.biao.library.base.BaseFragment {

    /**
     * The arguments are stored under the keys "text" and "ident", which code reading them must
     * use.
     */
    public static DomeListFragment createInstance(String item, int page) {
        Bundle args = new Bundle();
        args.putString("text", item);
        args.putInt("ident", page);
        DomeListFragment f = new DomeListFragment();
        f.setArguments(args);
        return f;
    }

    private RecyclerView mRecyclerView;
    public RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<BaseData, BaseViewHolder> mAdapter;
    private int pageIndex = 1;
    private int pageNumber = 20;

    /**
     * Cleared by the first lazyLoad, so later lazyLoad calls return without reloading.
     */
    private boolean mIsFirstLoad = true;
    private List<BaseData> mList = new ArrayList<BaseData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.aa_dome_fragment_list);

        initView();
        // initData is left out here on purpose, so the first fetch waits for lazyLoad.
        initEvent();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!mIsFirstLoad) {
            return;
        }
        mIsFirstLoad = false;
        initData();
    }

    @Override
    public void initView() {
        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview);
        // Pull-down resets paging to page 1 before reloading; load-more increments first, so page
        // 1 becomes page 2.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            initData();
        });

        initAdapter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows come from mList; convert binds nothing, and the item click listener is empty.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BaseData, BaseViewHolder>(R.layout.aa_dome_fragment_list, mList) {

            @Override
            protected void convert(BaseViewHolder helper, BaseData item) {
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
    }

}
