/*
 * Shows the rider's withdrawal records in a paged, pull-to-refresh list, filtered by a start and
 * end date sent with each request. initView sets the default range to the current month, and
 * onCreate then loads page 1 through initData. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it, and both go through initData with request code 0. onHttpResponse then replaces or
 * extends mList, the same list the adapter draws from. The Today, 7-day and 30-day buttons and the
 * month picker each rewrite start_date and end_date, restyle the buttons, and call autoRefresh to
 * reload from page 1.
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.WithdrawalRecordData;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.elvaro.takeawayrider.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tamsiree.rxkit.view.RxToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * @describe 提现记录
 */
public class WithdrawalRecordActivity extends BaseActivity implements View.OnClickListener, OnHttpResponseListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, WithdrawalRecordActivity.class);
    }

    public RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<WithdrawalRecordData, BaseViewHolder> mAdapter;
    /**
     * The adapter is built over this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private List<WithdrawalRecordData> mList = new ArrayList<>();
    /**
     * pageIndex is 1-based. pageNumber is both the page_size sent to the server and the threshold
     * for detecting the last page.
     */
    private int pageIndex = 1, pageNumber = 20;

    private TextView select_date_view, today_view, day_7_view, day_30_view;

    /**
     * Filled once in initView from the device clock. mMonth is Calendar's 0-based month, so it
     * needs +1 wherever it is shown or sent.
     */
    private int mYear, mMonth, mDay;
    /**
     * Strings in yyyy-MM-dd form, sent as start_time and end_time. Every filter button and the
     * month picker overwrite both before refreshing.
     */
    private String start_date, end_date;

    private TimePickerView mTimePicker;

    private SimpleDateFormat mSimpleDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        initView();
        // initView must run first because it sets start_date and end_date, which initData puts
        // into the request.
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        select_date_view = findView(R.id.select_date, this);
        today_view = findView(R.id.today, this);
        day_7_view = findView(R.id.day_7, this);
        day_30_view = findView(R.id.day_30, this);

        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview);

        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // A refresh always starts over from the first page, and onHttpResponse clears mList
            // when pageIndex is 1.
            pageIndex = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request. If the response fails, onHttpResponse steps
            // it back down so the same page is asked for again.
            pageIndex++;
            initData();
        });

        initAdapter();
        // Builds "year-MM" from Calendar's 0-based month. For example, month index 2 is shown as
        // "-03".
        select_date_view.setText(mYear + "-" + String.format("%02d", mMonth + 1));
        start_date = select_date_view.getText().toString() + "-01";
        // The day part comes from Utils.getMonthOfDay, given the year and the 1-based month. The
        // format-then-parseInt round trip yields the plain integer mMonth + 1.
        end_date = select_date_view.getText().toString() + "-" + Utils.getMonthOfDay(mYear, Integer.parseInt(String.format("%02d", mMonth + 1)));

        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.withdrawal_record));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();

        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("page", pageIndex);
        map.put("page_size", pageNumber);

        map.put("start_time", start_date);
        map.put("end_time", end_date);

        // Request code 0 is the only code the switch in onHttpResponse handles.
        HttpRequest.getWithdrawalRecord(map, 0, this);
    }

    @Override
    public void initEvent() {

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<WithdrawalRecordData, BaseViewHolder>(R.layout.item_withdrawal_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawalRecordData item) {
                helper.setText(R.id.number, String.format(getString(R.string.withdrawal_number), item.getWithdraw_no()));
                helper.setText(R.id.status, item.getStatus_tit());
                helper.setText(R.id.type, item.getType_tit());
                helper.setText(R.id.date, item.getCreate_time());
                // The amount is shown with a leading minus sign and the yuan string appended.
                helper.setText(R.id.price, "-" + item.getAmount() + getString(R.string.yuan));
            }
        });
        // Opens the detail screen and passes it the record at the tapped position in mList.
        mAdapter.setOnItemClickListener((adapter, view, position) -> toActivity(WithdrawalDetailActivity.createIntent(context, mList.get(position))));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.select_date:
                showTimeDialog();
                break;
            case R.id.today:
                // Today highlights its own button and outlines the other two. Both ends of the
                // range become today's date.
                today_view.setTextColor(getResources().getColor(R.color.white));
                today_view.setBackgroundResource(R.drawable.bg_ff7a15_5);
                day_7_view.setTextColor(getResources().getColor(R.color.c_666666));
                day_7_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
                day_30_view.setTextColor(getResources().getColor(R.color.c_666666));
                day_30_view.setBackgroundResource(R.drawable.frame_ff7a15_5);

                start_date = mSimpleDateFormat.format(new Date());
                end_date = mSimpleDateFormat.format(new Date());
                // autoRefresh fires the refresh listener, which resets pageIndex to 1 and calls
                // initData. That is why the dates must be assigned before this call.
                mRefreshLayout.autoRefresh();
                break;
            case R.id.day_7:
                today_view.setTextColor(getResources().getColor(R.color.c_666666));
                today_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
                day_7_view.setTextColor(getResources().getColor(R.color.white));
                day_7_view.setBackgroundResource(R.drawable.bg_ff7a15_5);
                day_30_view.setTextColor(getResources().getColor(R.color.c_666666));
                day_30_view.setBackgroundResource(R.drawable.frame_ff7a15_5);

                // The start comes from Utils.getOurSelData with offset -6, or -29 for the 30-day
                // button. The end is today, formatted with mSimpleDateFormat.
                start_date = Utils.getOurSelData(-6);
                end_date = mSimpleDateFormat.format(new Date());
                mRefreshLayout.autoRefresh();
                break;
            case R.id.day_30:
                today_view.setTextColor(getResources().getColor(R.color.c_666666));
                today_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
                day_7_view.setTextColor(getResources().getColor(R.color.c_666666));
                day_7_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
                day_30_view.setTextColor(getResources().getColor(R.color.white));
                day_30_view.setBackgroundResource(R.drawable.bg_ff7a15_5);

                start_date = Utils.getOurSelData(-29);
                end_date = mSimpleDateFormat.format(new Date());
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    private void showTimeDialog() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // The picker offers months from the same month last year up to the current month, always
        // day 1, and opens on the current month.
        startDate.set(mYear - 1, mMonth, 1);
        endDate.set(mYear, mMonth, 1);
        mTimePicker = new TimePickerBuilder(this, (date, v) -> {
            // Date.getYear counts years from 1900 and getMonth is 0-based, which is why +1900 and
            // +1 are added before building "yyyy-MM".
            select_date_view.setText(date.getYear() + 1900 + "-" + String.format("%02d", (date.getMonth() + 1)));
            start_date = select_date_view.getText().toString() + "-01";
            end_date = select_date_view.getText().toString() + "-" + Utils.getMonthOfDay(date.getYear() + 1900, date.getMonth() + 1);

            mRefreshLayout.autoRefresh();

            // A picked month is not one of the quick ranges, so all three buttons go back to the
            // outlined style.
            today_view.setTextColor(getResources().getColor(R.color.c_666666));
            today_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
            day_7_view.setTextColor(getResources().getColor(R.color.c_666666));
            day_7_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
            day_30_view.setTextColor(getResources().getColor(R.color.c_666666));
            day_30_view.setBackgroundResource(R.drawable.frame_ff7a15_5);
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .build();
        mTimePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 re-requests with whatever pageIndex and date range are current, without
        // resetting to page 1.
        if (requestCode == 1000) {
            initData();
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // Stops early when the inherited context is null, before any view is touched.
        if (context == null) {
            return;
        }

        // Both are finished on every response so that whichever spinner is running stops, even on
        // failure.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        if (TextUtils.isEmpty(resultJson)) {
            // A failed load-more gives its page back, so the next load-more asks for it again.
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort(R.string.http_error_1);
            return;
        }

        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        // Code 0 means success. Any other code rolls the page back and shows the server's message.
        if (baseEntity.getCode() != 0) {
            pageIndex = Math.max(1, pageIndex - 1);
            RxToast.showToastShort(baseEntity.getMsg());
            return;
        }

        switch (requestCode) {
            case 0:
                // The data field is turned back into JSON text and parsed as an array of records.
                List<WithdrawalRecordData> list = JSON.parseArray(baseEntity.getData().toString(), WithdrawalRecordData.class);
                // Page 1 replaces the list and later pages append to it.
                if (pageIndex == 1) {
                    mList.clear();
                }
                if (list != null) {
                    mList.addAll(list);
                    // A short page ends paging. For example, 13 rows with a page size of 20
                    // disables load-more. A full page of 20 leaves it enabled, even if the next
                    // page turns out empty.
                    if (list.size() < pageNumber) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mAdapter.notifyDataSetChanged();

                // The empty placeholder is set only when no records remain after the merge.
                if (mList.size() == 0) {
                    mAdapter.setEmptyView(R.layout.empty_record_layout, mRecyclerView);
                }
                break;
        }
    }
}
