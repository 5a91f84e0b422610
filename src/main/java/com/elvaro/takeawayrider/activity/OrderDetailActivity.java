/*
 * Shows one order's detail for the current driver and lets the driver advance its delivery status.
 * The order_id and isComplete flag come from the intent. initData sends request 0, and
 * onHttpResponse stores the parsed result in mOrderDetailData. setData then fills the shared
 * header and switches between a takeaway pair and an errand pair of included layouts, based on
 * order_type. Tapping the status row has two outcomes. For an order that is not complete,
 * updateOrderState sends request 1, and a success either reloads the detail or closes the screen
 * and posts an OrderEvent. For a completed order, the tap calls the shop instead. Click handling
 * waits until the first detail has loaded.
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

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.OrderDetailData;
import com.elvaro.takeawayrider.model.OrderEvent;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.elvaro.takeawayrider.utils.Utils;
import com.tamsiree.rxkit.view.RxToast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * 描述: 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent and sent with both the detail request and the status request.
     */
    private String order_id;
    /**
     * Defaults to false when the extra is absent. When true, the status row calls the shop instead
     * of advancing the order, and customer details are masked.
     */
    private boolean isComplete;

    private TextView state_view;
    private TextView number_view;
    private TextView price_view;
    private View llOrderComplete;
    private TextView all_price_view;
    private TextView order_id_view;
    private TextView date_view;
    private TextView cui_view;
    private TextView bottom_view;

    private RecyclerView recyclerview;//订单详情recyclerview

    //转单信息
    private View includeTransferRider;
    /**
     * Row that dials the driver the order was transferred from. The number shown beside it is
     * filled in by initRiderTransfer.
     */
    private View rlRiderTransferTel;
    private TextView tvPhone;
    private TextView tvOriginRider;

    private View include_order_data_1, include_order_progress_1;      //外卖订单数据
    private View include_order_data_2, include_order_progress_2;      //跑腿订单数据
    private TextView call_store_view;
    private BaseQuickAdapter<OrderDetailData.OrderGoodsBean, BaseViewHolder> mAdapter;
    private List<OrderDetailData.OrderGoodsBean> mList = new ArrayList<>();

    /**
     * Null until the first successful request 0, and replaced on each reload. setData, the click
     * handlers and the status mapping all read from it.
     */
    private OrderDetailData mOrderDetailData;

    /**
     * Leaves isComplete out, so the screen opens in its active, updatable mode.
     */
    public static Intent createIntent(Context context, String order_id) {
        return new Intent(context, OrderDetailActivity.class).putExtra("order_id", order_id);
    }

    public static Intent createIntent(Context context, String order_id, boolean isComplete) {
        return new Intent(context, OrderDetailActivity.class).putExtra("order_id", order_id).putExtra("isComplete", isComplete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        order_id = getIntent().getStringExtra("order_id");
        isComplete = getIntent().getBooleanExtra("isComplete", false);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        state_view = findView(R.id.state);
        number_view = findView(R.id.number);
        price_view = findView(R.id.price);
        llOrderComplete = findView(R.id.ll_order_complete);
        includeTransferRider = findViewById(R.id.include_transfer_rider);
        tvOriginRider = findView(R.id.tv_origin_rider);
        rlRiderTransferTel = findView(R.id.rl_rider_transfer_tel);
        tvPhone = findView(R.id.tv_phone);
        recyclerview = findView(R.id.recyclerview);
        all_price_view = findView(R.id.all_price);
        order_id_view = findView(R.id.order_id);
        findView(R.id.copy, this);
        date_view = findView(R.id.date);
        findView(R.id.state_ll, this);
        cui_view = findView(R.id.cui);
        bottom_view = findView(R.id.bottom);
        call_store_view = findView(R.id.call_store, this);
        rlRiderTransferTel.setOnClickListener(v -> {
            //转单-联系订单原接单骑手
            OrderDetailData.OriginDriver originDriver = mOrderDetailData.getOrigin_driver();
            if (originDriver == null) {
                return;
            }
            Utils.showCallPhone(context, originDriver.getMobile());
        });
        initAdapter();
    }

    /**
     * The transfer block is visible only when origin_driver is present. The name and phone are
     * written only when non-null, so a missing field keeps the view's existing text.
     */
    private void initRiderTransfer() {
        OrderDetailData.OriginDriver originDriver = mOrderDetailData.getOrigin_driver();
        includeTransferRider.setVisibility(originDriver == null ? View.GONE : View.VISIBLE);
        if (originDriver != null && originDriver.getMobile() != null) {
            tvPhone.setText(originDriver.getMobile());
        }
        if (originDriver != null && originDriver.getName() != null) {
            tvOriginRider.setText(originDriver.getName());
        }
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.order_detail));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("order_id", order_id);
        HttpRequest.getOrderDetail(map, 0, this);
    }

    /**
     * Maps the current status to the step code sent as "type": 1004 goes to 2, 1005 to 3 and 1006
     * to 4. For example, an order at 1005 sends type 3. Any other status sends -1. The response
     * arrives as request code 1.
     */
    public void updateOrderState() {
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        map.put("order_id", order_id);
        int state = -1;
        if (mOrderDetailData.getStatus() == 1004) {
            state = 2;
        } else if (mOrderDetailData.getStatus() == 1005) {
            state = 3;
        } else if (mOrderDetailData.getStatus() == 1006) {
            state = 4;
        }
        map.put("type", state);
        HttpRequest.orderStatus(map, 1, this);
    }

    @Override
    public void initEvent() {

    }

    private void initAdapter() {
        // Each row shows the name, a quantity such as "x3", and the price formatted in the device
        // locale. Quantities above 1 are coloured with c_f14f4f to set them apart from single
        // items.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(mAdapter = new BaseQuickAdapter<OrderDetailData.OrderGoodsBean, BaseViewHolder>(R.layout.item_order_goods, mList) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailData.OrderGoodsBean item) {
                helper.setText(R.id.name, item.getGoods_name());
                helper.setText(R.id.number, "x" + item.getGoods_num());
                helper.setText(R.id.price, "¥ " + NumberFormat.getInstance().format(item.getGoods_price()));
                if (item.getGoods_num() > 1) {
                    helper.setTextColor(R.id.number, getResources().getColor(R.color.c_f14f4f));
                } else {
                    helper.setTextColor(R.id.number, getResources().getColor(R.color.c_333333));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Until a detail has loaded, only the back button acts.
        if (mOrderDetailData == null && view.getId() != R.id.title_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.copy:
                Utils.copyText(context, mOrderDetailData.getOrder_no());
                break;
            case R.id.state_ll:
                // The same row has two jobs: it advances active orders and calls the shop for
                // completed ones.
                if (!isComplete) {
                    updateOrderState();
                } else {
                    Utils.showCallPhone(context, mOrderDetailData.getShops_info().getMobile());
                }
                break;
            case R.id.call_store:    //店铺
                Utils.showCallPhone(context, mOrderDetailData.getShops_info().getMobile());
                break;
            // Both takeaway and errand screens use the address's primary mobile for these buttons.
            case R.id.call_user:     //用户  外卖
            case R.id.call_user_1:   //用户  跑腿
                Utils.showCallPhone(context, mOrderDetailData.getAddress_info().getMobile());
                break;
            case R.id.call_user_2:   //用户  跑腿
                // Errand orders carry a second contact, read from the "_s" fields.
                Utils.showCallPhone(context, mOrderDetailData.getAddress_info().getMobile_s());
                break;
            case R.id.look_shop_logo:
                // Opens a full-screen preview of the shop's logo image.
                BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
                photoPreviewIntentBuilder.previewPhoto(mOrderDetailData.getShops_info().getPicture_logo());
                startActivity(photoPreviewIntentBuilder.build());
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // On an empty, unparsable or rejected response, a toast is shown and mOrderDetailData
        // keeps its previous value.
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity entity = JSON.parseObject(resultJson, BaseEntity.class);
        if (entity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (entity.getCode() != 0) {
            RxToast.showToast(entity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0:   // 获取订单详情
                mOrderDetailData = JSON.parseObject(entity.getData().toString(), OrderDetailData.class);
                setData();
                break;
            case 1:   // 修改订单状态
                // The status checked here is the one held before the update, because the detail
                // has not been reloaded yet. If it was 1006, which sends type 4, the screen closes
                // and posts ORDER_BUTTON_EVENT with 4. Otherwise the detail is fetched again to
                // show the new status.
                if (mOrderDetailData.getStatus() == 1006) {
                    finish();
                    OrderEvent orderEvent = new OrderEvent(OrderEvent.ORDER_BUTTON_EVENT, 4);
                    EventBus.getDefault().post(orderEvent);
                } else {
                    initData();
                }
                break;
        }
    }

    private void setData() {
        state_view.setText(mOrderDetailData.getStatus_tit());
        // For example, an order_sort of 15 is shown as "#15".
        number_view.setText("#" + mOrderDetailData.getOrder_sort());
        price_view.setText(NumberFormat.getInstance().format(mOrderDetailData.getDriver_income()) + getString(R.string.yuan));
        all_price_view.setText("¥ " + NumberFormat.getInstance().format(mOrderDetailData.getReal_pay_price()));
        // The adapter's list is refilled in place, so the goods rows follow each reload.
        mList.clear();
        mList.addAll(mOrderDetailData.getOrder_goods());
        mAdapter.notifyDataSetChanged();
        order_id_view.setText(mOrderDetailData.getOrder_no());
        date_view.setText(mOrderDetailData.getCreate_time());
        if (mOrderDetailData.getIs_reminder() == 1) {
            cui_view.setVisibility(View.VISIBLE);
        } else {
            cui_view.setVisibility(View.GONE);
        }
        // These four included views are looked up again on each setData call. They are only
        // assigned here, before the branch below uses them.
        include_order_data_1 = findView(R.id.include_order_data_1);
        include_order_progress_1 = findView(R.id.include_order_progress_1);
        include_order_data_2 = findView(R.id.include_order_data_2);
        include_order_progress_2 = findView(R.id.include_order_progress_2);
        // The completion row is hidden only for status 1007.
        llOrderComplete.setVisibility(mOrderDetailData.getStatus() == 1007 ? View.GONE : View.VISIBLE);
        // An order_type of 1 is a takeaway order, and every other value uses the errand layouts.
        // For takeaway orders, the bottom text depends on status: 1004 gives order_show_state_1,
        // 1005 gives order_show_state_2, and anything else gives order_show_state_3.
        if (mOrderDetailData.getOrder_type() == 1) {
            //设置底部
            bottom_view.setText(mOrderDetailData.getStatus() == 1004 ? getString(R.string.order_show_state_1)
                    : (mOrderDetailData.getStatus() == 1005 ? getString(R.string.order_show_state_2) : getString(R.string.order_show_state_3)));
            include_order_data_1.setVisibility(View.VISIBLE);             //外卖
            include_order_progress_1.setVisibility(View.VISIBLE);         //外卖
            include_order_data_2.setVisibility(View.GONE);                //跑腿
            include_order_progress_2.setVisibility(View.GONE);            //跑腿
            setTakeawayData();                                            //设置数据
        } else {
            include_order_data_1.setVisibility(View.GONE);                //外卖
            include_order_progress_1.setVisibility(View.GONE);            //外卖
            include_order_data_2.setVisibility(View.VISIBLE);             //跑腿
            include_order_progress_2.setVisibility(View.VISIBLE);         //跑腿
            //设置底部
            bottom_view.setText(mOrderDetailData.getStatus() == 1005 ? getString(R.string.order_show_state_5) : getString(R.string.order_show_state_3));
            setRunData();                                                 //设置数据
        }

        initRiderTransfer();
    }

    /**
     * Reads delivery_log entries 0 through 3, so the log needs at least four entries, and
     * shops_info and address_info must be present. A time is written only when it is non-empty,
     * leaving the layout's text otherwise. Each status is written regardless.
     */
    private void setTakeawayData() {
        TextView store_name_view = include_order_data_1.findViewById(R.id.shop_name);
        TextView store_addr_view = include_order_data_1.findViewById(R.id.shop_address);
        include_order_data_1.findViewById(R.id.look_shop_logo).setOnClickListener(this);
        TextView user_addr_view = include_order_data_1.findViewById(R.id.user_address);
        include_order_data_1.findViewById(R.id.call_user).setOnClickListener(this);
        TextView item_time_1_view = include_order_progress_1.findViewById(R.id.item_time_1);
        TextView item_time_2_view = include_order_progress_1.findViewById(R.id.item_time_2);
        TextView item_time_3_view = include_order_progress_1.findViewById(R.id.item_time_3);
        TextView item_time_4_view = include_order_progress_1.findViewById(R.id.item_time_4);
        TextView item_state_1_view = include_order_progress_1.findViewById(R.id.item_state_1);
        TextView item_state_2_view = include_order_progress_1.findViewById(R.id.item_state_2);
        TextView item_state_3_view = include_order_progress_1.findViewById(R.id.item_state_3);
        TextView item_state_4_view = include_order_progress_1.findViewById(R.id.item_state_4);
        store_name_view.setText(mOrderDetailData.getShops_info().getShops_name());
        store_addr_view.setText(mOrderDetailData.getShops_info().getShops_address());
        user_addr_view.setText(mOrderDetailData.getAddress_info().getAddress());
        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(0).getCreate_time())) {
            item_time_1_view.setText(mOrderDetailData.getDelivery_log().get(0).getCreate_time());
        }
        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(1).getCreate_time())) {
            item_time_2_view.setText(mOrderDetailData.getDelivery_log().get(1).getCreate_time());
        }
        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(2).getCreate_time())) {
            item_time_3_view.setText(mOrderDetailData.getDelivery_log().get(2).getCreate_time());
        }
        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(3).getCreate_time())) {
            item_time_4_view.setText(mOrderDetailData.getDelivery_log().get(3).getCreate_time());
        }
        item_state_1_view.setText(mOrderDetailData.getDelivery_log().get(0).getOrder_status());
        item_state_2_view.setText(mOrderDetailData.getDelivery_log().get(1).getOrder_status());
        item_state_3_view.setText(mOrderDetailData.getDelivery_log().get(2).getOrder_status());
        item_state_4_view.setText(mOrderDetailData.getDelivery_log().get(3).getOrder_status());
        // This runs after setData has set the bottom text, so for completed orders "contact
        // merchants" replaces it. The customer address is also masked, and the separate call-shop
        // button is hidden.
        if (isComplete) {
            user_addr_view.setText(R.string.hide_user_data);
            bottom_view.setText(R.string.contact_merchants);
            call_store_view.setVisibility(View.GONE);
        }
    }

    /**
     * Errand variant that reads only delivery_log entries 0 through 2, so three entries are
     * enough. Each contact line joins name, address and mobile with two spaces, for example "name
     * address  mobile".
     */
    private void setRunData() {
        TextView store_name_view = include_order_data_2.findViewById(R.id.shop_name);
        TextView store_addr_view = include_order_data_2.findViewById(R.id.shop_address);
        include_order_data_2.findViewById(R.id.look_shop_logo).setOnClickListener(this);
        TextView user_data_1_view = include_order_data_2.findViewById(R.id.user_data_1);
        include_order_data_2.findViewById(R.id.call_user_1).setOnClickListener(this);
        TextView user_data_2_view = include_order_data_2.findViewById(R.id.user_data_2);
        include_order_data_2.findViewById(R.id.call_user_2).setOnClickListener(this);
        TextView item_time_1_view = include_order_progress_2.findViewById(R.id.item_time_1);
        TextView item_time_2_view = include_order_progress_2.findViewById(R.id.item_time_2);
        TextView item_time_3_view = include_order_progress_2.findViewById(R.id.item_time_3);
        TextView item_state_1_view = include_order_progress_2.findViewById(R.id.item_state_1);
        TextView item_state_2_view = include_order_progress_2.findViewById(R.id.item_state_2);
        TextView item_state_3_view = include_order_progress_2.findViewById(R.id.item_state_3);

        store_name_view.setText(mOrderDetailData.getShops_info().getShops_name());
        store_addr_view.setText(mOrderDetailData.getShops_info().getShops_address());
        user_data_1_view.setText(mOrderDetailData.getAddress_info().getName() + "  " + mOrderDetailData.getAddress_info().getAddress() + "  " + mOrderDetailData.getAddress_info().getMobile());
        user_data_2_view.setText(mOrderDetailData.getAddress_info().getName_s() + "  " + mOrderDetailData.getAddress_info().getAddress_s() + "  " + mOrderDetailData.getAddress_info().getMobile_s());

        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(0).getCreate_time())) {
            item_time_1_view.setText(mOrderDetailData.getDelivery_log().get(0).getCreate_time());
        }
        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(1).getCreate_time())) {
            item_time_2_view.setText(mOrderDetailData.getDelivery_log().get(1).getCreate_time());
        }
        if (!TextUtils.isEmpty(mOrderDetailData.getDelivery_log().get(2).getCreate_time())) {
            item_time_3_view.setText(mOrderDetailData.getDelivery_log().get(2).getCreate_time());
        }
        item_state_1_view.setText(mOrderDetailData.getDelivery_log().get(0).getOrder_status());
        item_state_2_view.setText(mOrderDetailData.getDelivery_log().get(1).getOrder_status());
        item_state_3_view.setText(mOrderDetailData.getDelivery_log().get(2).getOrder_status());
        // Masks both contact lines and overrides the bottom text set earlier in setData, as the
        // takeaway variant does.
        if (isComplete) {
            user_data_1_view.setText(R.string.hide_user_data);
            user_data_2_view.setText(R.string.hide_user_data);
            bottom_view.setText(R.string.contact_merchants);
            call_store_view.setVisibility(View.GONE);
        }
    }

}
