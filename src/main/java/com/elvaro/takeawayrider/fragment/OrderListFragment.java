/*
 * Shows one category of the rider's orders, chosen by the "ident" argument, in a pull-to-refresh
 * list and lets the rider advance an order's status. The list loads once, through lazyLoad and
 * initData, and each later load comes from a pull, from a sticky refresh string arriving over
 * EventBus, or from a return from the detail screen. Each list response comes back to
 * onHttpResponse with request code 0 and replaces the contents of mList, which the adapter shares.
 * A button in the adapter calls showDialog, which sends a status change with its own listener; on
 * success that listener posts an OrderEvent carrying the new state.
 */
package com.elvaro.takeawayrider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.activity.OrderDetailActivity;
import com.elvaro.takeawayrider.adapter.OrderAdapter;
import com.elvaro.takeawayrider.base.BaseFragment;
import com.elvaro.takeawayrider.base.Constant;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.OrderData;
import com.elvaro.takeawayrider.model.OrderEvent;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.elvaro.takeawayrider.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tamsiree.rxkit.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * @类名描述：订单列表
 *
 */

public class OrderListFragment extends BaseFragment  implements OrderAdapter.ButtonClickListener  {

    private RecyclerView mRecyclerView;

    /**
     * pageIndex is only ever set to 1 here and load-more is turned off, so each request asks for
     * the first 50 orders; type stays 0 until lazyLoad reads it from the arguments.
     */
    private int pageIndex = 1, pageNumber = 50, type;

    private boolean mIsFirstLoad = true;// 是否第一次加载数据
    private List<OrderData> mList = new ArrayList<>();
    private OrderAdapter mAdapter;

    public RefreshLayout mRefreshLayout;

    /**
     * Packs the arguments that lazyLoad reads later; type goes under "ident".
     */
    public static OrderListFragment createInstance(String object_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("text",object_id);
        bundle.putInt("ident",type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_order_list);
        initView();
        initEvent();
        return view;
    }

    //懒加载数据
    @Override
    protected void lazyLoad() {
        // Guards against reloading each time the fragment becomes visible again; after the first
        // load, only a refresh reloads.
        if (!mIsFirstLoad)
            return;
        mIsFirstLoad = false;
        if (getArguments() != null){
            type = getArguments().getInt("ident");

        }
        initData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here while the view exists means mRefreshLayout, set in initView, is never
        // null when onEvent runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sticky delivery lets a refresh posted while the fragment was stopped arrive as soon as
     * onStart registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        LogUtils.e("onEvent:" + msg);
        if (Constant.refresh_order_list.equals(msg)) {
            // Removing the sticky event keeps it from being delivered again on the next
            // registration.
            EventBus.getDefault().removeStickyEvent(msg);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initView() {
        mRefreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.recyclerview);

        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Going back to page 1 makes the reload replace the list rather than continue it.
            pageIndex = 1;
            initData();
        });
        mRefreshLayout.setEnableLoadMore(false);
        initAdapter();
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("type", type);
        map.put("page", pageIndex);
        map.put("page_size", pageNumber);
        // Request code 0 sends the response to the list branch of onHttpResponse.
        HttpRequest.getOrderList(map, 0, this);
    }

    /**
     * 修改订单状态
     * @param order_id
     * @param order_type
     */
    public void updateOrderState(String order_id,int order_type) {
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("order_id", order_id);
        int state;
        // The status sent is type + 1 for types 0 to 2 and 4 for any other type; for example, type
        // 1 sends 2.
        if (type == 0) {
            state = 1;
        } else if (type == 1) {
            state = 2;
        } else if (type == 2) {
            state = 3;
        } else {
            state = 4;
        }
        map.put("type", state);
        // A separate listener with code -1 keeps this response out of onHttpResponse, which only
        // parses list data.
        HttpRequest.orderStatus(map, -1, updateOrderStatusListener(order_type));
    }

    private OnHttpResponseListener updateOrderStatusListener(int order_type){
        return (requestCode, resultJson, e) -> {

            // Closing the dialog first means it closes on every exit path below.
            dismissProgressDialog();
            BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
            if (baseEntity == null) {
                RxToast.showToastShort("服务端数据异常");
                return;
            }
            RxToast.showToast(baseEntity.getMsg());
            if (baseEntity.getCode() != 0) {
                return;
            }
            int state;
            // For order_type 2 the state skips 1: type 0 gives 2 and type 1 falls to the else
            // branch and gives 4, while for other order types the state is type + 1 up to 4.
            if (order_type == 2) {
                if (type == 0) {
                    state = 2;
                } else if (type == 2) {
                    state = 3;
                } else {
                    state = 4;
                }

            } else {
                if (type == 0) {
                    state = 1;
                } else if (type == 1) {
                    state = 2;
                } else if (type == 2) {
                    state = 3;
                } else {
                    state = 4;
                }
            }
            OrderEvent orderEvent = new OrderEvent(OrderEvent.ORDER_BUTTON_EVENT, state);
            EventBus.getDefault().post(orderEvent);
        };
    }

    @Override
    public void initEvent() {

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new OrderAdapter(context, mList, this));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转到订单详情
            if (type != 0) {
                // Request code 1000 is what onActivityResult matches to refresh the list on
                // return, whatever the result code.
                toActivity(OrderDetailActivity.createIntent(context, mList.get(position).getOrder_id()), 1000);
            }
        });
    }


    //点击确定按钮
    @Override
    public void showDialog(String order_id,int order_type) {
        updateOrderState(order_id,order_type);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // Both are finished before any check, so the spinner stops even when the response is empty
        // or an error.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        // A non-zero code leaves the current list as it is and shows the server message.
        if (baseEntity.getCode() != 0) {
            RxToast.showToast(baseEntity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0: //订单列表
                try {
                    // If parsing fails, or data is null, the exception is caught before clear() runs,
                    // so the previous list stays on screen and a toast tells of the bad data.
                    List<OrderData> orderList = JSON.parseArray(baseEntity.getData().toString(), OrderData.class);
                    mList.clear();
                    if (orderList != null) {
                        mList.addAll(orderList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty layout is set only when the new list has no orders.
                    if (mList.size() == 0) {
                        mAdapter.setEmptyView(R.layout.empty_order_layout, mRecyclerView);
                    }
                } catch (Exception ex) {
                    RxToast.showToastShort("服务端数据异常");
                }
                break;
        }
    }


}
