/*
 * Collects the old password and a new one typed twice, checks them locally, and sends them to the
 * server for the logged-in driver. onClick validates the three fields in order, shows a progress
 * dialog and calls HttpRequest.updatePassword with request code 0. The reply arrives in
 * onHttpResponse, which closes the screen only on a success code and otherwise leaves it open with
 * the server's message.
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

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_1;
    private EditText edit_2;
    private EditText edit_3;

    public static Intent createIntent(Context context) {
        return new Intent(context, UpdatePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        edit_1 = findView(R.id.edit_1);
        edit_2 = findView(R.id.edit_2);
        edit_3 = findView(R.id.edit_3);
        findView(R.id.confirm, this);
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.update_password));
        mBackView.setOnClickListener(this);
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
            case R.id.confirm:
                // An empty toast means every check passed. The checks run in field order and stop
                // at the first problem: an empty old password with mismatched new ones reports
                // toast_6 alone.
                String toast = "";
                if (TextUtils.isEmpty(edit_1.getText().toString())) {
                    toast = getString(R.string.toast_6);
                } else if (TextUtils.isEmpty(edit_2.getText().toString())) {
                    toast = getString(R.string.toast_7);
                } else if (TextUtils.isEmpty(edit_3.getText().toString())) {
                    toast = getString(R.string.toast_8);
                } else if (!edit_2.getText().toString().equals(edit_3.getText().toString())) {
                    toast = getString(R.string.toast_5);
                }
                if (!TextUtils.isEmpty(toast)) {
                    RxToast.showToast(toast);
                    return;
                }
                showProgressDialog(R.string.dialog_1);
                Map<String, Object> map = new HashMap<>();
                // The driver id comes from the application object, so a driver must be logged in;
                // the confirmation is sent as cfm_psw alongside new_psw.
                map.put("driver_id", MyApplication.getAppContext().getDriver_id());
                map.put("old_psw", edit_1.getText().toString());
                map.put("new_psw", edit_2.getText().toString());
                map.put("cfm_psw", edit_3.getText().toString());
                // Request code 0 is the value onHttpResponse switches on to recognise this reply.
                HttpRequest.updatePassword(map, 0, this);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // The superclass call comes before every early return, so whatever it does runs on each
        // outcome, errors included.
        super.onHttpResponse(requestCode, resultJson, e);
        // An empty body gets the generic http_error_1; the exception e is not read here.
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            // Shows a fixed Chinese message when the body does not parse into a BaseEntity.
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        // A non-zero code is a rejection: its message is shown and the screen stays open for
        // another try. Code 0 shows the server message and closes.
        if (baseEntity.getCode() != 0) {
            RxToast.showToast(baseEntity.getMsg());
            return;
        }
        switch (requestCode) {
            case 0:
                RxToast.showToast(baseEntity.getMsg());
                finish();
                break;
        }
    }
}
