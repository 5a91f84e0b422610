/*
 * Shows a rider's order statistics for one month: an order count, a total commission and a paged
 * order list. onCreate sets the month to the current "yyyy-MM" before initView displays it and
 * initData sends it. getOrderStatistics posts the driver id, month, page and page size with
 * request code 0. onHttpResponse then writes the totals and fills mList, which the adapter reads
 * directly. Load-more advances pageIndex before each request, picking a month resets it to 1, and
 * a failed reply steps it back.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.OrderStatisticsData;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.elvaro.takeawayrider.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tamsiree.rxkit.RxTimeTool;
import com.tamsiree.rxkit.view.RxToast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * 订单统计
 */
public class OrderStatisticsActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener
        , OnTimeSelectListener {

    public SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<OrderStatisticsData.OrderListBean, BaseViewHolder> mAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<OrderStatisticsData.OrderListBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; a reply for page 1 replaces mList, and any later page is
     * appended to it.
     */
    private int pageIndex = 1;
    private int pageNumber = 20;
    private TextView date_view;
    private View div_date_view;
    private ImageView triangle_view;
    /**
     * Month sent as "date", always in "yyyy-MM" form, e.g. "2024-03".
     */
    private String mCurrentDate;

    private TextView number_view, price_view;

    private LinearLayout ll_2;
    private TextView text_2;

    private int isShowPosition = 0;
    private TimePickerBuilder mTimeDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderStatisticsActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_statistics);
        // Must run before initView and initData, which display and send this value.
        mCurrentDate = RxTimeTool.getCurTimeString(new SimpleDateFormat("yyyy-MM", Locale.getDefault()));
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        date_view = findView(R.id.date, this);
        div_date_view = findView(R.id.div_date);
        triangle_view = findView(R.id.triangle);
        number_view = findView(R.id.number);
        price_view = findView(R.id.price);
        ll_2 = findView(R.id.ll_2);
        text_2 = findView(R.id.text_2);
        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview_order);
        // Pull-to-refresh is off; the list only grows through load-more, and a different month is
        // loaded through the picker.
        mRefreshLayout.setEnableRefresh(false);
        // Advance the page before requesting it; onHttpResponse steps it back if the request
        // fails.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            initData();
        });

        initAdapter();
        date_view.setText(mCurrentDate);
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.order_statistics));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getOrderStatistics();
    }

    private void getOrderStatistics() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("date", mCurrentDate);
        map.put("page", pageIndex);
        map.put("page_size", pageNumber);
        // Request code 0 is the only code onHttpResponse acts on, and the reply comes back to this
        // activity as listener.
        HttpRequest.getOrderStatistics(map, 0, this);
    }


    @Override
    public void initEvent() {


    }


    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<OrderStatisticsData.OrderListBean, BaseViewHolder>(R.layout.item_order_1, mList) {
            @Override
            protected void convert(BaseViewHolder helper, OrderStatisticsData.OrderListBean item) {

                if (item.getOrder_type() == 1){
                    helper.setText(R.id.store_addr, item.getShops_address());
                }else {
                    helper.setText(R.id.store_addr, item.getShops_address());
                }


                // Fills the order_id string template with the order number.
                helper.setText(R.id.order_id, String.format(OrderStatisticsActivity.this.getString(R.string.order_id_1), item.getOrder_no()));
            }
        });

        // Looks up the tapped order by position in mList, which matches the adapter's rows because
        // both share the same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> toActivity(OrderDetailActivity.createIntent(context, mList.get(position).getOrder_id(), true)));
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.date) {

            if (isShowPosition == 0) {

                // Only the year and month columns are shown, matching the "yyyy-MM" value this
                // screen sends.
                mTimeDialog = new TimePickerBuilder(this, this)
                        .setType(new boolean[]{true, true, false, false, false, false});

                // The triangle points up while the picker is open; cancel and onTimeSelect both
                // turn it back down.
                mTimeDialog.addOnCancelClickListener(view -> triangle_view.setImageResource(R.mipmap.triangle_down));
                mTimeDialog.build().show();

                triangle_view.setImageResource(R.mipmap.triangle_up);
            } else {
                isShowPosition = 0;
                div_date_view.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.title_back) {
            this.finish();
        }
    }


    @Override
    public void onTimeSelect(Date date, View v) {

        triangle_view.setImageResource(R.mipmap.triangle_down);


        // Date.getYear counts from 1900 and getMonth from 0, so picking March 2024 gives 124 +
        // 1900 = 2024 and 2 + 1 = 3, padded to "2024-03".
        mCurrentDate = (date.getYear() + 1900) + "-" + String.format("%02d", date.getMonth() + 1);
        LogUtils.e(mCurrentDate);
        date_view.setText(mCurrentDate);
        // Start again at page 1 so the reply clears the previous month's rows instead of appending
        // to them.
        pageIndex = 1;
        initData();
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // Both loading indicators are stopped on every reply, success or failure, so load-more
        // never stays stuck.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(resultJson)) {
            // A failed load-more gives its page back, so the next load-more asks for it again.
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (baseEntity.getCode() != 0) {
            // The floor of 1 matters after a month change: a failed first page leaves pageIndex at
            // 1, not 0. A failed page 3 drops it to 2, so the next load-more asks for page 3
            // again.
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToast(baseEntity.getMsg());
            return;
        }

        if (requestCode == 0) {

            OrderStatisticsData statisticsData = JSON.parseObject(baseEntity.getData().toString(), OrderStatisticsData.class);

            number_view.setText(statisticsData.getOrder_count() + "");


            // Formatted with the default locale's grouping and at most three fraction digits, e.g.
            // 1234.5 becomes "1,234.5" under an English locale.
            price_view.setText(NumberFormat.getInstance().format(statisticsData.getTotal_commision()));


            // Page 1 means a first load or a new month, so the old rows are dropped before adding
            // the new ones.
            if (pageIndex == 1) {
                mList.clear();
            }

            mList.addAll(statisticsData.getOrder_list());

            mAdapter.notifyDataSetChanged();

            // The empty placeholder is attached only when nothing at all has been loaded for the
            // month.
            if (mList.size() == 0) {
                mAdapter.setEmptyView(R.layout.empty_order_statistics, mRecyclerView);
            }
        }
    }
}
