/*
 * Exposes the stored user record as LiveData from the repository's user data DAO, read again on
 * every call.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.UserData;

public class LoginActivityViewModel extends ViewModel {

    public LiveData<UserData> getUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

}
