/*
 * Drives the routine list: exposes purchase status, today's smart coach programs and the scheduled
 * routines as LiveData, forwards status updates to the repository, and detects skipped routines.
 * Missed-routine detection runs on a computation thread and changes the routine objects in place;
 * only if it newly flagged at least one does it write the whole list back on an io thread. The
 * scheduled routine LiveData is created once and reused for the life of the view model.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SmartCoachProgram;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class RoutineListViewModel extends ViewModel
{
    private static final String TAG = "RoutineListViewModel";
    private LiveData<List<Routine>> routineLiveData;

    public LiveData<Boolean> getPurchaseStatusLive()
    {
        return DradetroRepo.get().getUserDataDao().loadPurchaseStatus();
    }

    public LiveData<List<SmartCoachProgram>> getCoachProgramTodayLive(int weekNumber)
    {
        return DradetroRepo.get().getSmartProgramDao().loadProgramsTodayLive(weekNumber);
    }

    public LiveData<List<Routine>> getScheduledRoutines()
    {
        // Lazy creation keeps one LiveData for the life of the view model, so observers reattach
        // to the same source after a configuration change.
        if(routineLiveData == null)
        {
            routineLiveData = DradetroRepo.get().getAllScheduledRoutines();
        }

        return routineLiveData;
    }

    public void flagMissedRoutines(long millis)
    {
        DradetroRepo.get().updateRoutineStatus(millis);
    }

    public void saveCompletionStatus(boolean val)
    {
        DradetroRepo.get().saveCompletionStatus(val);
    }

    public void updateRoutine(final Routine routine)
    {
        Single.fromCallable(new Callable<Integer>()
        {
            @Override
            public Integer call() throws Exception
            {
                int rows = DradetroRepo.get().getRoutinesDao().updateRoutine(routine);
                return Integer.valueOf(rows);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Integer>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onSuccess(Integer rows)
                    {
                        Log.d(TAG, "onSuccess: ROUTINE UPDATED");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }

    public void checkMissedRoutines(final List<Routine> routines)
    {
        // An empty list has nothing to scan, so no background job starts; a null list would throw
        // here.
        if(routines.isEmpty())
        {
            return;
        }

        Single.fromCallable(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                boolean hasMissed = isThereMissedRoutines(routines);
                return Boolean.valueOf(hasMissed);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onSuccess(Boolean hasMissed)
                    {
                        // Auto-unboxed from the emitted Boolean; the write happens only when the
                        // scan set a flag that was false before.
                        if(hasMissed)
                        {
                            // Runs on io because of observeOn; the list carries the missed flags
                            // set during the scan.
                            DradetroRepo.get().updateRoutines(routines);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Returns true only if some eligible routine was not already flagged. The first loop expects
     * routines ordered by reminder time: it keeps the last reminder time already passed and stops
     * at the first one in the future. For reminders at 8:00, 12:00 and 18:00 with the time now
     * 13:00, lastReminder becomes 12:00. The second loop then flags each incomplete, unexpired
     * routine whose reminder is strictly before that, so only 8:00 is flagged; the latest passed
     * reminder is never flagged, and if none has passed, lastReminder stays 0 and nothing is
     * flagged.
     */
    private boolean isThereMissedRoutines(List<Routine> routines)
    {
        boolean foundAtLeastOne = false;
        long currentTime = System.currentTimeMillis();
        long lastReminder = 0;

        for(Routine routine : routines)
        {
            long reminderTime = routine.getReminderTime();
            // Stops at the first reminder that is now or later.
            if(currentTime <= reminderTime)
            {
                break;
            }

            lastReminder = reminderTime;
        }

        for(Routine routine : routines)
        {
            //check if routine is missed
            boolean routineCompleted = routine.isCompleted();
            boolean routineExpired = routine.isRoutineExpired();

            Date reminderDate = new Date(routine.getReminderTime());
            Date lastReminderDate = new Date(lastReminder);

            if(!routineCompleted && !routineExpired && reminderDate.before(lastReminderDate))
            {
                // Once a newly missed routine is found the result stays true, but later routines
                // are still flagged.
                if(!foundAtLeastOne)
                {
                    // A routine already flagged as missed does not count as a new find, so a
                    // second scan of the same list returns false.
                    foundAtLeastOne = !routine.isRoutineMissed();
                }

                // Set even when already true; this changes the caller's Routine objects.
                routine.setRoutineMissed(true);
            }
        }

        return foundAtLeastOne;
    }

    public void updateProgramCompletion(int program, int itemType)
    {
        // Passes both codes straight to the repository.
        DradetroRepo.get().onSmartCoachProgramCompleted(program, itemType);
    }
}
