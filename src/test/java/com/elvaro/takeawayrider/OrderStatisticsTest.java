/*
 * Checks the monthly statistics screen: the count, commission and rows for the current month,
 * completed orders opened with customer data hidden, and a month picked in the date dialog that
 * has no deliveries. It also checks paging in steps of 20, where a failed load-more is asked for
 * again. The second test adds orders to the backend's loaded state before the screen starts, so
 * the first request already sees them.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvaro.takeawayrider.activity.OrderDetailActivity;
import com.elvaro.takeawayrider.activity.OrderStatisticsActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderStatisticsTest extends AppTestBase {

    /** This month's count, commission and list; a row opens the completed order with the customer hidden; a month without deliveries shows the empty view. */
    @Test
    public void monthShowsDeliveriesAndOpensCompletedOrder() {
        loggedIn();
        OrderStatisticsActivity a = start(OrderStatisticsActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerview_order);
        // The date label starts at the current month in YearMonth's yyyy-MM form.
        assertEquals(YearMonth.now().toString(), text(a, R.id.date));
        waitFor(() -> text(a, R.id.number).equals("2"));
        assertEquals("17.5", text(a, R.id.price));
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("订单号：PT202501150010", text(list.getChildAt(0), R.id.order_id));
        list.getChildAt(0).performClick();
        OrderDetailActivity d = (OrderDetailActivity) next(a);
        waitFor(() -> text(d, R.id.state).equals("已完成"));
        View data = d.findViewById(R.id.include_order_data_2);
        assertEquals("订单已完成，顾客信息已隐藏", text(data, R.id.user_data_1));
        assertEquals("订单已完成，顾客信息已隐藏", text(data, R.id.user_data_2));
        // The ll_order_complete section stays hidden for an order that is already 已完成.
        assertEquals(View.GONE, d.findViewById(R.id.ll_order_complete).getVisibility());
        list.getChildAt(1).performClick();
        OrderDetailActivity t = (OrderDetailActivity) next(a);
        waitFor(() -> text(t, R.id.state).equals("已完成"));
        assertEquals("订单已完成，顾客信息已隐藏", text(t.findViewById(R.id.include_order_data_1), R.id.user_address));

        a.findViewById(R.id.date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setValue(2000);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a, R.id.number).equals("0"));
        assertTrue(text(a, R.id.date).startsWith("2000-"));
        // With no rows, the list holds a single TextView child, which is the empty view.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof TextView);
        assertEquals("暂无数据", ((TextView) list.getChildAt(0)).getText().toString());
    }

    /** 20 more deliveries this month: 22 in pages of 20; a load-more that failed is asked for again. */
    @Test
    public void loadMoreAfterAFailedOneShowsTheNextPage() throws Exception {
        JSONArray orders = db().getJSONArray("orders");
        JSONObject done = (JSONObject) orders.stream().filter(o -> ((JSONObject) o).getString("order_no").equals("PT202501150010")).findFirst().get();
        for (int i = 0; i < 20; i++) {
            // Each copy gets a new id from 90 to 919, so the month holds 2 + 20 = 22 deliveries.
            JSONObject copy = (JSONObject) done.clone();
            copy.put("order_id", "9" + i);
            orders.add(copy);
        }
        loggedIn();
        OrderStatisticsActivity a = start(OrderStatisticsActivity.class);
        waitFor(() -> MessagesTest.count(a) == 20);
        // The first page shows 20, the failed pull leaves it at 20, and the next pull adds the
        // remaining 2.
        MessagesTest.failedPull(a);
        MessagesTest.pull(a, -400);
        assertEquals(22, MessagesTest.count(a));
    }
}
