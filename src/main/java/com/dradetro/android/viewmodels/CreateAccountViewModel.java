/*
 * Starts sign-up through the repository. createAccount hands the user data, package name and
 * responseLive to signupUser, the screen observes that same responseLive through getResponseLive,
 * and getUserData reads the stored user record from its DAO.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.models.UserData;

public class CreateAccountViewModel extends ViewModel {
    private static final String TAG = "CreateAccountViewModel";
    private MutableLiveData<BasicResponse> responseLive = new MutableLiveData<>();

    public MutableLiveData<BasicResponse> getResponseLive() {
        return responseLive;
    }

    public void createAccount(UserData userData, String packageName) {
        DradetroRepo.get().signupUser(userData, packageName, responseLive);
    }

    public LiveData<UserData> getUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }
}
