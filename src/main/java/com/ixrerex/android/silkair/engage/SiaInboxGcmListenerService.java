/*
 * Turns each incoming message Bundle into a system notification. On Android 8 and later the
 * channel is set up first. Then a PendingIntent to the drawer screen is built and the notification
 * is posted with the message's title, or the app name when there is none.
 */
package com.ixrerex.android.silkair.engage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ixrerex.android.messageinbox.gcm.delivery.InboxGcmListenerService;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

/**
 * Receives the push messages of the app's sender, which the library's service has already
 * filtered, and shows each one as a notification that opens the app. The message's text is under
 * "message", an optional title under "title".
 */
public class SiaInboxGcmListenerService extends InboxGcmListenerService {

    private static final String CHANNEL_ID = "messages";
    private static final String MESSAGE_KEY = "message";
    private static final String TITLE_KEY = "title";

    @Override
    public void onMessageReceived(Bundle message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so doing it on every message keeps the channel present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.layout_settings_notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is refreshed each time. Android 12 and later requires an explicit
        // mutability flag such as FLAG_IMMUTABLE.
        PendingIntent openApp = PendingIntent.getActivity(this, 0, DrawerActivity.intent(this),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = message.getString(TITLE_KEY);
        // The id is the current time cut to an int, so each message gets its own notification
        // rather than replacing the previous one. A missing "message" leaves the text empty.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_ab_sia_logo_small)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(message.getString(MESSAGE_KEY))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
