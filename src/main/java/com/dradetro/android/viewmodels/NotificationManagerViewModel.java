/*
 * Thin pass-through to the repository for the reminder screen: reads scheduled routines and all
 * routine formats as LiveData, and forwards per-reminder edits keyed by id.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;

import java.util.List;

public class NotificationManagerViewModel extends ViewModel
{
    public LiveData<List<Routine>> getReminders()
    {
        LiveData<List<Routine>> pendingReminders = DradetroRepo.get().getAllScheduledRoutines();
        return pendingReminders;
    }

    public LiveData<List<RoutineFormat>> getAllFormat()
    {
        return DradetroRepo.get().getAllRoutineFormat();
    }

    /**
     * No scheduler is applied here, so the call runs on the caller's thread up to the repository.
     */
    public void updateReminderActiveState(long id, boolean state)
    {
        DradetroRepo.get().updateReminderActiveState(id, state);
    }

    /**
     * millis is passed through unchanged as the new reminder time.
     */
    public void updateReminderTime(long id, long millis)
    {
        DradetroRepo.get().updateReminderTime(id, millis);
    }
}
