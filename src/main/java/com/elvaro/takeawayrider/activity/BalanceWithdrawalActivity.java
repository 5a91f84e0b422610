/*
 * Shows the rider's balance and withdrawal rules, lets the rider pick one of three withdrawal
 * ways, bind an account to a way, and ask for a withdrawal. initData posts getWithdrawalDetail
 * under request code 0, and onHttpResponse fills the balance, the rules and the three way rows and
 * keeps the driver info that the bind popup prefills from. Tapping withdraw posts the typed amount
 * with the selected type under request code 1; a successful reply sets RESULT_OK and closes the
 * screen. Returning from the bind screen under BIND_CODE runs initData again, so the rows show the
 * new account. The field type holds the selected way, and it is what the withdrawal request sends.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.WithdrawalDetailData;
import com.elvaro.takeawayrider.popup.BindWithdrawalTypePopup;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.tamsiree.rxkit.view.RxToast;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * 余额提现
 */
public class BalanceWithdrawalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * WithdrawalBindActivity is started for this code; the detail reloads when it returns.
     */
    private static final int BIND_CODE = 1;

    private TextView balance_view;
    private TextView withd_descr_view;
    private TextView way_wx_view, way_zfb_view, way_mbei_view;
    private EditText amount_view;

    /**
     * Null until the first detail reply arrives; the bind button does nothing before then, and
     * each popup row reads its prefill from here.
     */
    private WithdrawalDetailData.DriverInfoBean mDriverInfo;
    /**
     * Starts at 1, so WeChat is selected when the screen opens; selectWay keeps it in step with
     * the highlighted view.
     */
    private int type = 1; //1 微信   2 支付宝  3 MBEI

    public static Intent createIntent(Context context) {
        return new Intent(context, BalanceWithdrawalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_withdrawal);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        // Views found with this as the second argument are the ones whose taps reach onClick.
        balance_view = findView(R.id.balance);
        withd_descr_view = findView(R.id.withd_descr);
        way_wx_view = findView(R.id.way_wx, this);
        way_zfb_view = findView(R.id.way_zfb, this);
        way_mbei_view = findView(R.id.way_mbei, this);
        amount_view = findView(R.id.amount);
        findView(R.id.bind_account, this);
        findView(R.id.withdraw, this);
        // Paints the first selection from the default type; it must come after the three way views
        // are found, because selectWay dereferences all of them.
        selectWay(type);
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        TextView mSetView = findView(R.id.title).findViewById(R.id.title_set);
        mTitleView.setText(getResources().getString(R.string.balance_withdrawal));
        mBackView.setOnClickListener(this);
        mSetView.setText(R.string.withdrawal_record);
        mSetView.setVisibility(View.VISIBLE);
        mSetView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        // The driver id cached in MyApplication at login decides whose balance and accounts are
        // loaded.
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        // Request code 0 sends the reply to the detail branch of onHttpResponse, which is also run
        // again after each bind.
        HttpRequest.getWithdrawalDetail(map, 0, this);
    }

    @Override
    public void initEvent() {

    }

    /**
     * The selected way gets the filled background, the other two the frame, as the filters of the
     * withdrawal records do.
     */
    private void selectWay(int type) {
        this.type = type;
        // The array order matches the type codes: index 0 is type 1 (WeChat), 1 is type 2
        // (Alipay), 2 is type 3 (MBEI).
        TextView[] ways = {way_wx_view, way_zfb_view, way_mbei_view};
        for (int i = 0; i < ways.length; i++) {
            // For example, type 2 selects only i == 1, the Alipay view; a type outside 1 to 3
            // would leave all three framed.
            boolean selected = i + 1 == type;
            ways[i].setTextColor(getResources().getColor(selected ? R.color.white : R.color.c_666666));
            ways[i].setBackgroundResource(selected ? R.drawable.bg_ff7a15_5 : R.drawable.frame_ff7a15_5);
        }
    }

    /**
     * A way's row shows its label and the bound account, or 未绑定.
     */
    private String wayText(int label, String account) {
        // An empty or null account gives the label, two spaces, then the not-bound text instead of
        // the account.
        return getString(label) + "  " + (TextUtils.isEmpty(account) ? getString(R.string.not_bound) : account);
    }

    private void showBindPopup() {
        BindWithdrawalTypePopup popup = new BindWithdrawalTypePopup(this);
        // Each row opens the bind screen of its type, prefilled with the account already bound.
        popup.findViewById(R.id.pop_wx).setOnClickListener(v -> {
            popup.dismiss();
            toActivity(WithdrawalBindActivity.createIntent(context, 1, mDriverInfo.getWx_name(),
                    mDriverInfo.getWx_account(), mDriverInfo.getWx_mobile()), BIND_CODE);
        });
        popup.findViewById(R.id.pop_zfb).setOnClickListener(v -> {
            popup.dismiss();
            toActivity(WithdrawalBindActivity.createIntent(context, 2, mDriverInfo.getAlipay_name(),
                    mDriverInfo.getAlipay_account(), mDriverInfo.getAlipay_mobile()), BIND_CODE);
        });
        popup.findViewById(R.id.pop_mbei).setOnClickListener(v -> {
            popup.dismiss();
            // MBEI has no name of its own.
            toActivity(WithdrawalBindActivity.createIntent(context, 3, null,
                    mDriverInfo.getMianbei_account(), mDriverInfo.getMianbei_mobile()), BIND_CODE);
        });
        popup.showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.way_wx:
                selectWay(1);
                break;
            case R.id.way_zfb:
                selectWay(2);
                break;
            case R.id.way_mbei:
                selectWay(3);
                break;
            case R.id.bind_account:
                // detail not loaded yet
                if (mDriverInfo == null) {
                    break;
                }
                showBindPopup();
                break;
            case R.id.withdraw:
                // Only emptiness is checked here; the text is sent as typed, and limits are left
                // to the server's reply.
                String amount = amount_view.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    RxToast.showToast(R.string.hint_amount);
                    return;
                }
                showProgressDialog(R.string.dialog_1);
                Map<String, Object> map = new HashMap<>();
                map.put("driver_id", MyApplication.getAppContext().getDriver_id());
                // The way selected now, 1 to 3, the same codes the withdrawal records use.
                map.put("type", type);
                map.put("amount", amount);
                // Request code 1 sends the reply to the success branch, which closes the screen.
                HttpRequest.withdrawal(map, 1, this);
                break;
            case R.id.title_set:
                toActivity(WithdrawalRecordActivity.createIntent(context));
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bind screen returns no result, so any return reloads the bound accounts.
        if (requestCode == BIND_CODE) {
            initData();
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // A null context is taken as the screen being gone, so nothing is shown.
        if (context == null) {
            return;
        }
        // An empty reply covers a network failure, where HttpRequest passes a null result together
        // with the exception.
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        // A refused withdrawal (over the balance, under the minimum, no bound account) shows the
        // server's message and keeps the screen open.
        if (baseEntity.getCode() != 0) {
            RxToast.showToast(baseEntity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0:
                // data is turned back into a string and parsed a second time into the detail
                // model.
                WithdrawalDetailData data = JSON.parseObject(baseEntity.getData().toString(), WithdrawalDetailData.class);
                mDriverInfo = data.getDriver_info();
                WithdrawalDetailData.WithdInfoBean withdInfo = data.getWithd_info();
                // NumberFormat.getInstance follows the device locale, with grouping and at most
                // three fraction digits; for example 1234.5 shows as ¥1,234.5 in an English
                // locale.
                balance_view.setText("¥" + NumberFormat.getInstance().format(mDriverInfo.getBalance_cny()));
                // The arguments go in the order wa_min_withd, mb_min_withd, withd_num,
                // withd_descr, and the withdrawal_rules format must use them in that order.
                withd_descr_view.setText(getString(R.string.withdrawal_rules, withdInfo.getWa_min_withd(),
                        withdInfo.getMb_min_withd(), withdInfo.getWithd_num(), withdInfo.getWithd_descr()));
                // The rows are rewritten on every detail reply, so a newly bound account appears
                // after the reload.
                way_wx_view.setText(wayText(R.string.wx, mDriverInfo.getWx_account()));
                way_zfb_view.setText(wayText(R.string.zfb, mDriverInfo.getAlipay_account()));
                way_mbei_view.setText(wayText(R.string.mbei, mDriverInfo.getMianbei_account()));
                break;
            case 1:
                // SetActivity reloads the balance on RESULT_OK.
                RxToast.showToast(baseEntity.getMsg());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
