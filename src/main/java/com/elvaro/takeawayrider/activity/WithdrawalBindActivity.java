/*
 * Edits a payout account of one of three kinds (the field comment names WeChat, Alipay and MBEI)
 * and saves it to the server. The caller passes the type plus any current name, account and phone
 * through createIntent. onCreate reads them before initView, which relabels the title, tips and
 * hint for the type and prefills the fields. Save runs bindWithdrawalAccount, which rejects empty
 * fields and then posts them with request code 0; onHttpResponse closes the screen on success.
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
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.tamsiree.rxkit.view.RxToast;

import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

public class WithdrawalBindActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleView;
    private TextView bind_type_view;
    private TextView tips_1_view;
    private TextView tips_2_view;
    private TextView tips_3_view;
    private EditText name_view;
    private EditText account_view;
    private EditText phone_view;
    private TextView hint_view;

    /**
     * Defaults to -1 when the extra is missing. That value, like any outside 1 to 3, skips every
     * branch in initView and leaves the layout labels, but it is still sent as type.
     */
    private int type; //1 微信   2 支付宝  3 MBEI
    private String name;
    private String account;
    private String phone;

    public static Intent createIntent(Context context, int type, String name, String account, String phone) {
        return new Intent(context, WithdrawalBindActivity.class)
                .putExtra("type", type)
                .putExtra("name", name)
                .putExtra("account", account)
                .putExtra("phone", phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_zfb);
        // The extras must be read before initView, which uses type and the three strings.
        type = getIntent().getIntExtra("type", -1);
        name = getIntent().getStringExtra("name");
        account = getIntent().getStringExtra("account");
        phone = getIntent().getStringExtra("phone");
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // initTitle must run first because it assigns mTitleView, which the type branches below
        // write to.
        initTitle();
        bind_type_view = findView(R.id.bind_type);
        tips_1_view = findView(R.id.tips_1);
        tips_2_view = findView(R.id.tips_2);
        tips_3_view = findView(R.id.tips_3);
        name_view = findView(R.id.name);
        account_view = findView(R.id.account);
        phone_view = findView(R.id.phone);
        hint_view = findView(R.id.hint);
        findView(R.id.save, this);
        if (type == 1) {
            mTitleView.setText(getResources().getString(R.string.bind_wx));
            bind_type_view.setText(getResources().getString(R.string.bind_wx));
            tips_1_view.setText(R.string.wx_name);
            tips_2_view.setText(R.string.wx_account);
            hint_view.setText(R.string.tips_4);
        } else if (type == 2) {
            mTitleView.setText(getResources().getString(R.string.bind_zfb));
            bind_type_view.setText(getResources().getString(R.string.bind_zfb));
            tips_1_view.setText(R.string.zfb_name);
            tips_2_view.setText(R.string.zfb_account);
            hint_view.setText(R.string.tips_3);
        } else if (type == 3) {
            mTitleView.setText(getResources().getString(R.string.bind_mbei));
            bind_type_view.setText(getResources().getString(R.string.bind_mbei));
            tips_1_view.setText(R.string.mbei_name);
            tips_2_view.setText(R.string.mbei_account);
            // Only type 3 replaces the hints. The other types keep the layout hints, which also
            // serve as the empty-field messages in bindWithdrawalAccount.
            name_view.setHint(R.string.hint_38);
            account_view.setHint(R.string.hint_39);
            hint_view.setText(R.string.tips_5);
        }
        // When no value was passed the extra is null, and TextView shows null as empty text, so
        // the field starts blank.
        name_view.setText(name);
        account_view.setText(account);
        phone_view.setText(phone);
    }

    public void initTitle() {
        mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    public void bindWithdrawalAccount() {
        String toast = "";
        // Each empty field reports its own hint as the message, checked in field order; for
        // example, an empty account on type 3 shows hint_39.
        if (TextUtils.isEmpty(name_view.getText().toString())) {
            toast = name_view.getHint().toString();
        } else if (TextUtils.isEmpty(account_view.getText().toString())) {
            toast = account_view.getHint().toString();
        } else if (TextUtils.isEmpty(phone_view.getText().toString())) {
            toast = phone_view.getHint().toString();
        }
        if (!TextUtils.isEmpty(toast)) {
            RxToast.showToast(toast);
            return;
        }
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        // The numeric type goes with the account to identify its kind; the phone is sent under the
        // key mobile.
        map.put("type", type);
        map.put("name", name_view.getText().toString());
        map.put("account", account_view.getText().toString());
        map.put("mobile", phone_view.getText().toString());
        HttpRequest.bindWithdrawalAccount(map, 0, this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                bindWithdrawalAccount();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }


    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // A null context ends handling before any toast is shown.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToastShort(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        // A non-zero code is a rejection: its message is shown and the screen stays open for
        // editing. Code 0 on request 0 shows the message and closes.
        if (baseEntity.getCode() != 0) {
            RxToast.showToastShort(baseEntity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0:
                RxToast.showToastShort(baseEntity.getMsg());
                finish();
                break;
        }
    }
}
