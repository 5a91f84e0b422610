/*
 * Handles JPush callbacks for the rider app. When a notification arrives it posts a sticky refresh
 * string on EventBus, wakes the screen if it is off, and on Vivo devices plays a sound chosen from
 * the notification's type. When a notification is opened it starts the login or main screen,
 * depending on whether a driver_id is stored, clears the badge and notifications, and posts a
 * JGPushEvent with the type and order status from the extras. Connection, registration and alias
 * results are only logged.
 */
package com.elvaro.takeawayrider.jpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSONObject;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.activity.LoginActivity;
import com.elvaro.takeawayrider.activity.MainActivity;
import com.elvaro.takeawayrider.base.Constant;
import com.elvaro.takeawayrider.model.JGPushEvent;
import com.elvaro.takeawayrider.model.NotifyData;
import com.elvaro.takeawayrider.utils.RomUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SPUtils;

/**
 * 极光推送接收消息（记得在清单文件中注册）
 */
public class JReceiver extends JPushMessageReceiver {

    private static final String TAG = "JIGUANG";

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.e(TAG, "onConnected");
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.e(TAG, "onRegister" + registrationId);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.e(TAG, jPushMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.e(TAG, "onNotifyMessageArrived:" + notificationMessage.toString());
        // Posted before the extras are parsed, so order lists refresh even when the extras cannot
        // be read; sticky delivery reaches subscribers that register later.
        EventBus.getDefault().postSticky(Constant.refresh_order_list);
        NotifyData notifyData = JSON.parseObject(notificationMessage.notificationExtras, NotifyData.class);
        // Without parsed extras there is no wake-up and no sound.
        if (notifyData == null) return;
        //保持唤醒状态
        wakeUp(context);
        // Sounds play only on Vivo devices, and only for types "2" to "6"; any other type plays
        // nothing.
        if (RomUtils.isVivo()) {
            if ("2".equals(notifyData.getType())) { //外卖订单提醒
                playOrder(context, R.raw.driver_eatout);
            } else if ("3".equals(notifyData.getType())) {//新订单
                playOrder(context, R.raw.driver_new_order);
            } else if ("4".equals(notifyData.getType())) {//订单提醒
                playOrder(context, R.raw.driver_reminder);
            } else if ("5".equals(notifyData.getType())) {//管理员指派订单
                playOrder(context, R.raw.driver_accept_by_admin);
            } else if ("6".equals(notifyData.getType())) {//订单转派
                playOrder(context, R.raw.driver_change_by_admin);
            }
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "onNotifyMessageOpened:" + notificationMessage.toString());
        String relation = notificationMessage.notificationExtras;
        // A notification with no extras opens no screen and posts no event.
        if (TextUtils.isEmpty(relation)) {
            return;
        }
        JSONObject relationObject = JSON.parseObject(relation);

        if (relationObject == null) {
            return;
        }

        // An empty stored driver_id, which is also the default, counts as logged out and leads to
        // the login screen.
        String uid = (String) SPUtils.get(context, "driver_id", "");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK is required because the receiver's context is not an Activity; CLEAR_TOP
            // removes screens stacked above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        JPushInterface.setBadgeNumber(context, 0);
        JPushInterface.clearAllNotifications(context);
        // A missing key gives null here, and that null is passed into the event as it is.
        String type = relationObject.getString("type");
        String orderStatus = relationObject.getString("order_status");
        JGPushEvent jgPushEvent = new JGPushEvent(type);
        jgPushEvent.setOrderStatus(orderStatus);
        EventBus.getDefault().post(jgPushEvent);
        super.onNotifyMessageOpened(context, notificationMessage);
    }


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.e(TAG, "onMessage:" + customMessage.toString());
        processCustomMessage(context, customMessage);
    }

    //消息
    private void processCustomMessage(Context context, CustomMessage customMessage) {

    }


    /**
     * 锁屏后唤醒屏幕
     *
     * @param context
     */
    private void wakeUp(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is false while the screen is off, so the lock is taken only when the
        // device is asleep.
        boolean screenOn = pm.isInteractive();
        if (!screenOn) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment the lock is acquired, and
            // the 10000 ms timeout bounds how long the lock can be held.
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "cyg_wake");
            wl.acquire(10000);// 设置超时时间，防止未主动关闭wl的时候导致无法上锁
            wl.release();
        }
    }

    /**
     * 唤醒屏幕
     */
    private void wakeUpScreen(Context context) {
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //判断当前屏幕是否打开
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock
                    (PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000);//亮屏持续时间
            wl.release();
        }
    }


    /**
     * Uses the same load, prepare and start steps as playOrder, but sets no completion listener.
     */
    private void playOrder1(Context context, int soundResId) {
        AssetFileDescriptor file = context.getResources().openRawResourceFd(soundResId);    // 获取资源
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        player.setLooping(false);    // 是否循环播放
        try {
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();    // 播放
    }

    // 定义播放动作
    private void playOrder(Context context, int soundResId) {
        // Raw resources sit inside the APK, so the player needs the shared descriptor with this
        // resource's offset and length rather than a path.
        AssetFileDescriptor file = context.getResources().openRawResourceFd(soundResId);    // 获取资源
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // The descriptor can be closed once setDataSource returns.
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uses the notification stream, so the sound follows the notification volume.
        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        player.setLooping(false);    // 是否循环播放
        try {
            // Prepares synchronously on the receiver's thread before starting.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The player is local, so this listener is what releases it after one play-through.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();    // 播放
    }
}
