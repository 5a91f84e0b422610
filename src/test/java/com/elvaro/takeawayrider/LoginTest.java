/*
 * Checks the login screen's checks in order. An empty account and then an empty password are each
 * refused with a toast, and a wrong password is refused once the backend replies. The right
 * password stores the rider id in preferences and in the application object, then moves on to
 * MainActivity while login finishes.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.activity.MainActivity;
import com.elvaro.takeawayrider.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zuo.biao.library.util.SPUtils;

public class LoginTest extends AppTestBase {

    @Test
    public void emptyFieldsThenWrongPasswordThenLogsInToMain() {
        // No rider id is stored at the start, so the later checks show that login set it.
        assertEquals("", MyApplication.getAppContext().getDriver_id());
        LoginActivity login = start(LoginActivity.class);
        EditText account = login.findViewById(R.id.et_account), password = login.findViewById(R.id.et_password);
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        account.setText("rider01");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        password.setText("654321");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("123456");
        login.findViewById(R.id.login).performClick();
        // peekNextStartedActivity leaves the intent queued for next(login) below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RIDER, SPUtils.get(login, "driver_id", ""));
        assertEquals(RIDER, MyApplication.getAppContext().getDriver_id());
        assertEquals(MainActivity.class, next(login).getClass());
        assertTrue(login.isFinishing());
    }
}
