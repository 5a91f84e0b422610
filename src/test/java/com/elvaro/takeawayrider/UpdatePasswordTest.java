/*
 * Tests UpdatePasswordActivity against the backend. A valid change finishes the screen, and the
 * new password then logs in. The client-side checks fire in a fixed order before any request is
 * sent, and a wrong old password shows the server's message.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.activity.MainActivity;
import com.elvaro.takeawayrider.activity.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdatePasswordTest extends AppTestBase {

    /** A changed password closes the screen, and the backend then logs in with the new one. */
    @Test
    public void newPasswordLogsIn() {
        loggedIn();
        UpdatePasswordActivity a = start(UpdatePasswordActivity.class);
        type(a, R.id.edit_1, "123456");
        type(a, R.id.edit_2, "654321");
        type(a, R.id.edit_3, "654321");
        a.findViewById(R.id.confirm).performClick();
        waitFor(a::isFinishing);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "rider01");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Old, new and confirmation empty, then new != confirmation, each stops before the request; a wrong old password shows the server's message. */
    @Test
    public void checksInOrderThenServerMessage() {
        loggedIn();
        UpdatePasswordActivity a = start(UpdatePasswordActivity.class);
        String[] toasts = {"请输入原密码", "请输入新密码", "请再次输入新密码", "两次输入的新密码不一致"};
        // ids[0] is never used: step 0 clicks with every field empty, and step i types the text of
        // i into field i. At step 3 the new password is "2" and the confirmation "3", so they
        // differ.
        int[] ids = {0, R.id.edit_1, R.id.edit_2, R.id.edit_3};
        for (int i = 0; i < 4; i++) {
            if (i > 0) type(a, ids[i], "" + i);
            a.findViewById(R.id.confirm).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // With new password and confirmation both "3", the local checks pass and the request goes
        // out with old password "1", which the backend rejects.
        type(a, R.id.edit_2, "3");
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
