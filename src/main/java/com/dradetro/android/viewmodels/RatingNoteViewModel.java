/*
 * Supplies a rating-note screen with two read-only LiveData streams from the repository's DAOs:
 * the stored user record and the most recent night rating entry.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.UserData;

public class RatingNoteViewModel extends ViewModel
{
    public LiveData<UserData> getUserData()
    {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

    public LiveData<NightTimeData> getLastNightTimeData()
    {
        return DradetroRepo.get().getNightTimeDataDao().loadLastNightRatingData();
    }
}
