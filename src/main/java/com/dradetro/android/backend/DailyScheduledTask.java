/*
 * Schedules and cancels exact alarms that later reach AlarmReceiver as reminder broadcasts.
 * addReminders walks the routines and calls setNotification for each one whose alarm is active.
 * setNotification packs the id, reminder time and text resource ids into an intent tagged with
 * code 175 and registers it with AlarmManager for the reminder time. cancelReminder rebuilds a
 * PendingIntent with the same request code so AlarmManager can find and remove that alarm.
 */
package com.dradetro.android.backend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dradetro.android.models.Routine;

import java.util.List;

public class DailyScheduledTask
{
    private static final String TAG= "DailyScheduledTask";
    private static final DailyScheduledTask instance = new DailyScheduledTask();
    public static DailyScheduledTask get() { return instance; }

    private static final int REQ_CODE_NOTIFICATION = 732;

    /**
     * savedIds must line up with routines by position, e.g. the third routine uses
     * savedIds.get(2), and must be at least as long as routines or get throws.
     */
    public void addReminders(Context context, List<Long> savedIds, List<Routine> routines)
    {
        int i = 0;
        for(Routine routine : routines)
        {
            if(routine.isAlarmActive())
            {
                setNotification(context, savedIds.get(i), routine.getReminderTime(), routine.getTitleResId(), routine.getDescResId());
            }
            // i advances for inactive routines too, which keeps the two lists aligned.
            i++;
        }
    }

    public void addReminders(Context context, List<Routine> routines)
    {
        for(Routine routine : routines)
        {
            if(routine.isAlarmActive())
            {
                setNotification(context, routine.getId(), routine.getReminderTime(), routine.getTitleResId(), routine.getDescResId());
            }
        }
    }

    public void setNotification(Context context, long id, long reminderTime, int title, int content)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm service nothing is scheduled and the caller is not told.
        if(alarmManager == null) return;

        Log.d(TAG, "setNotification: SET NOTIFICATION id: " + id);

        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        notificationIntent.putExtra("alarm_param", 175);
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.putExtra("notification_title", title);
        notificationIntent.putExtra("notification_description", content);
        // The request code built next joins prefix and id as text, e.g. id 42 gives "73242" and so
        // 73242, giving each id its own PendingIntent; with FLAG_UPDATE_CURRENT a repeat call for
        // the same id refreshes the extras and AlarmManager replaces the earlier alarm instead of
        // adding another.
        notificationIntent.putExtra("notification_time", reminderTime);

        // request code is the notification prefix followed by the routine id
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(REQ_CODE_NOTIFICATION + "" + id),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On API 23 and later setExactAndAllowWhileIdle still fires while the device is idle in
        // Doze; older versions fall back to setExact.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
        }
        else
        {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
        }
    }

    /**
     * Extras are not part of PendingIntent matching, so only the receiver class and the request
     * code built from id decide which alarm is cancelled; title and content do not affect the
     * match.
     */
    public void cancelReminder(Context context, long id, int title, int content)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager == null) return;

        Log.d(TAG, "cancelReminder: CANCEL NOTIFICATION id: " + id);

        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        notificationIntent.putExtra("alarm_param", 175);
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.putExtra("notification_title", title);
        notificationIntent.putExtra("notification_description", content);

        // Same request code formula as setNotification, so cancelling with an id that was never
        // scheduled removes nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(REQ_CODE_NOTIFICATION + "" + id),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
    }
}
