/*
 * Exercises MainActivity's handlers against the backend: the online toggle and its confirm dialog,
 * the update check with its storage prompt and its optional or forced offer, logout of riders the
 * backend rejects, tab switching from push events, double back to exit, and the delayed push
 * alias. Most tests get the screen through OrderTabsTest.main, which returns once the update offer
 * is up. Dialog buttons are clicked directly, and the main looper is idled so their handlers run
 * before asserting.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.activity.MainActivity;
import com.elvaro.takeawayrider.model.JGPushEvent;
import com.elvaro.takeawayrider.service.DeskService;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zuo.biao.library.util.SPUtils;

/** MainActivity's online state, update check and other handlers. */
public class MainHandlersTest extends AppTestBase {

    @Test
    public void goingOnlineFromTheDialogChangesTheServerAndStartsDeskService() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = OrderTabsTest.main(RIDER);
        TextView button = main.findViewById(R.id.update);
        // The 上线接单 label marks the offline state the test starts from.
        waitFor(() -> button.getText().equals("上线接单"));
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前处于离线状态，是否上线接单？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消: nothing sent (no progress shown)
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is still the latest one, so cancelling opened no other dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Here the negative button confirms, and the label turns to 刷新订单 once the change goes
        // through.
        waitFor(() -> button.getText().equals("刷新订单"));
        assertEquals(DeskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void newerVersionAsksForStorageThenOffersTheUpdate() {
        // Storage is not granted here, unlike in OrderTabsTest.main, so PermissionX shows its
        // explanation dialog before the offer.
        loggedIn();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString().contains("存储卡权限"));
        ask.findViewById(com.permissionx.guolindev.R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric records the request without answering it, so the result is fed back by hand
        // with two grants.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle());
        assertEquals("1. 订单列表显示更清晰\n2. 修复已知问题", shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens a view intent on the download URL the backend reports, on the
        // same port 8765.
        assertEquals("http://localhost:8765/download/rider.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Optional (status 0): refusing keeps Main; forced (status 1, set in the backend's loaded state): refusing finishes it. */
    @Test
    public void refusingOnlyTheForcedUpdateFinishesMain() throws Exception {
        MainActivity main = OrderTabsTest.main(RIDER);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // The backend's state is changed in place before the second launch, so only the new
        // MainActivity sees version 1 as forced.
        db().getJSONObject("versions").getJSONObject("1").put("status", 1);
        MainActivity again = start(MainActivity.class);
        // A different dialog object means the second activity's offer has appeared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    /** A disabled rider (10045, the activity base) and one the backend does not know (401, the sticky InvalidEvent). */
    @Test
    public void disabledOrUnknownRiderIsLoggedOutToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        for (String rider : new String[]{"10002", "99999"}) {
            MainActivity main = OrderTabsTest.main(rider);
            // Each pass stores a different rider id through OrderTabsTest.main and expects the app
            // to clear it and open LoginActivity.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class, next(main).getClass());
            assertEquals("", SPUtils.get(app, "driver_id", ""));
        }
    }

    @Test
    public void pushOpenedSwitchesTabByTypeAndOrderStatus() {
        MainActivity main = OrderTabsTest.main(RIDER);
        // Each row is push type, order status (null for none) and expected tab. For example, type
        // 4 with status 1005 must leave the pager on tab 2, while type 4 with 1004 gives tab 1.
        // Cases run in order on one activity, and the assert message names the failing pair.
        String[][] cases = {{"2", null, "2"}, {"4", "1004", "1"}, {"5", "1006", "3"}, {"4", "1005", "2"}, {"3", null, "0"},
                {"5", "1004", "1"}, {"4", "1007", "1"}, {"1", "1006", "1"}, {"5", "1002", "0"}};
        for (String[] c : cases) {
            JGPushEvent event = new JGPushEvent(c[0]);
            event.setOrderStatus(c[1]);
            EventBus.getDefault().post(event);
            assertEquals(c[0] + "/" + c[1], Integer.parseInt(c[2]), main.mViewPager.getCurrentItem());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = OrderTabsTest.main(RIDER);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // System.exit would end the JVM running the tests, so this SecurityManager turns the exit
        // into a SecurityException. Its checkPermission allows everything else, including putting
        // the previous manager back in finally.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            main.dispatchKeyEvent(back);
            // Reached only if the second back press did not call System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(host);
        }
    }

    @Test
    public void pushAliasIsSetFiveSecondsAfterStart() {
        // The alias is a static field, so it is cleared first to keep a value from an earlier test
        // from satisfying the check.
        JPushInterface.alias = null;
        OrderTabsTest.main(RIDER);
        // After 4900 ms the alias is still unset, and 100 ms more sets it, pinning the delay to
        // 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(JPushInterface.alias);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("test_" + RIDER, JPushInterface.alias);
    }
}
