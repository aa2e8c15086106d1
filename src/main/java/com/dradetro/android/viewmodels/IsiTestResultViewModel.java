/*
 * Feeds the ISI result screen with two independent LiveData streams from the repository's DAOs:
 * the stored user data and the list of ISI test results. Both are queried again on every call,
 * with no caching.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.IsiTestResult;
import com.dradetro.android.models.UserData;

import java.util.List;

public class IsiTestResultViewModel extends ViewModel {

    public LiveData<UserData> loadUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

    public LiveData<List<IsiTestResult>> loadIsiTestResult() {
        return DradetroRepo.get().getIsiTestResultDao().loadIsiTestResult();
    }
}
