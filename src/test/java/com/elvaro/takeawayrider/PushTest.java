/*
 * Drives the app's push handling with broadcasts shaped like JPush intents and checks the effect
 * on MainActivity. A received notification reloads the order lists. An opened one starts
 * MainActivity on the tab matching the order status, or LoginActivity once the stored driver_id is
 * gone. RulesTest reuses the static rows helper to wait for the first list to load.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvaro.takeawayrider.activity.*;
import com.elvaro.takeawayrider.utils.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zuo.biao.library.util.SPUtils;

public class PushTest extends AppTestBase {

    /**
     * Counts the adapter rows of the RecyclerView inside the fragment at index tab of
     * main.fragments; that fragment's view must already exist, which is why callers poll it inside
     * waitFor.
     */
    static int rows(MainActivity main, int tab) {
        return ((RecyclerView) main.fragments.get(tab).getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static void push(String action, String json) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to receivers in the app's own package, and the JSON payload
        // travels in the extra.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.EXTRA", json).setPackage(app.getPackageName()));
        waitFor(() -> true);
    }

    @Test
    public void arrivalReloadsListsAndOpeningSwitchesTab() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> rows(main, 0) == 3);
        // the rider takes order 2001 elsewhere: the new-order list on screen is stale until a push arrives
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", RIDER);
        map.put("order_id", "2001");
        map.put("type", 1);
        boolean[] taken = {false};
        HttpRequest.orderStatus(map, 0, (code, json, e) -> taken[0] = json.contains("\"code\":0"));
        waitFor(() -> taken[0]);
        // Still 3 rows: taking the order on the backend does not refresh the screen by itself.
        assertEquals(3, rows(main, 0));
        push("NOTIFICATION_RECEIVED", "{\"type\":\"3\"}");
        waitFor(() -> rows(main, 0) == 2);

        Application app = RuntimeEnvironment.getApplication();
        // Type 4 with order status 1005 must bring the pager to the third tab, index 2.
        push("NOTIFICATION_OPENED", "{\"type\":\"4\",\"order_status\":\"1005\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, main.mViewPager.getCurrentItem());
        // With no stored driver_id, opening a notification leads to LoginActivity and the pager
        // falls back to the first tab.
        SPUtils.remove(app, "driver_id");
        push("NOTIFICATION_OPENED", "{\"type\":\"3\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.mViewPager.getCurrentItem());
    }
}
