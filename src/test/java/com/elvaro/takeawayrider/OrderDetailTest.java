/*
 * Opens OrderDetailActivity for fixed backend orders and checks its layouts and actions. It covers
 * a transferred takeaway order stepped through to delivery, an errand order's contacts, shop logo
 * and copied number, and a screen whose detail never loaded. Only the first test registers the
 * instance on EventBus, so onOrder records the OrderEvent that the final step posts. Clicks that
 * leave the screen are checked through the intent Robolectric records, which tap reads back.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import com.elvaro.takeawayrider.activity.OrderDetailActivity;
import com.elvaro.takeawayrider.activity.SetActivity;
import com.elvaro.takeawayrider.model.OrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends AppTestBase {
    /**
     * Holds the last OrderEvent received; it stays null unless the test registered itself on
     * EventBus.
     */
    private OrderEvent event;

    @Subscribe
    public void onOrder(OrderEvent e) {
        event = e;
    }

    /** Clicks the view and returns the data of the activity it started. */
    static String tap(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    static OrderDetailActivity open(String id) {
        OrderDetailActivity a = start(OrderDetailActivity.class, OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id));
        // The state label stays empty until the detail reply has been shown.
        waitFor(() -> text(a, R.id.state).length() > 0);
        return a;
    }

    /** A transferred takeaway order: 1004 sends 2, 1005 sends 3, 1006 sends 4 (the backend takes only these); the last step closes, switches Main to tab 4 and pays the income. */
    @Test
    public void transferredTakeawayAdvancesToDelivered() {
        loggedIn();
        EventBus.getDefault().register(this);
        OrderDetailActivity a = open("2004");
        // The _1 include is the takeaway layout and the _2 include is the errand one; only one is
        // visible for a given order.
        View data = a.findViewById(R.id.include_order_data_1), log = a.findViewById(R.id.include_order_progress_1);
        assertEquals(View.VISIBLE, data.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.include_order_data_2).getVisibility());
        assertEquals("鲜果时光", text(data, R.id.shop_name));
        assertEquals("4.5元", text(a, R.id.price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cui).getVisibility());
        assertEquals("滨江路21号", text(data, R.id.user_address));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("骑手已接单", text(log, R.id.item_state_1));
        // The second progress step has not happened yet, so its time is blank.
        assertEquals("", text(log, R.id.item_time_2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_transfer_rider).getVisibility());
        assertEquals("李四", text(a, R.id.tv_origin_rider));
        // The phone link dials the original rider named in tv_origin_rider.
        assertEquals("tel:13800000002", tap(a, a.findViewById(R.id.rl_rider_transfer_tel)));
        String[][] steps = {{"待到店", "确认到店"}, {"待取货", "确认取货"}, {"配送中", "确认送达"}};
        for (String[] step : steps) {
            assertEquals(step[0], text(a, R.id.state));
            assertEquals(step[1], text(a, R.id.bottom));
            a.findViewById(R.id.state_ll).performClick();
            // The last click closes the screen, so a finishing activity also ends the wait.
            waitFor(() -> a.isFinishing() || !text(a, R.id.state).equals(step[0]));
        }
        assertTrue(a.isFinishing());
        assertEquals(4, event.getType());
        assertTrue(text(log, R.id.item_time_3).length() > 0);
        SetActivity set = start(SetActivity.class);
        waitFor(() -> text(set, R.id.price).equals("¥261"));
    }

    /** The errand layout, its two contacts, the shop's call and logo, and the order number copied. */
    @Test
    public void errandShowsBothContactsAndShop() {
        loggedIn();
        OrderDetailActivity a = open("2008");
        View data = a.findViewById(R.id.include_order_data_2);
        assertEquals(View.GONE, a.findViewById(R.id.include_order_data_1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_order_progress_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.include_transfer_rider).getVisibility());
        assertEquals("卫先生  体育馆北门  13700000011", text(data, R.id.user_data_2));
        assertEquals("骑手已取件", text(a.findViewById(R.id.include_order_progress_2), R.id.item_state_2));
        // call_user_1 and call_user_2 dial the two errand contacts; the second number matches the
        // one shown in user_data_2.
        assertEquals("tel:13700000010", tap(a, data.findViewById(R.id.call_user_1)));
        assertEquals("tel:13700000011", tap(a, data.findViewById(R.id.call_user_2)));
        assertEquals("tel:13900000014", tap(a, a.findViewById(R.id.call_store)));
        data.findViewById(R.id.look_shop_logo).performClick();
        Activity photo = next(a);
        assertEquals(BGAPhotoPreviewActivity.class, photo.getClass());
        // The preview receives the logo URL under the EXTRA_PHOTO key, served by the backend on
        // port 8765.
        assertEquals("http://localhost:8765/img/shop_4.png", photo.getIntent().getStringExtra("EXTRA_PHOTO"));
        a.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PT202501150008", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** With no detail loaded (no network), the order's buttons do nothing; back still closes. */
    @Test
    public void buttonsWaitForTheDetail() {
        loggedIn();
        offline();
        OrderDetailActivity a = start(OrderDetailActivity.class, OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "2004"));
        // The network-error toast shows the detail request failed, so nothing is loaded.
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.include_transfer_rider).getVisibility());
        for (int id : new int[]{R.id.copy, R.id.state_ll, R.id.call_store}) a.findViewById(id).performClick();
        // None of the three clicks started an activity, call_store included.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
