/*
 * Caches the repository's night-time record LiveData on first request, so every later call returns
 * the same instance.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.NightTimeData;

import java.util.List;

public class NightTimeDiaryViewModel extends ViewModel
{
    /**
     * Package-private and null until the getter first runs.
     */
    LiveData<List<NightTimeData>> nightTimeRecordLiveData;

    public LiveData<List<NightTimeData>> getNightTimeRecordLiveData()
    {
        if(nightTimeRecordLiveData == null)
        {
            nightTimeRecordLiveData = DradetroRepo.get().getAllNightTimeRecords();
        }

        return nightTimeRecordLiveData;
    }
}
