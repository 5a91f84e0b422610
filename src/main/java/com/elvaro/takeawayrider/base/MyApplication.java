/*
 * Sets up the app process. A static block installs default pull-to-refresh header and footer
 * creators for every SmartRefreshLayout. onCreate initialises the libraries, the JPush client with
 * sound, vibration and light defaults, the saved language, and on Android 8+ the order
 * notification channels. Lifecycle callbacks keep a stack of live activities for getCurActivity.
 * The driver id is cached after a lazy read from SPUtils, and getAppContext exposes the instance
 * once onCreate has run.
 */
package com.elvaro.takeawayrider.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.elvaro.takeawayrider.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tamsiree.rxkit.RxTool;

import java.util.Stack;

import zuo.biao.library.base.BaseApplication;
import zuo.biao.library.util.SPUtils;
import zuo.biao.library.util.language.MultiLanguageUtil;

public class MyApplication extends BaseApplication {

    /**
     * Static so getAppContext can reach the instance without a Context; it is null until onCreate
     * assigns it.
     */
    private static MyApplication mApp;
    public String driver_id;
    /**
     * Live activities in creation order, kept up to date by SwitchBackgroundCallbacks.
     */
    public Stack<Activity> store;

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Called for each layout needing a header. It sets white as the primary colour and
                // c_333333 as the accent before returning a classic header.
                layout.setPrimaryColorsId(R.color.white, R.color.c_333333);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        BaseApplication.init(this);
        RxTool.init(this);

        mApp = this;
        store = new Stack<>();
        // store is created on the line above because the callbacks push into it as soon as
        // activities are created.
        registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());

        // 极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // OR-ing the three flags makes notifications from JPush's default builder use the system
        // sound, vibration and lights together.
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);

        MultiLanguageUtil.init(this);
        // The saved language index falls back to 0 when nothing is stored. The cast expects an
        // Integer under KEY_LANGUAGE.
        int language = (int) SPUtils.get(this, MultiLanguageUtil.KEY_LANGUAGE, 0);
        MultiLanguageUtil.getInstance().updateLanguage(language);

        initChannel();

    }

    private void initChannel() {
        // Notification channels exist only from API 26 (O), so older versions skip all channel
        // setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Removes the group and channel with these ids before the current set is created.
                nm.deleteNotificationChannelGroup("11111");
                nm.deleteNotificationChannel("12345");

                // All five channels below join this group, so system settings list them together.
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("rider_order_notify", "外卖骑手消息");
                nm.createNotificationChannelGroup(notificationChannelGroup);
                // Creating a channel whose id already exists leaves its sound and importance as
                // first set, so a changed sound URI only takes effect under a new id.
                NotificationChannel notificationChannel = new NotificationChannel("high_system", "骑手系统派单", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setGroup("rider_order_notify");
                notificationChannel.setDescription("骑手系统派单通知");
                notificationChannel.enableLights(true); // 开启指示灯，如果设备有的话。
                notificationChannel.enableVibration(true); // 开启震动
                // The android.resource URI names the package, the raw type and the resource name,
                // so the file must exist under res/raw.
                Uri parse = Uri.parse("android.resource://" + this.getPackageName() + "/raw/driver_accept_by_admin");
                notificationChannel.setSound(parse, null);
                nm.createNotificationChannel(notificationChannel);

                NotificationChannel notificationChannelR = new NotificationChannel("high_custom_1", "骑手转派订单", NotificationManager.IMPORTANCE_HIGH);
                notificationChannelR.setGroup("rider_order_notify");
                notificationChannelR.setDescription("骑手转派订单通知");
                notificationChannelR.enableLights(true); // 开启指示灯，如果设备有的话。
                notificationChannelR.enableVibration(true); // 开启震动
                Uri parseR = Uri.parse("android.resource://" + this.getPackageName() + "/raw/driver_change_by_admin");
                notificationChannelR.setSound(parseR, null);
                nm.createNotificationChannel(notificationChannelR);

                NotificationChannel notificationChannelDing = new NotificationChannel("high_custom_2", "出餐", NotificationManager.IMPORTANCE_HIGH);
                notificationChannelDing.setGroup("rider_order_notify");
                notificationChannelDing.setDescription("出餐通知");
                notificationChannelDing.enableLights(true); // 开启指示灯，如果设备有的话。
                notificationChannelDing.enableVibration(true); // 开启震动
                Uri parseDing = Uri.parse("android.resource://" + this.getPackageName() + "/raw/driver_eatout");
                notificationChannelDing.setSound(parseDing, null);
                nm.createNotificationChannel(notificationChannelDing);

                NotificationChannel notificationChannelUrge = new NotificationChannel("high_custom_3", "催单", NotificationManager.IMPORTANCE_HIGH);
                notificationChannelUrge.setGroup("rider_order_notify");
                notificationChannelUrge.setDescription("催单通知");
                notificationChannelUrge.enableLights(true); // 开启指示灯，如果设备有的话。
                notificationChannelUrge.enableVibration(true); // 开启震动
                Uri parseUrge = Uri.parse("android.resource://" + this.getPackageName() + "/raw/driver_reminder");
                notificationChannelUrge.setSound(parseUrge, null);
                nm.createNotificationChannel(notificationChannelUrge);

                NotificationChannel notificationChannelNew = new NotificationChannel("high_custom_4", "新订单", NotificationManager.IMPORTANCE_HIGH);
                notificationChannelNew.setGroup("rider_order_notify");
                notificationChannelNew.setDescription("新订单通知");
                notificationChannelNew.enableLights(true); // 开启指示灯，如果设备有的话。
                notificationChannelNew.enableVibration(true); // 开启震动
                Uri parseNew = Uri.parse("android.resource://" + this.getPackageName() + "/raw/driver_new_order");
                notificationChannelNew.setSound(parseNew, null);
                nm.createNotificationChannel(notificationChannelNew);


            }
        }

    }

    public static MyApplication getAppContext() {
        return mApp;
    }

    /**
     * Only creation and destruction are tracked; the other callbacks do nothing.
     */
    private class SwitchBackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // add appends, so the most recently created live activity is at the top.
            store.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // remove deletes the activity wherever it sits in the stack, not only from the top.
            store.remove(activity);
        }
    }

    public Activity getCurActivity() {
        // lastElement throws NoSuchElementException when store is empty. With A then B created and
        // B destroyed, it returns A.
        return store.lastElement();
    }

    public String getDriver_id() {
        // SPUtils is read only while the cache is null. A stored empty string also gets cached, so
        // later calls do not read storage again.
        if (driver_id == null) {
            driver_id = (String) SPUtils.get(mApp, "driver_id", "");
        }
        return driver_id;
    }

    /**
     * Changes only the in-memory copy. Passing null makes the next getDriver_id reload from
     * SPUtils.
     */
    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

}
