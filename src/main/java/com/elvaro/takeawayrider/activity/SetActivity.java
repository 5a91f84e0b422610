/*
 * Settings screen for a rider: it loads the rider's state and shows the name, online switch,
 * unread message count and balance, and it routes to the statistics, password, language, message,
 * withdrawal and privacy screens. HttpRequest replies arrive in onHttpResponse keyed by request
 * code. Code 0 is the state fetch from initData; codes 1 and 2 are going online and offline, and
 * each re-fetches the state and starts or stops DeskService. Account deletion uses its own
 * callback. mRiderStateData stays null until the first successful fetch.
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

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.model.RiderStateData;
import com.elvaro.takeawayrider.service.DeskService;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.elvaro.takeawayrider.utils.Utils;
import com.tamsiree.rxkit.view.RxToast;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvRegisterId;
    private View ivInfo;
    private ImageView state_img_view;
    private TextView name_view;
    /**
     * Last rider state from request code 0; null until that reply succeeds, and read by the switch
     * and log-out clicks.
     */
    private RiderStateData mRiderStateData;
    private TextView msg_number_view;
    private TextView tvNotification;
    private View llNotification;
    private TextView price_view;
    /**
     * 注销账户
     */
    private View rlAccountDel;
    /**
     * 隐私设置
     */
    private View rlPrivateSet;

    /**
     * Request code for the withdrawal screen; only a RESULT_OK return refreshes the balance.
     */
    public static final int WITHDRAW_CODE = 2;

    public static Intent createIntent(Context context) {
        return new Intent(context, SetActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();

        name_view = findView(R.id.name);
        state_img_view = findView(R.id.state_img, this);

        findView(R.id.order_statistics_ll, this);
        findView(R.id.update_password_ll, this);
        ivInfo = findView(R.id.iv_info, this);
        findView(R.id.switch_language_ll, this);
        tvRegisterId = findView(R.id.tv_register_id);
        findView(R.id.msg_not_ll, this);
        msg_number_view = findView(R.id.msg_number);
        price_view = findView(R.id.price);
        findView(R.id.withdrawal_ll, this);
        findView(R.id.log_out, this);
        //通知权限
        tvNotification = findView(R.id.tv_notification);
        // Must follow the lookup of tvNotification just above, since this call writes to it.
        showNotificationLaunchStatus();
        llNotification = findView(R.id.ll_notification);
        rlAccountDel = findView(R.id.rl_account_del);
        rlPrivateSet = findView(R.id.rl_private_set);
        llNotification.setOnClickListener(v -> openNotificationSetting());
        rlAccountDel.setOnClickListener(v -> showDelAccountDialog());
        rlPrivateSet.setOnClickListener(v -> toActivity(PrivacyActivity.createIntent(context)));

        // Runs after ivInfo and tvRegisterId are found, since it sets both.
        initJGRegisterId();
    }

    /**
     * 注销账户弹窗
     */
    private void showDelAccountDialog() {
        // Confirm sends delAccount; cancel only closes the dialog.
        DialogUIUtils.showAlert(getActivity(), getString(R.string.dialog_2), getString(R.string.dialog_msg_del_account), "",
                "", getString(R.string.sure),
                getString(R.string.cancel), false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("driver_id", MyApplication.getAppContext().getDriver_id());
                        // Request code -1 with its own callback, so this reply never reaches
                        // onHttpResponse.
                        HttpRequest.delAccount(params, -1, (requestCode, resultJson, e) -> {
                            BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
                            // A missing body or non-zero code leaves the rider signed in and on
                            // this screen.
                            if (null == baseEntity || baseEntity.getCode() != 0) {
                                RxToast.showToastShort("服务端数据异常");
                                return;
                            }
                            RxToast.showToast("账号注销成功");
                            // On success the local session is cleared, this screen is closed and
                            // the login screen is opened, in that order.
                            Utils.logout(context);
                            finish();
                            toActivity(LoginActivity.createIntent(context));
                        });
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the notification label after a return from system settings.
        showNotificationLaunchStatus();
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.set));
        mBackView.setOnClickListener(this);
    }

    private void initJGRegisterId() {
        String id = JPushInterface.getRegistrationID(this);
        // A null registration ID is shown as empty text, and the copy icon is hidden whenever the
        // ID is empty.
        tvRegisterId.setText(id == null ? "" : id);
        ivInfo.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        // The progress dialog covers the state fetch, whose reply is request code 0 in
        // onHttpResponse.
        showProgressDialog(R.string.dialog_1);

        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        HttpRequest.getRiderState(map, 0, this);

    }

    public void online() {
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        // Request code 1: on success onHttpResponse re-fetches the state and starts DeskService.
        HttpRequest.online(map, 1, this);
    }

    public void offline() {
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        // Request code 2: on success the state is re-fetched and DeskService is stopped.
        HttpRequest.offline(map, 2, this);
    }

    @Override
    public void initEvent() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_info: {
                // Copies whatever the label shows, which initJGRegisterId set from the JPush
                // registration ID.
                String copyId = tvRegisterId.getText().toString();
                Utils.copyText(this, copyId);
            }
            break;
            case R.id.state_img:
                // rider state not loaded yet
                if (mRiderStateData == null) {
                    break;
                }
                // Status 0 shows the switch closed, so a tap offers to go online; any other value
                // offers to go offline.
                if (mRiderStateData.getOline_status() == 0) {
                    showOnlineDialog();
                } else {
                    showOfflineDialog();
                }
                break;
            case R.id.order_statistics_ll:
                toActivity(OrderStatisticsActivity.createIntent(context));
                break;
            case R.id.update_password_ll:
                toActivity(UpdatePasswordActivity.createIntent(context));
                break;
            case R.id.switch_language_ll:
                toActivity(SwithLanguageActivity.createIntent(context));
                break;
            case R.id.msg_not_ll:
                // Request code 1000; onActivityResult re-fetches the state on any return so the
                // unread count updates.
                toActivity(MsgListActivity.createIntent(context), 1000);
                break;
            case R.id.withdrawal_ll:
                toActivity(BalanceWithdrawalActivity.createIntent(context), WITHDRAW_CODE);
                break;
            case R.id.log_out:
                // Log-out is refused while the last known status is 1. If no state has loaded yet,
                // the dialog still opens.
                if (mRiderStateData != null && mRiderStateData.getOline_status() == 1) {
                    RxToast.showToast(R.string.toast_4);
                    return;
                }

                DialogUIUtils.showAlert(getActivity(), getString(R.string.dialog_2), getString(R.string.dialog_msg_3), "",
                        "", getString(R.string.sure),
                        getString(R.string.cancel), false, true, true, new DialogUIListener() {
                            @Override
                            public void onPositive() {
                                // Confirm clears the session and opens the login screen.
                                Utils.logout(context);
                                toActivity(LoginActivity.createIntent(context));
                            }

                            @Override
                            public void onNegative() {

                            }
                        }).show();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void showOnlineDialog() {

        // The cancel label is passed in the positive slot and the confirm label in the negative
        // slot. The confirming press therefore arrives in onNegative, which calls online().
        DialogUIUtils.showAlert(getActivity(), getString(R.string.dialog_2), getString(R.string.dialog_msg_4), "",
                "", getString(R.string.cancel), getString(R.string.i_got_it), false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        online();
                    }
                }).setBtnColor(R.color.c_333333, R.color.c_ff7a15, R.color.c_333333).show();

    }

    private void showOfflineDialog() {

        // Same button order as showOnlineDialog: the confirming press arrives in onNegative and
        // calls offline().
        DialogUIUtils.showAlert(getActivity(), getString(R.string.dialog_2), getString(R.string.dialog_msg_5), "",
                "", getString(R.string.cancel), getString(R.string.i_got_it), false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        offline();
                    }
                }).setBtnColor(R.color.c_333333, R.color.c_ff7a15, R.color.c_333333).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The message list may have changed the unread count, so the state is re-fetched whatever
        // the result code.
        if (requestCode == 1000) {
            initData();
        } else if (requestCode == WITHDRAW_CODE && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        super.onHttpResponse(requestCode, resultJson, e);
        // Shared by request codes 0, 1 and 2; a failure in any of the three only shows a toast.
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据异常");
            return;
        }
        if (baseEntity.getCode() != 0) {
            RxToast.showToast(baseEntity.getMsg());
            return;
        }

        if (requestCode == 0) {

            // Stored for later clicks; the views below are all filled from this one reply.
            mRiderStateData = JSON.parseObject(baseEntity.getData().toString(), RiderStateData.class);

            name_view.setText(mRiderStateData.getDriver_name());

            if (mRiderStateData.getOline_status() == 0) {
                state_img_view.setImageResource(R.mipmap.switch_close);
            } else {
                state_img_view.setImageResource(R.mipmap.switch_open);
            }

            // The badge appears only for a count above zero: 3 shows "3", and 0 hides it.
            if (mRiderStateData.getIsnums() > 0) {
                msg_number_view.setVisibility(View.VISIBLE);
                msg_number_view.setText(mRiderStateData.getIsnums() + "");
            } else {
                msg_number_view.setVisibility(View.GONE);
            }

            // The balance gets a "¥" prefix and default-locale grouping, e.g. 1234.5 becomes
            // "¥1,234.5" under an English locale.
            price_view.setText("¥" + NumberFormat.getInstance().format(mRiderStateData.getBalance()));
        }

        if (requestCode == 1) {

            // Re-fetching the state updates the switch image from the server's answer rather than
            // assuming the change took effect.
            initData();

            // Started after going online here and stopped after going offline in the branch below.
            startService(new Intent(this, DeskService.class));
        }

        if (requestCode == 2) {
            initData();

            stopService(new Intent(this, DeskService.class));
        }
    }


    /**
     * Same intent choice as on the privacy screen: a manufacturer-specific channel action, then
     * the standard app notification action with SDK-dependent extras, then the app details page if
     * starting either one throws.
     */
    private void openNotificationSetting() {
        try {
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
                // EXTRA_APP_PACKAGE is the standard key from Android 8.0; earlier releases get the
                // "app_package" and "app_uid" extras.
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
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void showNotificationLaunchStatus() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean isOpened = manager.areNotificationsEnabled();
        // The label follows areNotificationsEnabled, the app-level switch; this runs from initView
        // and on every onResume.
        tvNotification.setText(isOpened ? "已开启" : "未开启");
    }
}
