/*
 * Sends profile edits to the server: the user record is turned into a request map on a computation
 * thread, then handed to the repository on an io thread. The map uses server field names and
 * converts height, weight, birthday and the medication flag through ServerDataConverter. The
 * repository receives a new MutableLiveData that nothing here observes, so callers get no result
 * back from this class.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.ServerDataConverter;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ProfileViewModel extends ViewModel
{
    private static final String TAG = "ProfileViewModel";

    public LiveData<UserData> getUserData()
    {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

    /**
     * synchronized only covers setting up the subscription; the conversion and upload run later on
     * other threads, so two quick calls can still overlap.
     */
    public synchronized void updateUserData(final UserData userData)
    {
        Single.fromCallable(new Callable<HashMap<String, Object>>()
        {
            @Override
            public HashMap<String, Object> call() throws Exception
            {
                return createUserDataBodyParam(userData);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<HashMap<String, Object>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> params)
                    {
                        // Runs on io because of observeOn above; the original userData is passed
                        // along with the built map.
                        DradetroRepo.get().updateProfileData(userData, params, new MutableLiveData<>());
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e(TAG, "onError: create user data param",e );
                    }
                });
    }

    /**
     * Builds one entry per server field: username and gender are copied as they are, while the
     * other four values go through the converter.
     */
    private HashMap<String, Object> createUserDataBodyParam(UserData userData)
    {
        ServerDataConverter converter = ServerDataConverter.get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", userData.getUsername());
        params.put("gender", userData.getGender());
        params.put("height", converter.translateHeightString(userData.getHeight()));
        params.put("weight", converter.translateWeightString(userData.getWeight()));
        params.put("date_of_birth", converter.translateBirthday(userData.getBirthday()));
        params.put("medication", converter.translateMedication(userData.getMedicationFlag()));
        return params;
    }
}
