/*
 * Drives the withdrawal flow end to end. It binds an Alipay account, withdraws from the balance
 * and finds the record and its detail. It checks the bind screen's labels and field order, then
 * the record list's filters (today, 7 and 30 days, a chosen month) with paging and an empty view.
 * Screens started for a result are opened from the intent their caller recorded, and results go
 * back by hand through receiveResult; count, row, pull, failedPull and settle come from
 * MessagesTest.
 */
package com.elvaro.takeawayrider;

import static com.elvaro.takeawayrider.MessagesTest.count;
import static com.elvaro.takeawayrider.MessagesTest.failedPull;
import static com.elvaro.takeawayrider.MessagesTest.pull;
import static com.elvaro.takeawayrider.MessagesTest.row;
import static com.elvaro.takeawayrider.MessagesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.elvaro.takeawayrider.activity.BalanceWithdrawalActivity;
import com.elvaro.takeawayrider.activity.SetActivity;
import com.elvaro.takeawayrider.activity.WithdrawalBindActivity;
import com.elvaro.takeawayrider.activity.WithdrawalDetailActivity;
import com.elvaro.takeawayrider.activity.WithdrawalRecordActivity;
import com.elvaro.takeawayrider.utils.HttpRequest;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WithdrawalTest extends AppTestBase {

    /** Clicks the view and waits for the toast it leads to. */
    static void toast(Activity a, int id, String expected) {
        a.findViewById(id).performClick();
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindAccountThenWithdrawLowersBalanceAndListsRecord() {
        loggedIn();
        SetActivity set = start(SetActivity.class);
        // SetActivity's balance is the baseline: 256.5 before the withdrawal, 156.5 after
        // withdrawing 100.
        waitFor(() -> text(set, R.id.price).equals("¥256.5"));
        set.findViewById(R.id.withdrawal_ll).performClick();
        IntentForResult toBalance = shadowOf(set).getNextStartedActivityForResult();
        BalanceWithdrawalActivity b = start(BalanceWithdrawalActivity.class, toBalance.intent);
        waitFor(() -> text(b, R.id.balance).equals("¥256.5"));
        assertEquals("最低提现：微信/支付宝 10元，MBEI 50元；每日可提现3次\n提现申请提交后1-3个工作日内到账，节假日顺延。", text(b, R.id.withd_descr));
        assertEquals("支付宝  未绑定", text(b, R.id.way_zfb));
        // bind Alipay through the popup's row
        b.findViewById(R.id.bind_account).performClick();
        // Idling lets the popup that bind_account opens appear, so it can be fetched as the latest
        // popup window.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_zfb).performClick();
        IntentForResult toBind = shadowOf(b).getNextStartedActivityForResult();
        WithdrawalBindActivity bind = start(WithdrawalBindActivity.class, toBind.intent);
        assertEquals("绑定支付宝", text(bind, R.id.bind_type));
        type(bind, R.id.name, "张三");
        type(bind, R.id.account, "zs@alipay.com");
        type(bind, R.id.phone, "13800000001");
        bind.findViewById(R.id.save).performClick();
        waitFor(bind::isFinishing);
        // The bind screen's result comes back as RESULT_CANCELED with no data; the wait then
        // expects the Alipay row to show the bound account.
        shadowOf(b).receiveResult(toBind.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(b, R.id.way_zfb).equals("支付宝  zs@alipay.com"));
        // withdraw to Alipay: an empty amount and one over the balance are refused, 100 goes through
        b.findViewById(R.id.way_zfb).performClick();
        toast(b, R.id.withdraw, "请输入提现金额");
        // 300 exceeds the 256.5 balance, so the screen refuses it and stays open.
        type(b, R.id.amount, "300");
        toast(b, R.id.withdraw, "提现金额超出可提现余额");
        assertFalse(b.isFinishing());
        type(b, R.id.amount, "100");
        b.findViewById(R.id.withdraw).performClick();
        waitFor(b::isFinishing);
        // This RESULT_OK, passed on to SetActivity below, is followed by its balance showing 256.5
        // - 100 = 156.5.
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        shadowOf(set).receiveResult(toBalance.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(set, R.id.price).equals("¥156.5"));
        // the record (the only Alipay one) is listed in the withdrawal records and opens in its detail
        BalanceWithdrawalActivity again = start(BalanceWithdrawalActivity.class);
        again.findViewById(R.id.title_set).performClick();
        Activity records = next(again);
        waitFor(() -> count(records) > 0);
        int i = 0;
        while (!text(row(records, i), R.id.type).equals("支付宝")) i++;
        assertEquals("-100.0元", text(row(records, i), R.id.price));
        row(records, i).performClick();
        Activity detail = next(records);
        assertEquals(WithdrawalDetailActivity.class, detail.getClass());
        assertEquals("支付宝", text(detail, R.id.receipt_method));
        assertEquals("zs@alipay.com", text(detail, R.id.account_number));
    }

    @Test
    public void bindScreenLabelsPrefillAndEmptyFieldHintsInOrder() {
        loggedIn();
        // Type 3 with only the account prefilled: the checks go name, account, phone, and each
        // stops at the first empty field.
        Activity mb = start(WithdrawalBindActivity.class, WithdrawalBindActivity.createIntent(RuntimeEnvironment.getApplication(), 3, null, "mb001", null));
        assertEquals("绑定MBEI", text(mb, R.id.title_text));
        assertEquals("MBEI账号", text(mb, R.id.tips_2));
        assertEquals("请确保MBEI账号信息填写正确", text(mb, R.id.hint));
        assertEquals("mb001", text(mb, R.id.account));
        toast(mb, R.id.save, "请输入MBEI姓名");
        type(mb, R.id.name, "王五");
        type(mb, R.id.account, "");
        toast(mb, R.id.save, "请输入MBEI账号");
        type(mb, R.id.account, "mb001");
        toast(mb, R.id.save, "请输入手机号");
        // Type 1 with all three fields prefilled; clearing the name gives the plain name hint
        // instead of the MBEI one.
        Activity wx = start(WithdrawalBindActivity.class, WithdrawalBindActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "张三", "zhangsan_wx", "138"));
        assertEquals("微信姓名", text(wx, R.id.tips_1));
        assertEquals("张三", text(wx, R.id.name));
        type(wx, R.id.name, "");
        toast(wx, R.id.save, "请输入姓名");
    }

    /**
     * Clicks, then lets the activity settle so the list reflects the new filter before it is
     * counted.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(a);
    }

    /** Whether every row's date starts with the prefix. */
    static boolean allFrom(Activity r, String prefix) {
        // An empty list counts as a match, so callers pair this with a count check.
        for (int i = 0; i < count(r); i++) if (!text(row(r, i), R.id.date).startsWith(prefix)) return false;
        return true;
    }

    /** Picks year and month in the record screen's month picker. */
    static void pickMonth(Activity r, int year, int month) {
        r.findViewById(R.id.select_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        // The dialog's view holds the year picker as its first child and the month picker as its
        // second.
        NumberPicker y = (NumberPicker) pickers.getChildAt(0), m = (NumberPicker) pickers.getChildAt(1);
        y.setValue(year);
        // NumberPicker.setValue does not notify the change listener, so the year change is passed
        // to the screen's listener by hand; the month is only set.
        shadowOf(y).getOnValueChangeListener().onValueChange(y, 0, year);
        m.setValue(month);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(r);
    }

    @Test
    public void recordsFilterByMonthAndDaysPageAndShowEmptyView() {
        loggedIn();
        // 18 withdrawals made now, beside the seeded ones today and 3, 10 and 45 days ago
        int[] replies = {0};
        // Wrapped in a HashMap because maps from Map.of cannot be changed.
        Map<String, Object> map = new HashMap<>(Map.of("driver_id", RIDER, "type", 1, "amount", 10));
        for (int i = 0; i < 18; i++) HttpRequest.withdrawal(map, 0, (code, json, e) -> replies[0]++);
        // Each reply bumps the counter whatever its code, so the wait ends once all 18 requests
        // have answered.
        waitFor(() -> replies[0] == 18);
        LocalDate today = LocalDate.now();
        Activity r = start(WithdrawalRecordActivity.class);
        // The yyyy-MM of today, the month the screen opens on.
        String month = today.toString().substring(0, 7);
        assertEquals(month, text(r, R.id.select_date));
        waitFor(() -> count(r) >= 18);
        assertTrue(allFrom(r, month));
        tap(r, R.id.today);
        // 19 = the 18 new withdrawals plus the one seeded for today.
        assertTrue(count(r) == 19 && allFrom(r, today.toString()));
        tap(r, R.id.day_30);
        // The last 30 days hold 21 records (18 new plus today, 3 and 10 days ago); only 20 show
        // because the first page holds 20 rows.
        assertEquals(20, count(r));
        failedPull(r);
        // After a failed pull, a pull past the end loads page two, bringing the 21st and oldest
        // row, the one seeded 10 days ago.
        pull(r, -400);
        assertEquals(21, count(r));
        assertEquals("提现单号：W20250105090001", text(row(r, 20), R.id.number));
        tap(r, R.id.day_7);
        // The last 7 days: 18 new plus today's plus the one 3 days ago, which is last in the list.
        assertEquals(20, count(r));
        assertEquals("提现单号：W20250112120001", text(row(r, 19), R.id.number));
        LocalDate old = today.minusDays(45);
        // The month 45 days back lists only the record seeded on that day.
        pickMonth(r, old.getYear(), old.getMonthValue());
        assertEquals(1, count(r));
        assertEquals("提现单号：W20241201100001", text(row(r, 0), R.id.number));
        // A year back has no records, so the list shows a single row, the empty view.
        pickMonth(r, today.getYear() - 1, today.getMonthValue());
        assertEquals(today.minusYears(1).toString().substring(0, 7), text(r, R.id.select_date));
        assertEquals(1, count(r));
        assertEquals("暂无数据", text(row(r, 0), 0));
    }
}
