/*
 * Sets up app-wide state once per process: it makes sure the notification channel exists, then
 * initializes the shared DradetroRepo with this application.
 */
package com.dradetro.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.dradetro.android.backend.DradetroRepo;

public class DradetroApp extends Application {
    private static final String TAG = "DradetroApp";

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        // Runs after the channel step, once per process start.
        DradetroRepo.init(this);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android 8.0 (API 26); on older versions nothing is
        // created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    getSystemService(NotificationManager.class);

            // An existing channel is left as it is, so a changed name or description string is not
            // applied to it.
            if (mNotificationManager.getNotificationChannel("sleep_cure_channel_id") != null) {
                return;
            }
            String channelName = getString(R.string.notif_channel_name);
            String channelDescription = getString(R.string.notif_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel("sleep_cure_channel_id",
                    channelName,
                    importance);

            mChannel.setDescription(channelDescription);

            // register notification channel with system manager
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
