package com.jaldarex.absworkout.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The daily workout reminder: a repeating alarm that ReminderReceiver turns into a notification.
 */
public class ReminderScheduler {

    private final Context context;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * Repeats every day from the given time.
     */
    public void schedule(Calendar time) {
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                reminderIntent());
    }

    public void cancel() {
        alarmManager().cancel(reminderIntent());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    // The same intent each time, so cancel matches what schedule set.
    private PendingIntent reminderIntent() {
        Intent intent = new Intent(context, ReminderReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
