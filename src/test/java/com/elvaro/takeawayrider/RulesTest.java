/*
 * Checks rules shared across screens. JSON parsing gives null on bad text. The activity base and
 * the fragment base react to backend codes 10045 and 10046 by clearing the stored driver_id and
 * opening LoginActivity. Screens handle an HTML reply with a toast instead of crashing.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvaro.takeawayrider.activity.*;
import com.elvaro.takeawayrider.base.Constant;
import com.elvaro.takeawayrider.fragment.OrderListFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SPUtils;

public class RulesTest extends AppTestBase {

    /**
     * A minimal backend-shaped reply with only code and msg, enough for the screens' response
     * handlers.
     */
    private static String reply(int code) {
        return "{\"code\":" + code + ",\"msg\":\"x\"}";
    }

    /**
     * The stored driver_id; an empty string means logged out.
     */
    private static String rider() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "driver_id", "");
    }

    @Test
    public void jsonGivesNullOnBadText() {
        // null, empty text and a truncated object must each give null from all three parse calls
        // rather than throw.
        for (String bad : new String[]{null, "", "{\"code\":"}) {
            assertNull(JSON.parseObject(bad, BaseEntity.class));
            assertNull(JSON.parseObject(bad));
            assertNull(JSON.parseArray(bad, BaseEntity.class));
        }
    }

    @Test
    public void activityBaseLogsOutOnceOn10045Only() {
        loggedIn();
        // Rider 10002 becomes the logged-in one; the backend answers its first request from
        // SetActivity with 10045, which triggers the logout checked below.
        SPUtils.put(RuntimeEnvironment.getApplication(), "driver_id", "10002");
        SetActivity set = start(SetActivity.class);
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        // the base's toast, then the screen's own with the server's message
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("此账号已被禁用", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, next(set).getClass());
        assertEquals("", rider());
        // A second 10045 after the logout starts nothing, so the base logs out once, not on every
        // such reply.
        set.onHttpResponse(0, reply(10045), null);
        assertNull(shadowOf(set).getNextStartedActivity());
        // Constant.isCurrentLogin is reset before logging in again; 10046 then neither starts an
        // activity nor clears driver_id in the activity base, unlike the fragment base below.
        Constant.isCurrentLogin = false;
        loggedIn();
        set.onHttpResponse(0, reply(10046), null);
        assertNull(shadowOf(set).getNextStartedActivity());
        assertEquals(RIDER, rider());
    }

    @Test
    public void fragmentBaseLogsOutOn10045And10046() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> PushTest.rows(main, 0) == 3);
        OrderListFragment list = (OrderListFragment) main.fragments.get(0);
        // Each code starts from the same state: the flag is reset and the rider logged in again
        // before the reply is fed to the fragment.
        for (int code : new int[]{10045, 10046}) {
            Constant.isCurrentLogin = false;
            loggedIn();
            list.onHttpResponse(0, reply(code), null);
            assertEquals("", rider());
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    /** An HTML page in place of the backend's JSON: each screen shows a toast and stays, none crashes. */
    @Test
    public void htmlRepliesShowAToastAndNoScreenCrashes() throws Exception {
        // htmlReplies makes every backend reply an HTML page; MainActivity must show both error
        // toasts and stay open.
        htmlReplies();
        loggedIn();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowToast.showedToast("服务端数据格式异常") && ShadowToast.showedToast("服务端数据异常"));
        assertFalse(main.isFinishing());
        for (Class<? extends Activity> screen : List.of(SetActivity.class, MsgListActivity.class, MsgSysListActivity.class,
                OrderStatisticsActivity.class, WithdrawalRecordActivity.class, OrderDetailActivity.class)) {
            // The toast log is cleared per screen so each wait sees only that screen's toast.
            ShadowToast.reset();
            Activity a = start(screen);
            waitFor(() -> ShadowToast.showedToast("服务端数据异常"));
            assertFalse(a.isFinishing());
        }
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "rider01");
        type(login, R.id.et_password, "123456");
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.showedToast("服务端数据异常"));
        // A login whose reply cannot be read must not move on to another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
