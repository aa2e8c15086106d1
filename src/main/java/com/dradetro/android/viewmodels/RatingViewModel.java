/*
 * Forwards daytime and night-time ratings to the repository for storage and exposes scheduled
 * routines as LiveData; nothing is cached, so each getScheduledRoutines call asks the repository
 * again.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.Routine;

import java.util.List;

public class RatingViewModel extends ViewModel
{
    public void saveDaytimeRatingToDb(DaytimeData daytimeData)
    {
        // No scheduler is applied here, so the save starts on the caller's thread.
        DradetroRepo.get().saveDaytimeRatingToDb(daytimeData);
    }

    public void saveNightTimeRatingToDb(NightTimeData nightTimeData)
    {
        DradetroRepo.get().saveNightTimeRatingToDb(nightTimeData);
    }

    public LiveData<List<Routine>> getScheduledRoutines()
    {
        return DradetroRepo.get().getAllScheduledRoutines();
    }
}
