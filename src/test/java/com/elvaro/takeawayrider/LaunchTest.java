/*
 * Robolectric tests of the launch path. On first launch the splash shows a privacy dialog.
 * Agreeing stores the agreement and opens Login after a delay. Refusing finishes the splash, and a
 * new launch asks again. The user-agreement link in the dialog opens the web view. The
 * application's own start is checked too: it creates five notification channels with bundled
 * sounds, and it applies the saved language. With privacy agreed and a stored rider, the splash
 * skips the dialog and opens Main.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elvaro.takeawayrider.activity.*;
import com.elvaro.takeawayrider.base.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zuo.biao.library.util.MMKVHelp;
import zuo.biao.library.util.SPUtils;

public class LaunchTest extends AppTestBase {

    @Test
    public void agreeingToPrivacyOpensLoginWithoutStoredRider() {
        SplashActivity splash = start(SplashActivity.class);
        // With no agreement stored, the splash shows the privacy dialog right after setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(MMKVHelp.isAgreePrivacy());
        // The next screen follows a delay: nothing has started after 1900 ms, and the further 100
        // ms, 2000 ms in total, starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity next = next(splash);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingClosesAndAsksAgainNextLaunch_userAgreementOpensWebView() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        // This finds where the user-agreement words sit in the dialog text and clicks the span
        // covering that position, as a tap there would.
        int at = text.toString().indexOf(splash.getString(R.string.text_login_protocol_user_protocol));
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(desc);
        assertEquals(CommonWebViewActivity.class, next(splash).getClass());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Refusing closes the splash and stores no agreement.
        assertFalse(MMKVHelp.isAgreePrivacy());
        start(SplashActivity.class);
        // A later launch builds a new dialog, so a refusal is not remembered.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setupMakesChannelsAndAppliesSavedLanguage_storedRiderGoesToMain() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The channel ids are paired by index with the raw sound each channel must use.
        String[] ids = {"high_system", "high_custom_1", "high_custom_2", "high_custom_3", "high_custom_4"};
        String[] sounds = {"driver_accept_by_admin", "driver_change_by_admin", "driver_eatout", "driver_reminder", "driver_new_order"};
        // The application built these channels in its own onCreate before the test body ran.
        assertEquals(5, nm.getNotificationChannels().size());
        for (int i = 0; i < 5; i++) {
            assertEquals("android.resource://" + app.getPackageName() + "/raw/" + sounds[i], nm.getNotificationChannel(ids[i]).getSound().toString());
            // This also checks that each sound is really bundled, since a URI naming a missing
            // resource would still compare equal.
            assertNotEquals(0, app.getResources().getIdentifier(sounds[i], "raw", app.getPackageName()));
        }
        // next launch: the saved language (Lao) is applied as the app starts
        SPUtils.put(app, "language", 4);
        // Running application setup again reads the language just saved, as a new launch would.
        app.onCreate();
        // With code 4 saved, order_list resolves from the Lao strings.
        assertEquals("ລາຍການອໍເດີ", app.getString(R.string.order_list));
        loggedIn();
        SplashActivity splash = start(SplashActivity.class);
        // loggedIn stored the privacy agreement, so this time no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        // Two seconds covers the delay measured in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class, next(splash).getClass());
    }
}
