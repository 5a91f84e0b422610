/*
 * Base bottom-tab activity whose HTTP callback runs the library handling first, then parses the
 * result as a BaseEntity. For a disabled-account code it logs out and opens the login screen once.
 */
package com.elvaro.takeawayrider.base;

import android.text.TextUtils;

import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.utils.Utils;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

public abstract class BaseBottomTabActivity extends zuo.biao.library.base.BaseBottomTabActivity implements OnHttpResponseListener {

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        if (!TextUtils.isEmpty(resultJson)) {
            BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
            // Either Constant.disable or disable_1 triggers the logout here. Unlike BaseActivity,
            // no toast is shown.
            if (baseEntity != null && (baseEntity.getCode() == Constant.disable || baseEntity.getCode() == Constant.disable_1)) {
                if (!Constant.isCurrentLogin) {
                    Utils.logout(context);
                    toActivity(LoginActivity.createIntent(context));
                    Constant.isCurrentLogin = true;
                }
            }
        }

    }
}
