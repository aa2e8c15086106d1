/*
 * Runs a foreground service that waits for a stored reset time, then resets all saved routines and
 * reschedules their reminders. One thread checks the stored next-reset date every five minutes.
 * When that date has passed, it clears a shared volatile flag, starts an asynchronous RxJava chain
 * (load, recompute, write back, add reminders) and starts a second thread that polls the flag
 * every 100 ms. When the chain sets the flag, the second thread advances the stored date and
 * starts a fresh waiting thread.
 */
package com.dradetro.android.backend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dradetro.android.R;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.models.Routine;
import com.dradetro.android.utils.TimeUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MidnightService extends Service {
    private static final String TAG = "MidnightService";

    /**
     * Written from RxJava scheduler threads and read by the checking thread. Volatile makes each
     * write visible to the 100 ms poll without locking.
     */
    private volatile boolean dailyResetTaskFinished;

    /**
     * The stored date is re-read on every pass, so a date changed while sleeping is picked up at
     * the next check. An interrupt skips the midnight task, and no further waiting thread is
     * started.
     */
    private Runnable runnableSleep = new Runnable() {
        @Override
        public void run() {
            boolean isSleep = true;
            try {
                while (isSleep) {
                    Date calendar = new Date(AppInfoSharedPreference.get().getNextResetDate(MidnightService.this));
                    // Only a date strictly before now ends the wait, so a reset stored for 00:00
                    // runs at the first check after it, up to about five minutes late.
                    if (calendar.before(new Date(System.currentTimeMillis()))) {
                        isSleep = false;
                    }
                    else
                        Thread.sleep(5 * 60 * 1000);
                }
                doMidnightTask();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * An interrupt during the sleep is only logged, and the loop keeps polling until the chain
     * sets the flag.
     */
    private Runnable checkServiceTask = new Runnable() {
        @Override
        public void run() {
            boolean isSleep = true;
            while (isSleep) {
                try {
                    Thread.sleep(100);
                    if (isDailyResetTaskFinished()) {
                        isSleep = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            //Task Finished
            setNextDailyReset();
            // The reset date is advanced on the line above before this new thread reads it. A date
            // left in the past would end the new wait on its first check and run the reset again
            // at once.
            sleepToKeepAlive(); //Loop back to sleep and doTask when next reset arrived

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Notification serviceNotification = getServiceNotification(getResources().getString(R.string.service_notification_desc_keep_alive));
        // Id 480 is the same id that onDestroy cancels.
        startForeground(480, serviceNotification);
    }

    private Notification getServiceNotification(String message) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "sleep_cure_channel_id");
        mBuilder.setContentTitle(getResources().getString(R.string.service_notification_title));
        mBuilder.setContentText(message);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_alpha);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        return mBuilder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: MIDNIGHT SERVICE RUN");
        // Each start command launches its own waiting thread. START_STICKY asks the system to
        // recreate a killed service, which runs this again.
        sleepToKeepAlive();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        removeServiceNotification();
        Log.d(TAG, "onDestroy: MIDNIGHT SERVICE DESTROYED");
    }

    private void sleepToKeepAlive() {
        Thread t = new Thread(runnableSleep);
        t.start();
    }

    private void doMidnightTask() {
        // Clear the flag from the previous run so the check waits for this reset
        setDailyResetTaskFinished(false);

        //Trigger task daily reset
        doResetDailyRoutine();

        // Started only after the flag is cleared, so the poll cannot see the previous run's true
        // value.
        Thread t = new Thread(checkServiceTask);
        t.start();

    }

    private void launchResetNotification() {

        Notification notification = getServiceNotification(getResources().getString(R.string.service_desc_reset_data));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Id 175 differs from the foreground id 480, so this notification is posted alongside the
        // keep-alive one instead of replacing it.
        notificationManager.notify(175, notification);
    }


    private void removeServiceNotification() {
        NotificationManager notMan = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notMan.cancel(480);
    }

    /*
     ██████   █████  ██ ██      ██    ██     ██████   ██████  ██    ██ ████████ ██ ███    ██ ███████
     ██   ██ ██   ██ ██ ██      ██    ██     ██   ██ ██    ██ ██    ██    ██    ██ ████   ██ ██
     ██   ██ ███████ ██ ██      ██    ██     ██████  ██    ██ ██    ██    ██    ██ ██ ██  ██ █████
     ██   ██ ██   ██ ██ ██       ██  ██      ██   ██ ██    ██ ██    ██    ██    ██ ██  ██ ██ ██
     ██████  ██   ██ ██ ███████   ████       ██   ██  ██████   ██████     ██    ██ ██   ████ ███████
     */

    private void doResetDailyRoutine() {
        Log.d(TAG, "doResetDailyRoutine: RUN");
        Single<List<Routine>> getAllRoutine = Single.fromCallable(new Callable<List<Routine>>() {
            @Override
            public List<Routine> call() throws Exception {
                return DradetroDatabase.get(MidnightService.this).routinesDao().loadListOfRoutines();
            }
        });

        getAllRoutine
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new SingleObserver<List<Routine>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Routine> routines) {
                        // With no routines there is nothing to write, so the flag is set here to
                        // release the checking thread.
                        if (routines.isEmpty()) {
                            setDailyResetTaskFinished(true);
                            return;
                        }
                        updateRoutines(getUpdatedRoutines(routines));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without this, a failed load would leave the checking thread polling
                        // forever, and no next reset would be set.
                        setDailyResetTaskFinished(true);
                    }
                });
    }

    /**
     * Mutates and returns the same list. Each reminder time is recomputed through TimeUtil, and
     * the last routine in list order whose new time has passed becomes the cutoff. For example, at
     * 12:00 with times 08:00, 10:00 and 20:00, the cutoff is 10:00, so only 08:00 is marked
     * missed. If no time has passed, the cutoff stays 0.
     */
    private List<Routine> getUpdatedRoutines(List<Routine> routineList) {
        long currentTimestamp = System.currentTimeMillis();
        long lastMissedRoutinesTime = 0;
        for (Routine r : routineList) {
            long updatedTime = TimeUtil.getReminderTimeMillis(r.getReminderTime(), 0);
            r.setReminderTime(updatedTime);
            if (currentTimestamp > updatedTime) {
                lastMissedRoutinesTime = updatedTime;
            }
        }

        for (Routine r : routineList) {
            r.setRoutineMissed(false);
            r.setCompleted(false);
            r.setRoutineExpired(false);
            // The comparison is strict, so the routine that set the cutoff is not marked missed.
            if (r.getReminderTime() < lastMissedRoutinesTime)
                r.setRoutineMissed(true);
        }
        return routineList;
    }

    /**
     * The DAO's Integer is only logged. Reminders are scheduled only after a successful write, and
     * a failed write ends the chain.
     */
    private void updateRoutines(List<Routine> routineList) {
        Single
                .fromCallable(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        return DradetroDatabase.get(MidnightService.this)
                                .routinesDao()
                                .updateRoutines(routineList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        Log.e(TAG, "onSuccess: RESET ALL ROUTINES: " + integer);
                        updateReminders(routineList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: RESET ALL ROUTINES", e);
                        setDailyResetTaskFinished(true);
                    }
                });
    }

    /**
     * Final step of the chain: both completion and error set the flag that checkServiceTask waits
     * for.
     */
    private void updateReminders(final List<Routine> routineList) {
        Completable
                .fromRunnable(new Runnable() {
                    @Override
                    public void run() {
                        DailyScheduledTask.get().addReminders(MidnightService.this, routineList);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onSuccess: UPDATE REMINDERS");
                        setDailyResetTaskFinished(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: UPDATE REMINDERS");
                        setDailyResetTaskFinished(true);
                    }
                });
    }

    private void setNextDailyReset() {
        AppInfoSharedPreference.get().updateNextResetDate(this);
    }

    public boolean isDailyResetTaskFinished() {
        return dailyResetTaskFinished;
    }

    public void setDailyResetTaskFinished(boolean dailyResetTaskFinished) {
        this.dailyResetTaskFinished = dailyResetTaskFinished;
    }

}
