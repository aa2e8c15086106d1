/*
 * Drives the login screen. Login and forgot-password requests both go to the repository with the
 * same loginOpLiveData, so the screen watches one stream of LoginOpStatus for either operation.
 * Device token upload uses a separate responseLive that nothing here exposes, and getUserData
 * reads the stored user record.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.request.ForgotPasswordRequest;
import com.dradetro.android.backend.request.SetDeviceTokenRequest;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.LoginOpStatus;

public class LoginFragmentViewModel extends ViewModel {
    private static final String TAG = "LoginFragmentViewModel";

    private MutableLiveData<LoginOpStatus> loginOpLiveData = new MutableLiveData<>();
    private MutableLiveData<BasicResponse> responseLive = new MutableLiveData<>();

    public MutableLiveData<LoginOpStatus> getLoginOpLiveData() {
        return loginOpLiveData;
    }

    /**
     * userData is passed to the repository with the credentials. This class neither reads nor
     * changes it.
     */
    public void postLoginData(UserData userData, String email, String password) {
        DradetroRepo.get().login(userData, email, password, loginOpLiveData);
    }

    /**
     * The email is wrapped in a ForgotPasswordRequest, and the result goes to the same
     * loginOpLiveData that login uses.
     */
    public void forgotPassword(String email) {
        DradetroRepo.get().forgotPassword(new ForgotPasswordRequest(email), loginOpLiveData);
    }

    public LiveData<UserData> getUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

    public void sendDeviceToken(String token) {
        Log.d(TAG, "sendDeviceToken: ");
        DradetroRepo.get().postDeviceToken(new SetDeviceTokenRequest(token), responseLive);
    }
}
