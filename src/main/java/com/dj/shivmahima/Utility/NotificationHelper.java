/*
 * Wraps a context to post notifications on one channel, "android_aarti", which the constructor
 * creates on Android O and later. buildNotification returns a builder for that channel with a
 * title, text, a system chat icon and auto-cancel. showNotification posts it under the caller's
 * id. The manager is fetched lazily the first time and then reused.
 */
package com.dj.shivmahima.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {

        super(base);
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel songsChannel = new NotificationChannel("android_aarti", "Lord Stuti", NotificationManager.IMPORTANCE_DEFAULT);
            songsChannel.setLightColor(Color.GREEN);
            songsChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(songsChannel);
        }
    }

    private NotificationManager getNotificationManager() {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private int getSmallIcon() {
        return android.R.drawable.stat_notify_chat;
    }

    public NotificationCompat.Builder buildNotification(String title, String message) {

        // This channel id must match the one created in the constructor, or the notification is
        // not shown on O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "android_aarti");
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(getSmallIcon());
        // The notification is removed when the user taps it.
        builder.setAutoCancel(true);
        return builder;
    }

    public void showNotification(int id, NotificationCompat.Builder builder) {

        // Posting again with the same id replaces the earlier notification.
        getNotificationManager().notify(id, builder.build());
    }
}
