/*
 * Privacy settings screen that shows whether the app may post notifications and links to system
 * settings pages. The status label is computed in initData and again in every onResume, so
 * returning from the settings page shows the new state. The two jurisdiction rows open the app
 * permission page through PermissionPageManagement. The notification row opens the system
 * notification settings, falling back to the app details page.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.utils.PermissionPageManagement;
import com.tamsiree.rxkit.view.RxToast;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * 隐私设置
 *
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvNotification;
    private View rlNotification;

    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        findView(R.id.jurisdiction_1, this);
        findView(R.id.jurisdiction_2, this);
        //通知权限
        rlNotification = findView(R.id.rl_notification);
        tvNotification = findView(R.id.tv_notification);
        // Only this row opens the notification settings; the status text itself takes no clicks.
        rlNotification.setOnClickListener(v -> openNotificationSetting());
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.private_setting));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showNotificationLaunchStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each return to the screen, since the user may have changed the setting in
        // system settings meanwhile.
        showNotificationLaunchStatus();
    }

    @Override
    public void initEvent() {


    }


    private void showNotificationLaunchStatus() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean isOpened = manager.areNotificationsEnabled();
        // Reflects the app-level notification switch reported by NotificationManagerCompat, shown
        // as one of two fixed labels.
        tvNotification.setText(isOpened?"已开启":"未开启");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.jurisdiction_1:
            // Both rows lead to the same permission page.
            case R.id.jurisdiction_2:
                PermissionPageManagement.ApplicationInfo(context);
                break;
            default:
                break;
        }

    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // Replies are dropped once context is gone. A reply that passes the checks below causes
        // nothing further.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(resultJson)) {
            return;
        }

        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (baseEntity.getCode() != 0) {
            RxToast.showToastShort(baseEntity.getMsg());
            return;
        }

    }

    /**
     * Picks an intent by device and SDK level. Any exception from building or starting it, such as
     * no activity handling the action, falls through to the app details page, whose own
     * startActivity is not guarded.
     */
    private void openNotificationSetting() {
        try {
            // Devices whose manufacturer string equals this value get the per-channel settings
            // action, with both the standard and the "app_package"/"app_uid" extras.
            if ("HUAWEI".equals(Build.MANUFACTURER)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "channelId");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", "channelId");
                startActivity(intent);
            } else {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // From Android 8.0 the standard EXTRA_APP_PACKAGE extra selects the app; older
                // releases get the "app_package" and "app_uid" extras instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                } else {
                    localIntent.putExtra("app_package", getPackageName());
                    localIntent.putExtra("app_uid", getApplicationInfo().uid);
                }
                startActivity(localIntent);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI naming this app selects its details page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }
}
