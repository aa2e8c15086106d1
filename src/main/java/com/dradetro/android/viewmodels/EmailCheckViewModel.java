/*
 * Checks whether an email is available. checkEmailAvailability passes the address and
 * checkResponseLive to the repository. The screen observes that same LiveData through
 * getCheckResponseLive, so every check reports on one stream.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.response.CheckEmailResponse;

public class EmailCheckViewModel extends ViewModel {
    private static final String TAG = "EmailCheckViewModel";
    private MutableLiveData<CheckEmailResponse> checkResponseLive = new MutableLiveData<>();


    public MutableLiveData<CheckEmailResponse> getCheckResponseLive() {
        return checkResponseLive;
    }

    public void checkEmailAvailability(String email) {
        DradetroRepo.get().checkEmailAvailability(email, checkResponseLive);
    }
}
