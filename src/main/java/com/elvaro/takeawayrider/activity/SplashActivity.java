/*
 * Gates app start on privacy consent, then routes the rider to login or to the main screen.
 * onCreate drops a repeat launch that is not the task root, hides the system bars and checks the
 * stored consent flag. Without consent, a non-cancellable PrivacyAgreementDialog reports the
 * user's choice back through onFinish. Consent, whether stored or just given, leads to jump, which
 * starts push and after two seconds opens LoginActivity when no driver_id is saved, otherwise
 * MainActivity.
 */
package com.elvaro.takeawayrider.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.popup.PrivacyAgreementDialog;

import zuo.biao.library.util.MMKVHelp;
import zuo.biao.library.util.SPUtils;

public class SplashActivity extends BaseActivity implements PrivacyAgreementDialog.OnCallBack {

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that finds the app's task already running is not its root, so finishing here
        // returns to the existing task instead of stacking a second splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ImmersionBar
                .with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();

        checkPrivacyAgreement();
    }

    private void checkPrivacyAgreement() {
        boolean isAgreePrivacy = MMKVHelp.isAgreePrivacy();
        if (!isAgreePrivacy) {
            PrivacyAgreementDialog hintDialog = new PrivacyAgreementDialog(this);
            // Both flags block dismissal, so the dialog closes only through a choice that reaches
            // onFinish.
            hintDialog.setCancelable(false);
            hintDialog.setCanceledOnTouchOutside(false);
            hintDialog.setOnCallBack(this);
            hintDialog.show();
        } else {
            jump();
        }
    }

    private void jump() {
        // Push is initialized only here, and both paths into jump require consent first.
        JPushInterface.init(this);
        mHandler.postDelayed(() -> {
            // The default "" makes a missing driver_id read the same as an empty one, which counts
            // as not logged in.
            if (TextUtils.isEmpty((String) SPUtils.get(SplashActivity.this, "driver_id", ""))) {
                toActivity(LoginActivity.createIntent(SplashActivity.this));
            } else {
                toActivity(MainActivity.createIntent(SplashActivity.this));
            }
            finish();
        }, 2000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A splash closed within the delay opens nothing.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initPermissions() {
    }

    @Override
    public void onFinish(boolean isConfirm) {
        // The answer is stored and passed to JCollectionAuth either way; a refusal then leaves
        // through onBackPressed without opening any screen.
        MMKVHelp.saveAgreePrivacy(isConfirm);
        JCollectionAuth.setAuth(context, isConfirm);
        if (isConfirm) {
            jump();
        } else {
            onBackPressed();
        }
    }
}
