/*
 * Foreground service whose only work is its notification. onCreate makes a low-importance channel
 * on Android 8.0 and later, where channels exist, builds an ongoing notification and calls
 * startForeground. onDestroy takes the notification down again.
 */
package com.elvaro.takeawayrider.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.elvaro.takeawayrider.R;

/**
 * Runs while the rider is online (started by MainActivity and SetActivity, stopped when going
 * offline): it keeps an ongoing notification saying the rider is online.
 */
public class DeskService extends Service {

    private static final String CHANNEL_ID = "desk_service";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from Android 8.0; earlier versions ignore the channel id passed to
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows the notification without a sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.desk_online), NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.desk_online))
                .setContentText(getString(R.string.desk_online_text))
                .setOngoing(true)
                .build();
        // Called from onCreate, so the notification is up as soon as the service exists; repeated
        // starts of a running service do not run onCreate again.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        // true also removes the notification, so it does not outlive the service.
        stopForeground(true);
        super.onDestroy();
    }
}
