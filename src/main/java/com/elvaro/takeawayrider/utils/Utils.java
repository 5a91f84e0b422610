package com.elvaro.takeawayrider.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elvaro.takeawayrider.base.MyApplication;
import com.tamsiree.rxkit.view.RxToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zuo.biao.library.util.SPUtils;

/**
 * App helpers: logout, version, phone, clipboard and date sums.
 */
public class Utils {

    /**
     * Forgets the stored and the cached driver_id.
     */
    public static void logout(Context context) {
        SPUtils.remove(context, "driver_id");
        MyApplication.getAppContext().setDriver_id(null);
    }

    /**
     * The app's versionCode from the manifest.
     */
    public static int getVersionCode() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Opens the dialer on the number.
     */
    public static void showCallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        RxToast.showToast("复制成功");
    }

    /**
     * receivingTime (yyyy-MM-dd HH:mm:ss) plus diningOutTime minutes, as HH:mm; "" on bad input.
     */
    public static String getExpectDiningTime(String receivingTime, String diningOutTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(receivingTime);
            long time = date.getTime() + Integer.parseInt(diningOutTime.trim()) * 60000L;
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Days in the month (1 to 12) of the year.
     */
    public static int getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today plus days, as yyyy-MM-dd.
     */
    public static String getOurSelData(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
