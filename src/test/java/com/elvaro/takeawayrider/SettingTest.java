/*
 * Checks how SettingActivity handles the JPush registration id: it is shown, copied to the
 * clipboard with a toast, and the copy icon is hidden once there is no id.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elvaro.takeawayrider.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestBase {

    @Test
    public void showsAndCopiesRegistrationId_hidesCopyWithoutOne() {
        Context app = RuntimeEnvironment.getApplication();
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(id, ((TextView) setting.findViewById(R.id.tv_register_id)).getText().toString());
        setting.findViewById(R.id.iv_info).performClick();
        assertEquals(id, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Clearing this preferences file removes the stored registration id, so a freshly started
        // SettingActivity has none and hides the copy icon.
        app.getSharedPreferences("jpush.stand-in", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(View.GONE, start(SettingActivity.class).findViewById(R.id.iv_info).getVisibility());
    }
}
