/*
 * Turns an alarm broadcast into a user notification. onReceive reads the "alarm_param" extra and,
 * only for code 175 (the code DailyScheduledTask puts on reminder intents), pulls the routine id
 * and the string resource ids for title and description. launchNotification then builds and posts
 * a notification that opens MainActivity when tapped, and other or missing codes are only logged.
 */
package com.dradetro.android.backend;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;

public class AlarmReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra yields -1, which matches no case, so the broadcast is only logged.
        int receivedAlarmId = intent.getIntExtra("alarm_param", -1);

        Log.d(TAG, "onReceive: " + receivedAlarmId);

        switch (receivedAlarmId)
        {
            case 175: // reminder notification alarm
                long notiId = intent.getLongExtra("notification_id", -1);
                long notiTime = intent.getLongExtra("notification_time", -1);
                int notiTitle = intent.getIntExtra("notification_title", 0);
                int notiDesc = intent.getIntExtra("notification_description", 0);
                // The long routine id is cast to int for the notification id, e.g. 12 stays 12;
                // posting again with the same id replaces the shown notification instead of adding
                // one.
                launchNotification(context, Long.valueOf(notiId).intValue(), notiTitle, notiDesc);
                break;
        }
    }

    private void launchNotification(Context context, int notiId,  int title, int description)
    {
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(context, MainActivity.class);

        // The stack builder adds MainActivity's declared parent activities, so Back from the
        // opened screen goes through them rather than straight out of the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 is shared by every reminder; the intent carries no extras, so
        // FLAG_UPDATE_CURRENT just reuses the one PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later the notification is only shown if a channel with this id has
        // been registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sleep_cure_channel_id");
        // title and description must be valid string resource ids, since getString throws
        // Resources.NotFoundException otherwise, including for the 0 default from onReceive.
        builder.setContentTitle(context.getResources().getString(title));
        builder.setContentText(context.getResources().getString(description));
        builder.setSmallIcon(R.mipmap.ic_launcher_alpha);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Set the intent that will fire when the user taps the notification
        builder.setContentIntent(resultPendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notiId, notification);
    }
}
