/*
 * Backs a profile-creation screen: reads the user record as LiveData, writes edits to the local
 * database in the background, and hands sign-up to the repository together with liveStatus.
 * Because liveStatus lives as long as the view model, an observer attached through getLiveStatus
 * sees whatever the repository sets on it for every later signupUser call.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.models.UserData;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class MakeProfileViewModel extends ViewModel
{
    private static final String TAG = "MakeProfileViewModel";
    /**
     * One instance per view model; it is passed to the repository on sign-up and returned by
     * getLiveStatus, so both refer to the same object.
     */
    private MutableLiveData<BasicResponse> liveStatus = new MutableLiveData<>();

    public MutableLiveData<BasicResponse> getLiveStatus()
    {
        return liveStatus;
    }

    public LiveData<UserData> getUserData()
    {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

    public void updateUserData(final UserData userData)
    {
        Single.fromCallable(new Callable<Integer>()
        {
            @Override
            public Integer call() throws Exception
            {
                // The DAO's int result is boxed because Single cannot emit a primitive; it is only
                // logged in onSuccess.
                return Integer.valueOf(DradetroRepo.get().getUserDataDao().updateUserData(userData));
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Integer>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onSuccess(Integer num)
                    {
                        Log.d(TAG, "onSuccess: UPDATE USER DATA " + num.intValue());
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }

    public void signupUser(UserData userData, String password)
    {
        // Returns at once; any outcome reaches the screen through liveStatus rather than a return
        // value.
        DradetroRepo.get().signupUser(userData, password, liveStatus);
    }
}
