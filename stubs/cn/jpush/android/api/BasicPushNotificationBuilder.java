package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for JPush's BasicPushNotificationBuilder: the defaults (sound, vibration, lights) of push notifications. */
public class BasicPushNotificationBuilder {

    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
