/*
 * Gives the splash screen the stored user record as LiveData, read from the repository's user DAO
 * on each call.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.UserData;

public class SplashScreenViewModel extends ViewModel
{
    private static final String TAG = "SplashScreenViewModel";

    public LiveData<UserData> getUserData()
    {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }
}
