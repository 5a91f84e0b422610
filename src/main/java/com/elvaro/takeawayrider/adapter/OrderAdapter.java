/*
 * Binds order rows in two layouts, chosen by each OrderData's item type: 1 uses the takeaway
 * layout and 2 the errand layout. convert dispatches on the view type. Each binder fills in the
 * shop and address text and derives the status label from the order's type. It also toggles the
 * call, reminder, transfer and completion views, and sets click handlers that dial numbers through
 * Utils, preview the shop logo, or pass the order id and order type to the ButtonClickListener.
 */
package com.elvaro.takeawayrider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.model.OrderData;
import com.elvaro.takeawayrider.utils.Utils;

import java.text.NumberFormat;
import java.util.List;

public class OrderAdapter extends BaseMultiItemQuickAdapter<OrderData, BaseViewHolder> {

    private Context context;
    /**
     * Receives taps on the status area. It is called without a null check.
     */
    private ButtonClickListener listener;

    public OrderAdapter(Context context, List<OrderData> data, ButtonClickListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;

        // 1: takeaway order, 2: errand order
        addItemType(1, R.layout.item_order);
        addItemType(2, R.layout.item_order_run);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderData item) {
        // Only the types registered in the constructor are bound. Any other view type leaves the
        // row untouched.
        switch (helper.getItemViewType()) {
            case 1:
                setTakeawayData(helper, item);
                break;
            case 2:
                setRunData(helper, item);
                break;
        }
    }

    private void setTakeawayData(BaseViewHolder helper, OrderData item) {
        TextView call_user = helper.getView(R.id.call_user);
        TextView call_store = helper.getView(R.id.call_store);
        TextView state = helper.getView(R.id.state);
        TextView cui = helper.getView(R.id.cui);
        TextView tvTransfer = helper.getView(R.id.tv_transfer);
        View llComplete = helper.getView(R.id.ll_complete);
        TextView tvGoodsDining = helper.getView(R.id.tv_goods_dining);
        TextView tvDownOrder = helper.getView(R.id.tv_down_order);
        TextView tvMemo = helper.getView(R.id.tv_memo);//备注
        View rlRemark = helper.getView(R.id.rl_remark);

        helper.setText(R.id.number, "#" + item.getOrder_sort());
        // NumberFormat uses the default locale, so 1234.5 shows as "1,234.5" in an English locale,
        // followed by the yuan string.
        helper.setText(R.id.price, NumberFormat.getInstance().format(item.getDriver_income()) + context.getString(R.string.yuan));
        helper.setText(R.id.shop_name, item.getShops_info().getShops_name());
        helper.setText(R.id.shop_address, item.getShops_info().getShops_address());
        helper.setText(R.id.user_address, item.getAddress_info().getName() + "  " + item.getAddress_info().getAddress() + "  " + item.getAddress_info().getMobile());

        // Status mapping: type 0 gives state_4, 1 gives state_1, 2 gives state_2, and any other
        // value gives state_3.
        String stateText;
        if (item.getType() == 0) {
            stateText = context.getString(R.string.order_show_state_4);
        } else if (item.getType() == 1) {
            stateText = context.getString(R.string.order_show_state_1);
        } else if (item.getType() == 2) {
            stateText = context.getString(R.string.order_show_state_2);
        } else {
            stateText = context.getString(R.string.order_show_state_3);
        }
        state.setText(stateText);

        if (item.getType() == 0) {
            call_store.setVisibility(View.GONE);
        } else {
            call_store.setVisibility(View.VISIBLE);
        }

        // The user call button appears only for types outside 0 to 2.
        if (item.getType() == 0 || item.getType() == 1 || item.getType() == 2) {
            call_user.setVisibility(View.GONE);
        } else {
            call_user.setVisibility(View.VISIBLE);
        }

        if (item.getIs_reminder() == 1) {
            cui.setVisibility(View.VISIBLE);
        } else {
            cui.setVisibility(View.GONE);
        }
        OrderData.OriginDriver originDriver = item.getOrigin_driver();
        // The transfer tag shows whenever the order carries an origin driver.
        tvTransfer.setVisibility(originDriver == null ? View.GONE : View.VISIBLE);

        // The completion controls are hidden only for type 4.
        llComplete.setVisibility(item.getType() == 4 ? View.GONE : View.VISIBLE);
        //out_dinner_status是否已出餐 0 未出餐 其他已出餐时间取meal_time字段
        String dinnerStatus = item.getOut_dinner_status();
        String deliveryTimeText;
        // Only the exact string "0" counts as not yet served. A null or any other value takes the
        // meal-time branch. The expected time is derived by Utils from the receiving time and the
        // shop's dining-out time.
        if ("0".equals(dinnerStatus)) {
            String receivingTime = item.getReceiving_time();
            String diningTime = item.getShops_info().getDining_out_time();
            String expectDiningTime = Utils.getExpectDiningTime(receivingTime, diningTime);
            deliveryTimeText = expectDiningTime.concat(" ").concat("预计出餐");
        } else {
            // A null meal time becomes an empty string, so the text reads " 已出餐" rather than "null
            // 已出餐".
            String mealTime = (item.getMeal_time() == null) ? "" : item.getMeal_time();
            deliveryTimeText = mealTime + " " + "已出餐";
        }
        tvGoodsDining.setText(deliveryTimeText);

        String payText = (item.getPay_time() != null) ? item.getPay_time() : "";
        tvDownOrder.setText("用户下单时间 ".concat(payText));

        String memo = item.getMemo();
        // The remark row needs a non-empty memo and a type other than 0.
        if (!TextUtils.isEmpty(memo) && item.getType() != 0) {
            rlRemark.setVisibility(View.VISIBLE);
            tvMemo.setText(memo);
        } else {
            rlRemark.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because row views are recycled. Each lambda
        // captures the item currently bound to the row.
        helper.getView(R.id.look_shop_logo).setOnClickListener(v -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
            photoPreviewIntentBuilder.previewPhoto(item.getShops_info().getPicture_logo());

            context.startActivity(photoPreviewIntentBuilder.build());
        });
        helper.getView(R.id.state_ll).setOnClickListener(view -> listener.showDialog(item.getOrder_id(), item.getOrder_type()));
        call_user.setOnClickListener(view -> Utils.showCallPhone(context, item.getAddress_info().getMobile()));
        call_store.setOnClickListener(view -> Utils.showCallPhone(context, item.getShops_info().getMobile()));
    }

    /**
     * Errand rows carry two contacts. user_data_1 and call_user_1 use the plain address fields,
     * while user_data_2 and call_user_2 use the _s fields.
     */
    private void setRunData(BaseViewHolder helper, OrderData item) {
        TextView state = helper.getView(R.id.state);
        TextView cui = helper.getView(R.id.cui);
        TextView tvTransfer = helper.getView(R.id.tv_transfer);
        TextView call_store = helper.getView(R.id.call_store);
        View llRunComplete = helper.getView(R.id.ll_run_complete);

        helper.setText(R.id.number, "#" + item.getOrder_sort());
        helper.setText(R.id.price, NumberFormat.getInstance().format(item.getDriver_income()) + context.getString(R.string.yuan));
        helper.setText(R.id.shop_name, item.getShops_info().getShops_name());
        helper.setText(R.id.shop_address, item.getShops_info().getShops_address());
        helper.setText(R.id.user_data_1, (item.getAddress_info().getName() + "  " + item.getAddress_info().getAddress() + "  " + item.getAddress_info().getMobile()));
        helper.setText(R.id.user_data_2, (item.getAddress_info().getName_s() + "  " + item.getAddress_info().getAddress_s() + "  " + item.getAddress_info().getMobile_s()));

        String stateText;
        // Unlike takeaway rows, types 1 and 2 share the state_5 label here.
        if (item.getType() == 0) {
            stateText = context.getString(R.string.order_show_state_4);
        } else if (item.getType() == 1) {
            stateText = context.getString(R.string.order_show_state_5);
        } else if (item.getType() == 2) {
            stateText = context.getString(R.string.order_show_state_5);
        } else {
            stateText = context.getString(R.string.order_show_state_3);
        }
        state.setText(stateText);

        if (item.getType() == 0) {
            call_store.setVisibility(View.GONE);
        } else {
            call_store.setVisibility(View.VISIBLE);
        }

        if (item.getIs_reminder() == 1) {
            cui.setVisibility(View.VISIBLE);
        } else {
            cui.setVisibility(View.GONE);
        }
        OrderData.OriginDriver originDriver = item.getOrigin_driver();
        tvTransfer.setVisibility(originDriver == null ? View.GONE : View.VISIBLE);

        helper.getView(R.id.look_shop_logo).setOnClickListener(view -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
            photoPreviewIntentBuilder.previewPhoto(item.getShops_info().getPicture_logo());

            context.startActivity(photoPreviewIntentBuilder.build());
        });
        helper.getView(R.id.call_user_1).setOnClickListener(view -> Utils.showCallPhone(context, item.getAddress_info().getMobile()));
        helper.getView(R.id.call_user_2).setOnClickListener(view -> Utils.showCallPhone(context, item.getAddress_info().getMobile_s()));
        helper.getView(R.id.state_ll).setOnClickListener(view -> listener.showDialog(item.getOrder_id(), item.getOrder_type()));
        call_store.setOnClickListener(view -> Utils.showCallPhone(context, item.getShops_info().getMobile()));
        // Same rule as takeaway rows: the completion area is hidden only for type 4.
        llRunComplete.setVisibility(item.getType()==4?View.GONE:View.VISIBLE);
    }

    /**
     * Implemented by the screen that owns the list, to act on a tapped order's status area.
     */
    public interface ButtonClickListener {
        void showDialog(String order_id, int order_type);
    }
}
