/*
 * Base fragment with the same disabled-account check as BaseBottomTabActivity. It parses each
 * non-empty HTTP result after the library handling, and on a matching code logs out and opens the
 * login screen once.
 */
package com.elvaro.takeawayrider.base;

import android.text.TextUtils;

import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.utils.Utils;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

public abstract class BaseFragment extends zuo.biao.library.base.BaseFragment implements OnHttpResponseListener {
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        if (!TextUtils.isEmpty(resultJson)) {
            BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
            if (baseEntity != null && (baseEntity.getCode() == Constant.disable || baseEntity.getCode() == Constant.disable_1)) {
                // The shared isCurrentLogin flag also blocks a repeat when an activity handler has
                // already redirected.
                if (!Constant.isCurrentLogin) {
                    Utils.logout(context);
                    toActivity(LoginActivity.createIntent(context));
                    Constant.isCurrentLogin = true;
                }
            }
        }

    }
}
