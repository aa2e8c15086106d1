/*
 * Follows a reminder from DailyScheduledTask.setNotification to the notification it produces. The
 * alarm is read back from the shadow AlarmManager and its PendingIntent fired by hand. The posted
 * notification is then checked for its id, channel, title, and a tap intent that opens
 * MainActivity.
 */
package com.dradetro.android.backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A routine's reminder, from the alarm DailyScheduledTask sets to the notification it posts. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theReminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One minute ahead keeps the trigger in the future, and the alarm must store this exact
        // time.
        long time = System.currentTimeMillis() + 60000;
        // The 12 passed here is the id the notification is looked up by below.
        DailyScheduledTask.get().setNotification(app, 12, time, R.string.reminder_title_caffeine, R.string.routine_cat_5_desc);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(time, alarm.getTriggerAtMs());
        // Robolectric does not fire alarms on its own, so the test sends the alarm's operation
        // itself.
        alarm.operation.send();
        TestHost.settle(100);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12);
        assertEquals("sleep_cure_channel_id", notification.getChannelId());
        assertEquals(app.getString(R.string.reminder_title_caffeine),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        PendingIntent tap = notification.contentIntent;
        // The saved intent inside the content PendingIntent names the activity a tap would open.
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}
