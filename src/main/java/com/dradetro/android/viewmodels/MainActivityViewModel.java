/*
 * Reads the stored user record as LiveData and writes purchase status changes to the local
 * database on the RxJava io scheduler. Both writes are fire-and-forget: each Completable is
 * subscribed at once, the Disposable is not kept, success is only logged and errors are only
 * printed. The one-argument purchase update calls the four-argument one and then queues deletion
 * of purchased routines as a separate job, so the two writes run independently and their
 * completion order is not fixed.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.UserData;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainActivityViewModel extends ViewModel
{
    private static final String TAG = "SplashScreenViewModel";

    /**
     * Calls the DAO each time; nothing is cached in this view model.
     */
    public LiveData<UserData> getUserData()
    {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

    public void updatePurchaseStatus(boolean status)
    {
        // Passes a blank token and order ID and a zero purchase date to the full overload, then
        // starts the routine deletion below as its own background job.
        updatePurchaseStatus(status, "", "", 0);

        //Delete purchased programs routines
        Completable.fromRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the main thread because subscribeOn(Schedulers.io()) moves the work
                // there.
                DradetroRepo.get().getRoutinesDao().deletePurchasedRoutines();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(TAG, "onComplete: SUCCESS DELETE PREMIUM ROUTINES");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The DAO takes orderID before token, the reverse of this method's parameter order, so keep
     * that order when editing the call.
     */
    public void updatePurchaseStatus(boolean status, String token, String orderID, long purchaseDate)
    {
        Completable.fromRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                DradetroRepo.get().getUserDataDao().updatePurchaseStatus(status, orderID, token, purchaseDate);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d(TAG, "onComplete: SUCCESS UPDATE PURCHASE STATUS");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }
}
