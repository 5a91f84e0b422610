/*
 * Tests MainActivity's five order tabs against the backend's orders: which order numbers each tab
 * lists, which rows open the detail, and how tapping a row's state button advances the order and
 * switches the pager. The static helpers are shared with MainHandlersTest. main logs a rider in
 * and waits for the update offer, while rows, row and show read a tab's list through the
 * fragment's RecyclerView children. The tall h3000dp screen matters because only laid-out children
 * are read.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaro.takeawayrider.activity.MainActivity;
import com.elvaro.takeawayrider.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zuo.biao.library.util.SPUtils;

/** The order tabs of MainActivity and advancing an order from its list. */
@Config(qualifiers = "h3000dp")
public class OrderTabsTest extends AppTestBase {

    /** Main of the given rider, storage granted; returns once the update offer is shown. */
    static MainActivity main(String rider) {
        loggedIn();
        SPUtils.put(RuntimeEnvironment.getApplication(), "driver_id", rider);
        // Storage is granted up front, so no permission prompt comes before the update offer this
        // method waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return main;
    }

    static ViewGroup list(MainActivity main, int tab) {
        // getView is null until the tab's fragment has created its view.
        return main.fragments.get(tab).getView().findViewById(R.id.recyclerview);
    }

    /** The order numbers the tab shows, "-" for the empty view. */
    static String rows(MainActivity main, int tab) {
        StringBuilder s = new StringBuilder();
        ViewGroup list = list(main, tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.number);
            s.append(number == null ? "-" : number.getText());
        }
        return s.toString();
    }

    static View row(MainActivity main, int tab, String number) {
        ViewGroup list = list(main, tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.number);
            if (n != null && n.getText().toString().equals(number)) return list.getChildAt(i);
        }
        // Fails the test, naming the tab, when no laid-out row carries that number.
        throw new AssertionError(number + " not on tab " + tab);
    }

    static void show(MainActivity main, int tab, String rows) {
        main.mViewPager.setCurrentItem(tab);
        // Waits for the exact sequence, order included.
        waitFor(() -> rows(main, tab).equals(rows));
    }

    @Test
    public void tabsListTheStagesAndOpenDetailsExceptOnFirstTab() {
        MainActivity main = main(RIDER);
        String[] titles = main.getResources().getStringArray(R.array.order_state);
        assertEquals(5, main.mViewPager.getAdapter().getCount());
        assertEquals(titles[3], main.mViewPager.getAdapter().getPageTitle(3));
        waitFor(() -> rows(main, 0).equals("#2#1#3"));
        // takeaway row with the customer, errand row with both parties
        assertEquals("王先生  幸福小区3栋502  13700000001", ((TextView) row(main, 0, "#1").findViewById(R.id.user_address)).getText());
        assertEquals("钱女士  人民医院门诊楼  13700000003", ((TextView) row(main, 0, "#2").findViewById(R.id.user_data_2)).getText());
        row(main, 0, "#1").performClick();
        // A row on the first tab starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        show(main, 1, "#4");
        row(main, 1, "#4").performClick();
        Activity detail = next(main);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertEquals("2004", detail.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void takingNewOrderMovesItToTheNextTab() {
        MainActivity main = main(RIDER);
        waitFor(() -> rows(main, 0).equals("#2#1#3"));
        row(main, 0, "#1").findViewById(R.id.state_ll).performClick();
        // Taking #1 switches the pager to tab 1, where #1 now lists before #4.
        waitFor(() -> main.mViewPager.getCurrentItem() == 1 && rows(main, 1).equals("#1#4"));
        // the first tab is stale until pulled down
        assertEquals("#2#1#3", rows(main, 0));
        View refresh = main.fragments.get(0).getView();
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 10 to 400 on the fragment's root triggers its pull-to-refresh,
        // after which #1 is gone from tab 0.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        waitFor(() -> rows(main, 0).equals("#2#3"));
    }

    /** The state each tab sends, and the tab switched to after it, for takeaway (#1 #4 #5 #7) and errand (#2 #6 #8) orders. */
    @Test
    public void eachTabSendsItsStateAndSwitchesByOrderType() {
        MainActivity main = main(RIDER);
        String[][] cases = {
                // tab, its rows, order tapped, tab switched to, that tab's rows (the backend's, newest paid first)
                {"0", "#2#1#3", "#2", "2", "#2#6#5"},
                {"1", "#4", "#4", "2", "#2#4#6#5"},
                {"2", "#2#4#6#5", "#6", "3", "#6#7#8"},
                {"2", "#2#4#5", "#5", "3", "#6#5#7#8"},
                {"3", "#6#5#7#8", "#8", "4", "#8#10#9#11"},
                {"3", "#6#5#7", "#7", "4", "#7#8#10#9#11"}};
        // The cases share one activity and build on each other: #2, taken in the first case, is
        // why tab 2 lists #2 in the third. Their order must therefore stay as it is.
        for (String[] c : cases) {
            int tab = Integer.parseInt(c[0]), to = Integer.parseInt(c[3]);
            show(main, tab, c[1]);
            row(main, tab, c[2]).findViewById(R.id.state_ll).performClick();
            waitFor(() -> main.mViewPager.getCurrentItem() == to && rows(main, to).equals(c[4]));
        }
        // refused (the first tab still shows #2, taken before): the server's message, no switch
        row(main, 0, "#2").findViewById(R.id.state_ll).performClick();
        waitFor(() -> "当前订单状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        // The pager stays on tab 4, where the last case left it.
        assertEquals(4, main.mViewPager.getCurrentItem());
        // Tab 1 now shows only the empty view, since its #4 has moved on to tab 2.
        show(main, 1, "-");
    }
}
