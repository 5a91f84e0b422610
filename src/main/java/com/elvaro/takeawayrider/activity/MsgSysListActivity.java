/*
 * Shows the current driver's system messages as a paged list, fetched 20 at a time.
 * Pull-to-refresh and load-more change pageIndex and then call initData, which sends request code
 * 0. onHttpResponse either replaces or extends mList, depending on whether page 1 was asked for.
 * mList is the adapter's own backing list, so it is changed in place and then the adapter is
 * notified. A failed or rejected response steps pageIndex back by one, but never below 1.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.MsgData;
import com.elvaro.takeawayrider.utils.GlideRoundTransform;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tamsiree.rxkit.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * 描述: 系统消息
 */
public class MsgSysListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    public RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<MsgData.NewsListBean, BaseViewHolder> mAdapter;
    /**
     * One-based page number, set before each request; the response handler reads it to choose
     * between clearing and appending.
     */
    private int pageIndex = 1;
    private int pageNumber = 20;
    /**
     * The same instance is given to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<MsgData.NewsListBean> mList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, MsgSysListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_dome_activity_list);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Refreshing always restarts at the first page, which makes the response replace the
            // whole list.
            pageIndex = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request is sent; if the response fails,
            // onHttpResponse steps it back.
            pageIndex = pageIndex + 1;
            initData();
        });
        initAdapter();
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.sys_msg));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("type", 1);
        map.put("page", pageIndex);
        map.put("page_size", pageNumber);
        // Request code 0 is the only case onHttpResponse handles for this screen.
        HttpRequest.getMsgList(map, 0, this);
    }

    @Override
    public void initEvent() {

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<MsgData.NewsListBean, BaseViewHolder>(R.layout.item_msg_sys, mList) {
            @Override
            protected void convert(BaseViewHolder helper, MsgData.NewsListBean item) {
                Glide.with(MsgSysListActivity.this.context)
                        .load(item.getPicture_url())
                        .apply(new RequestOptions().transform(new GlideRoundTransform(MsgSysListActivity.this.context, 6)))
                        .into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.time, item.getCreate_time());
                helper.setText(R.id.content, item.getTitle_fu());
            }
        });
        // The position indexes mList directly, which lines up with the rows because the adapter
        // displays that same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> toActivity(MsgSysContentActivity.createIntent(context, mList.get(position).getTitle(), mList.get(position).getContent())));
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
        switch (requestCode) {
            case 1000:
                // Re-sends the list request with whatever pageIndex is current, without resetting
                // it.
                initData();
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        if (context == null) {
            return;
        }
        // Both are finished because the response could belong to either a refresh or a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(resultJson)) {
            // A failed load-more gives its page back, so the next load-more asks for it again.
            pageIndex = Math.max(1, pageIndex - 1);
            return;
        }
        BaseEntity entity = JSON.parseObject(resultJson, BaseEntity.class);
        if (entity == null) {
            // Example: a load-more moves the page from 1 to 2; if it fails, the page goes back to
            // 1. A failed refresh at page 1 stays at 1.
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (entity.getCode() != 0) {
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort(entity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0:   //获取消息数据
                MsgData data = JSON.parseObject(entity.getData().toString(), MsgData.class);
                // Page 1 replaces the list, and any later page is appended to it.
                if (pageIndex == 1) {
                    mList.clear();
                }
                if (data.getNews_list() != null) {
                    mList.addAll(data.getNews_list());
                    // With pageNumber 20, a page of 12 items marks the end of the data. If
                    // news_list is null, nothing is added and the end is not marked.
                    if (data.getNews_list().size() < pageNumber) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
