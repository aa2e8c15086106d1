/*
 * Passes a chosen sleep time to the repository for storage and exposes tonight's night rating
 * entry as LiveData; neither call caches anything or switches threads here.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;

public class SetSleepTimeViewModel extends ViewModel
{
    public void saveSleepTime(SleepTimeData sleepTimeData)
    {
        DradetroRepo.get().saveSleepTimeToDb(sleepTimeData);
    }

    public LiveData<NightTimeData> getTonightRatingData()
    {
        return DradetroRepo.get().getTonightRatingData();
    }
}
