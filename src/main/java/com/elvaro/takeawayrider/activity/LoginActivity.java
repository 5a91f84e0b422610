/*
 * Signs the rider in. onClick checks that both fields are filled, shows a progress dialog and
 * posts account and password under request code 0. onHttpResponse drops empty, unparsable and
 * refused replies, then reads driver_id from the reply's data, keeps it in SPUtils and in
 * MyApplication, clears Constant.isCurrentLogin, opens MainActivity and finishes.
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
import com.elvaro.takeawayrider.base.Constant;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.tamsiree.rxkit.view.RxToast;

import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SPUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText account_view;
    private EditText password_view;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        account_view = findView(R.id.et_account);
        password_view = findView(R.id.et_password);
        // Only the login button reaches onClick; the fields just hold text.
        findView(R.id.login, this);
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.login));
        // Login is the first screen of its task, so there is nothing to go back to.
        mBackView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // An empty field shows its hint as a toast and nothing is sent.
                if (TextUtils.isEmpty(account_view.getText().toString())) {
                    RxToast.showToast(R.string.hint_account);
                    return;
                }
                if (TextUtils.isEmpty(password_view.getText().toString())) {
                    RxToast.showToast(R.string.hint_password);
                    return;
                }
                showProgressDialog(R.string.dialog_1);
                Map<String, Object> map = new HashMap<>();
                // Both values are sent as typed, with no trimming, so leading or trailing spaces
                // go to the server.
                map.put("account", account_view.getText().toString());
                map.put("password", password_view.getText().toString());
                // Request code 0 is the only case onHttpResponse handles.
                HttpRequest.login(map, 0, this);
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // A null context is taken as the screen being gone, so nothing more is done.
        if (context == null) {
            return;
        }
        // An empty reply covers a network failure, where HttpRequest passes a null result.
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        // A refusal (e.g. a wrong password) shows the server's message.
        if (baseEntity.getCode() != 0) {
            RxToast.showToast(baseEntity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0:
                // data is turned back into a string and parsed again to read driver_id as a
                // string.
                String driver_id = JSON.parseObject(baseEntity.getData().toString()).getString("driver_id");
                // Stored for SplashActivity, JReceiver and MyApplication, and cached in memory so a
                // re-login in the same process does not keep the old id.
                SPUtils.put(context, "driver_id", driver_id);
                MyApplication.getAppContext().setDriver_id(driver_id);
                // A later disabled-account reply may log out again.
                Constant.isCurrentLogin = false;
                toActivity(MainActivity.createIntent(context));
                // Finishing removes login from the back stack, so back from MainActivity does not
                // return here.
                finish();
                break;
        }
    }
}
