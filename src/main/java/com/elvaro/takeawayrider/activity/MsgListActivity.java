/*
 * Shows the rider's messages in pages of pageNumber, requested with request code 0 and page
 * pageIndex. Refresh resets pageIndex to 1 and load-more adds one, and both then call initData.
 * onHttpResponse clears the list when page 1 arrives, appends each page, updates the new-message
 * badge, and stops load-more after a short page. A failed reply steps pageIndex back. Tapping a
 * row opens that order's detail, and the system-message entry opens MsgSysListActivity and
 * refreshes on return.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.MsgData;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tamsiree.rxkit.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

public class MsgListActivity extends BaseActivity implements View.OnClickListener {

    private BaseQuickAdapter<MsgData.NewsListBean, BaseViewHolder> mAdapter;
    private RecyclerView mRecyclerView;
    public RefreshLayout mRefreshLayout;
    private TextView msg_hint_view;
    /**
     * pageIndex starts at 1; pageNumber is both the page size sent and the threshold for "no more
     * data".
     */
    private int pageIndex = 1, pageNumber = 20;
    /**
     * The adapter holds this same list, so it is changed in place and notifyDataSetChanged follows
     * each change.
     */
    private List<MsgData.NewsListBean> mList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, MsgListActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        initView();
        // Loads page 1 directly, without the pull-to-refresh animation.
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        findView(R.id.sys_msg, this);
        msg_hint_view = findView(R.id.msg_hint);
        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview);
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

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.message_not));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("type", 0);
        map.put("page", pageIndex);
        map.put("page_size", pageNumber);
        HttpRequest.getMsgList(map, 0, this);
    }

    @Override
    public void initEvent() {
    }

    private void initAdapter() {

        // 设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //创建适配器
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<MsgData.NewsListBean, BaseViewHolder>(R.layout.item_msg,mList) {
            @Override
            protected void convert(BaseViewHolder helper, MsgData.NewsListBean item) {
                helper.setText(R.id.title,item.getTitle());
                helper.setText(R.id.time,item.getCreate_time());
                helper.setText(R.id.content,item.getTitle_fu());
            }
        });
        mAdapter.setOnItemClickListener((adapter,view,position) -> {
            // 跳转订单详情
            toActivity(OrderDetailActivity.createIntent(context,mList.get(position).getOrder_id()));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sys_msg:
                // Code 1000 makes onActivityResult refresh the list when MsgSysListActivity returns.
                toActivity(MsgSysListActivity.createIntent(context), 1000);
                break;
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
                // A refresh restarts at page 1, so the pages already shown are not appended again.
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        if (context == null) {
            return;
        }
        // Both are finished because the reply may answer either a refresh or a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(resultJson)) {
            // A failed load-more gives its page back, so the next load-more asks for it again.
            pageIndex = Math.max(1, pageIndex - 1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            // A reply the parser cannot read also gives the page back.
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (baseEntity.getCode() != 0) {
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort(baseEntity.getMsg());
            return;
        }
        if (requestCode == 0) {
            MsgData msgData = JSON.parseObject(baseEntity.getData().toString(), MsgData.class);
            // A positive count is shown on the badge; zero or less hides it.
            if (msgData.getNew_nums() > 0) {
                msg_hint_view.setVisibility(View.VISIBLE);
                msg_hint_view.setText(msgData.getNew_nums() + "");
            } else {
                msg_hint_view.setVisibility(View.GONE);
            }
            // Page 1 replaces the list, so a refresh after several pages starts again from the
            // top.
            if (pageIndex == 1) {
                mList.clear();
            }
            if (msgData.getNews_list() != null) {
                mList.addAll(msgData.getNews_list());
                // Example: with 45 messages, pages bring 20, 20 and 5, and 5 < 20 stops load-more.
                // With exactly 40, a third empty page stops it. A null list adds nothing and
                // leaves load-more on.
                if (msgData.getNews_list().size() < pageNumber) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
