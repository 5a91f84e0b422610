/*
 * Base activity whose HTTP callback first runs the library's own handling, then parses each
 * non-empty result as a BaseEntity. When its code equals Constant.disable, it logs out, shows a
 * short disabled-account toast and opens the login screen.
 */
package com.elvaro.takeawayrider.base;

import android.text.TextUtils;

import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.utils.Utils;
import com.tamsiree.rxkit.view.RxToast;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

public abstract class BaseActivity extends zuo.biao.library.base.BaseActivity implements OnHttpResponseListener {

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        if (!TextUtils.isEmpty(resultJson)) {
            BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
            if (baseEntity != null && baseEntity.getCode() == Constant.disable) {
                // isCurrentLogin is true after the first redirect, so later matching responses
                // skip the logout and redirect while it stays set.
                if (!Constant.isCurrentLogin) {
                    Utils.logout(context);
                    RxToast.showToastShort("此账号已被禁用");
                    toActivity(LoginActivity.createIntent(context));
                    Constant.isCurrentLogin = true;
                }
            }
        }

    }
}
