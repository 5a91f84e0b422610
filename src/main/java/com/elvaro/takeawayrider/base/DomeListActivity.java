/*
 * Template for a paged list screen. initView wires the title, the pull-to-refresh layout and a
 * RecyclerView adapter backed by mList. Refresh and load-more change pageIndex and then re-run
 * initData, and a return from request 1000 also re-runs it. HTTP results go through BaseActivity's
 * disabled-account check first; an empty result then shows an error toast.
 */
package com.elvaro.takeawayrider.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tamsiree.rxkit.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;

public class DomeListActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, DomeListActivity.class);
    }

    private RecyclerView mRecyclerView;
    public RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<BaseEntity, BaseViewHolder> mAdapter;
    private List<BaseEntity> mList = new ArrayList<BaseEntity>();
    /**
     * 1-based page counter: refresh resets it to 1, and each load-more adds one.
     */
    private int pageIndex = 1;
    private int pageNumber = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_title);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();

        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview);
        // Pull-down restarts paging, so with pageIndex at 3 the next initData runs for page 1.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = 1;
            initData();
        });
        // Load-more advances before reloading, so from page 1 the next initData runs for page 2.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            initData();
        });

        initAdapter();
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);

        mTitleView.setText(getResources().getString(R.string.app_name));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();

        map.put("", "");
    }

    @Override
    public void initEvent() {

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter draws rows from mList. convert binds nothing, so each row shows only its
        // layout.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BaseEntity, BaseViewHolder>(R.layout.app_title, mList) {
            @Override
            protected void convert(BaseViewHolder helper, BaseEntity item) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 reloads; initData runs with the current pageIndex, not a reset
        // one.
        if (requestCode == 1000) {
            initData();
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // super runs first so the disabled-account logout happens before the empty-result toast
        // and early return.
        super.onHttpResponse(requestCode, resultJson, e);
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
    }

}
