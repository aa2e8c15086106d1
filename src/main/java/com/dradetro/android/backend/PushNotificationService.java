/*
 * Handles Firebase Cloud Messaging callbacks: it forwards each new device token to the backend and
 * logs incoming messages. A new token is saved and sent from a new thread that waits for the
 * repository's web service. The outcome is posted to a LiveData whose observer logs it once.
 */
package com.dradetro.android.backend;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dradetro.android.backend.request.SetDeviceTokenRequest;
import com.dradetro.android.backend.response.BasicResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class PushNotificationService extends FirebaseMessagingService {
    private static final String TAG = "PushNotificationService";

    private String deviceToken;
    private MutableLiveData<BasicResponse> responseLive;
    /**
     * Removes itself on the first value, so only one response is logged per attachment in
     * onCreate.
     */
    private Observer<BasicResponse> observer = new Observer<BasicResponse>() {
        @Override
        public void onChanged(BasicResponse basicResponse) {
            responseLive.removeObserver(this);
            if (basicResponse.getResultCode() == 200) {
                Log.i(TAG, "onChanged: SUCCESS SET NEW DEVICE TOKEN");
            } else {
                Log.w(TAG, "onChanged: SET DEVICE TOKEN FAILED");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        if (responseLive == null)
            responseLive = new MutableLiveData<>();

        if (!responseLive.hasObservers())
            responseLive.observeForever(observer);

    }

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "NEW FCM TOKEN RECEIVED");
        deviceToken = token;
        regDeviceToken();
        AppInfoSharedPreference.get().onDeviceTokenUpdated(this, deviceToken);
    }

    /**
     * The send runs later on a new thread and reads deviceToken only then, so a newer token stored
     * before it runs is the one sent.
     */
    private synchronized void regDeviceToken() {

        if (DradetroRepo.get() == null)
            DradetroRepo.init(this);

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                // Wait for valid token
                while (!DradetroRepo.get().isWebServiceReady()) {
                    // Polls every 200 ms with no time limit.
                    Thread.sleep(200);
                }

                // Udah punya user
                if (DradetroRepo.get().getAuthToken() != null)
                    DradetroRepo.get().postDeviceToken(new SetDeviceTokenRequest(deviceToken), responseLive);
                else {
                    Log.w(TAG, "CANNOT SEND DEVICE TOKEN. USER TOKEN NOT EXISTS!");
                    // An empty response still gives the observer a value, so it logs and detaches
                    // even when nothing was sent.
                    responseLive.postValue(new BasicResponse());
                }
                // The value is unused; Single just needs a non-null result.
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.i(TAG, "onMessageReceived: ");
        // Data-only messages log only the line above.
        if (message.getNotification() != null)
            Log.i(TAG, "onMessageReceived: " + message.getNotification().getBody());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.i(TAG, "onDeletedMessages: ");
    }
}
