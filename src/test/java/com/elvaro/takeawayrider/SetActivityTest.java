/*
 * Exercises SetActivity (rider data, online switch, logout, account deletion, navigation rows) and
 * PrivacyActivity under Robolectric. Each test checks started activities and services, toasts, the
 * clipboard and the stored driver_id. answer clicks a button of the latest AlertDialog and idles
 * the main looper, so the work posted by the click runs before the next assertion. switchShows
 * compares the resource id Robolectric recorded for the state image's drawable, which tells online
 * from offline.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import com.elvaro.takeawayrider.activity.*;
import com.elvaro.takeawayrider.service.DeskService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zuo.biao.library.util.SPUtils;

public class SetActivityTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean switchShows(SetActivity a, int res) {
        return shadowOf(((ImageView) a.findViewById(R.id.state_img)).getDrawable()).getCreatedFromResId() == res;
    }

    /** The rider's data; online starts DeskService and refuses logout; offline stops it; logout opens Login. */
    @Test
    public void onlineOfflineAndLogout() {
        loggedIn();
        SetActivity a = start(SetActivity.class);
        // Waiting on the name is enough for the rest: name, unread count and balance arrive in the
        // same rider-state reply.
        waitFor(() -> text(a, R.id.name).equals("张三"));
        assertEquals("4", text(a, R.id.msg_number));
        assertEquals("¥256.5", text(a, R.id.price));
        assertEquals("已开启", text(a, R.id.tv_notification));
        // A non-empty id is required so the screen and clipboard checks compare real text.
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        assertEquals(id, text(a, R.id.tv_register_id));
        a.findViewById(R.id.iv_info).performClick();
        assertEquals(id, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // Here the negative button is the one that goes ahead with the toggle; the switch image
        // changes only after the backend answers, hence the wait.
        a.findViewById(R.id.state_img).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> switchShows(a, R.mipmap.switch_open));
        assertEquals(DeskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // While online, logout is refused with a toast and no activity starts.
        a.findViewById(R.id.log_out).performClick();
        assertEquals("请先下线再退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.state_img).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> switchShows(a, R.mipmap.switch_close));
        assertEquals(DeskService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Offline, logout asks for confirmation; the positive button opens LoginActivity and
        // clears driver_id.
        a.findViewById(R.id.log_out).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, next(a).getClass());
        assertEquals("", SPUtils.get(app, "driver_id", ""));
    }

    /** Deleting the account logs out to Login, where the backend no longer knows the rider. */
    @Test
    public void deleteAccount() {
        loggedIn();
        SetActivity a = start(SetActivity.class);
        a.findViewById(R.id.rl_account_del).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> a.isFinishing());
        LoginActivity login = (LoginActivity) next(a);
        type(login, R.id.et_account, "rider01");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.login).performClick();
        // The account no longer exists on the backend, so the old credentials get the
        // wrong-credentials toast.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each entry opens its screen; the notification row opens the system's notification settings. */
    @Test
    public void entriesOpenTheirScreens() {
        loggedIn();
        SetActivity a = start(SetActivity.class);
        // Pairs of row id and the activity class its click must start, checked one by one against
        // the next started intent.
        Object[][] entries = {{R.id.order_statistics_ll, OrderStatisticsActivity.class}, {R.id.update_password_ll, UpdatePasswordActivity.class},
                {R.id.switch_language_ll, SwithLanguageActivity.class}, {R.id.msg_not_ll, MsgListActivity.class},
                {R.id.withdrawal_ll, BalanceWithdrawalActivity.class}, {R.id.rl_private_set, PrivacyActivity.class}};
        for (Object[] e : entries) {
            a.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The notification row opens the system notification settings rather than an app screen.
        a.findViewById(R.id.ll_notification).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** Notifications off shows 未开启; the rows open notification settings and the app's permission page. */
    @Test
    public void privacySettings() {
        // Notifications are turned off in the shadow manager before the screen starts, so the
        // screen reads them as disabled.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PrivacyActivity a = start(PrivacyActivity.class);
        assertEquals("未开启", text(a, R.id.tv_notification));
        a.findViewById(R.id.rl_notification).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Both permission rows open the app details page, addressed by a package: URI built from
        // the app's package name.
        for (int id : new int[]{R.id.jurisdiction_1, R.id.jurisdiction_2}) {
            a.findViewById(id).performClick();
            i = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
            assertEquals("package:" + app.getPackageName(), i.getDataString());
        }
    }
}
