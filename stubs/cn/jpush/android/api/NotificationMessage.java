package cn.jpush.android.api;

/** Stand-in for JPush's NotificationMessage: a push notification; notificationExtras is the push's JSON. */
public class NotificationMessage {

    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
