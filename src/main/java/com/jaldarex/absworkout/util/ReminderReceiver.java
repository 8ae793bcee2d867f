/*
 * Turns each alarm broadcast into one notification on the reminder channel, creating that channel
 * first on Android O and later. The notification carries an immutable PendingIntent to
 * Activity_Home and is dismissed when tapped.
 */
package com.jaldarex.absworkout.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jaldarex.absworkout.R;
import com.jaldarex.absworkout.activities.Activity_Home;

/**
 * Receives the alarm that ReminderScheduler sets and posts the reminder, whose tap opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminder";
    /**
     * A fixed ID means a new reminder replaces one still showing instead of adding a second.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add another one, so each
            // broadcast can call this.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, Activity_Home.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.img_abs)
                .setContentTitle(context.getString(R.string.app_name_abs))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
