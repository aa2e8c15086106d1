/*
 * Sends the first anamnesis to the backend. sendAnamnesisData builds the request from the sleep
 * answers and symptom list. It converts the user's profile into a server body map on a computation
 * thread, then on an io thread passes both to the repository with responseLiveData. If building
 * the map fails, an empty BasicResponse is posted so the screen still gets a reply. Device token
 * upload and user data reads are separate calls that go straight to the repository.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.request.AddAnamnesisRequest;
import com.dradetro.android.backend.request.SetDeviceTokenRequest;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.ServerDataConverter;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class FirstAnamnesisViewModel extends ViewModel {
    private static final String TAG = "FirstAnamnesisViewModel";

    /**
     * Observed by the screen for the anamnesis result, including the empty response posted on
     * failure.
     */
    private MutableLiveData<BasicResponse> responseLiveData = new MutableLiveData<>();
    /**
     * Used only as the target passed to postDeviceToken. No getter here exposes it.
     */
    private MutableLiveData<BasicResponse> responseLive = new MutableLiveData<>();

    public MutableLiveData<BasicResponse> getResponseLiveData() {
        return responseLiveData;
    }

    public void sendAnamnesisData(final UserData userData, final String[] sleepData, String symptomsList) {
        // Only the symptoms and sleep answers are filled in. The other text fields are empty
        // strings and the last array has no elements.
        final AddAnamnesisRequest request = new AddAnamnesisRequest("", "", "",
                "", symptomsList, "",
                sleepData, new String[0]);

        // The profile conversion runs off the caller's thread, and observeOn moves the repository
        // call onto the io scheduler.
        Single.fromCallable(new Callable<HashMap<String, Object>>() {
            @Override
            public HashMap<String, Object> call() throws Exception {
                return createUserDataBodyParam(userData);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> bodyParam) {
                        DradetroRepo.get().sendAnamnesisData(userData, bodyParam, request, responseLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: PROCESSING USER DATA FOR BACKEND", e);
                        responseLiveData.postValue(new BasicResponse());
                    }
                });
    }

    /**
     * The keys are the field names the server receives. Height, weight, birthday and the
     * medication flag pass through ServerDataConverter, while username and gender go in as read.
     */
    private HashMap<String, Object> createUserDataBodyParam(UserData userData) {
        HashMap<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("username", userData.getUsername());
        bodyParam.put("gender", userData.getGender());
        bodyParam.put("height", ServerDataConverter.get().translateHeightString(userData.getHeight()));
        bodyParam.put("weight", ServerDataConverter.get().translateWeightString(userData.getWeight()));
        bodyParam.put("date_of_birth", ServerDataConverter.get().translateBirthday(userData.getBirthday()));
        bodyParam.put("medication", ServerDataConverter.get().translateMedication(userData.getMedicationFlag()));
        return bodyParam;
    }

    public void emptyUserData() {
        DradetroRepo.get().emptyUserData();
    }

    public void sendDeviceToken(String token) {
        Log.d(TAG, "sendDeviceToken: ");
        DradetroRepo.get().postDeviceToken(new SetDeviceTokenRequest(token), responseLive);
    }

    public LiveData<UserData> getUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }
}
