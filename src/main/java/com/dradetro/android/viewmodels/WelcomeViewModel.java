/*
 * Starts anonymous registration through the repository and exposes both the status holder passed
 * to it and the stored user record as LiveData.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.RegisterOpStatus;

public class WelcomeViewModel extends ViewModel
{
    /**
     * Same instance for every call, so observers of getRegisterStatusLive see any value the
     * repository sets on it.
     */
    private MutableLiveData<RegisterOpStatus> registerStatusLive = new MutableLiveData<>();

    public void registerAnonymousUser()
    {
        String username = "";
        DradetroRepo.get().registerAnonymous(username, registerStatusLive);
    }

    public MutableLiveData<RegisterOpStatus> getRegisterStatusLive()
    {
        return registerStatusLive;
    }

    public LiveData<UserData> getUserData()
    {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }
}
