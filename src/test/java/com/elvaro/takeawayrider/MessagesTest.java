package com.elvaro.takeawayrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvaro.takeawayrider.activity.MsgListActivity;
import com.elvaro.takeawayrider.activity.MsgSysContentActivity;
import com.elvaro.takeawayrider.activity.MsgSysListActivity;
import com.elvaro.takeawayrider.activity.OrderDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Order and system messages; its static helpers for list screens are shared with WithdrawalTest. */
public class MessagesTest extends AppTestBase {

    /** The list inside the screen's refresh layout. */
    static RecyclerView list(Activity a) {
        ViewGroup layout = a.findViewById(R.id.refreshLayout);
        for (int i = 0; ; i++) if (layout.getChildAt(i) instanceof RecyclerView) return (RecyclerView) layout.getChildAt(i);
    }

    static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** Row i of the screen's list, scrolled into view. */
    static View row(Activity a, int i) {
        RecyclerView list = list(a);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits until the list's refresh and load-more indicators are gone: the reply is shown. */
    static void settle(Activity a) {
        ViewGroup layout = a.findViewById(R.id.refreshLayout);
        waitFor(() -> {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View v = layout.getChildAt(i);
                if (v.isShown() && !(v instanceof RecyclerView)) return false;
            }
            return true;
        });
    }

    /** A finger drag of dy pixels on the list, scrolled to its top (down: refresh) or end (up: load more). */
    static void pull(Activity a, int dy) {
        row(a, dy < 0 ? count(a) - 1 : 0);
        View v = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, 300 + (i == 0 ? 0 : dy), 0));
        settle(a);
    }

    /** A load-more that fails for want of network; the list stays as it was. */
    static void failedPull(Activity a) {
        int before = count(a);
        offline();
        pull(a, -400);
        backOnline();
        assertEquals(before, count(a));
    }

    /** Adds n unread messages of the type to the backend's state, as its operators would. */
    void addMessages(int type, int n) throws Exception {
        JSONArray messages = db().getJSONArray("messages");
        for (int i = 0; i < n; i++) messages.add(new JSONObject(new HashMap<>(Map.of("driver_id", RIDER, "type", type,
                "is_read", 0, "title", "m" + i, "create_time", "2000-01-01 00:00:00"))));
    }

    @Test
    public void orderMessagesShowBadgeOpenOrderAndSystemMessages() {
        loggedIn();
        MsgListActivity a = start(MsgListActivity.class);
        waitFor(() -> count(a) == 3);
        assertEquals("2", text(a, R.id.msg_hint));
        assertEquals("催单提醒", text(row(a, 0), R.id.title));
        row(a, 0).performClick();
        Activity detail = next(a);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        waitFor(() -> text(detail, R.id.order_id).equals("TR202501150004"));
        // reading the system messages clears their badge when the list comes back
        a.findViewById(R.id.sys_msg).performClick();
        IntentForResult sys = shadowOf(a).getNextStartedActivityForResult();
        MsgSysListActivity s = start(MsgSysListActivity.class, sys.intent);
        waitFor(() -> count(s) == 3);
        shadowOf(a).receiveResult(sys.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> a.findViewById(R.id.msg_hint).getVisibility() == View.GONE);
    }

    @Test
    public void orderMessagesPageByTwentyAndRefreshFromPageOne() throws Exception {
        addMessages(0, 20);
        loggedIn();
        MsgListActivity a = start(MsgListActivity.class);
        waitFor(() -> count(a) == 20);
        failedPull(a);
        pull(a, -400);
        assertEquals(23, count(a));
        assertEquals("催单提醒", text(row(a, 0), R.id.title));
        assertEquals("m19", text(row(a, 22), R.id.title));
        // coming back from the system messages reloads from page 1, with no row twice
        a.findViewById(R.id.sys_msg).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> count(a) != 23);
        assertEquals(20, count(a));
        pull(a, -400);
        assertEquals(23, count(a));
        pull(a, 400);
        assertEquals(20, count(a));
    }

    @Test
    public void systemMessagesPageAndOpenTheirRichText() throws Exception {
        addMessages(1, 20);
        loggedIn();
        MsgSysListActivity a = start(MsgSysListActivity.class);
        waitFor(() -> count(a) == 20);
        failedPull(a);
        pull(a, -400);
        assertEquals(23, count(a));
        assertEquals("春节配送补贴", text(row(a, 0), R.id.title));
        row(a, 0).performClick();
        Activity c = next(a);
        assertEquals(MsgSysContentActivity.class, c.getClass());
        assertEquals("春节配送补贴", text(c, R.id.title_text));
        CharSequence shown = ((TextView) c.findViewById(R.id.text)).getText();
        assertTrue(shown.toString().contains("春节期间完成的每一单额外补贴2元"));
        assertFalse(shown.toString().contains("<"));
        assertTrue(((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class).length > 0);
    }
}
