/*
 * Records a purchase locally and then releases the smart coach: the purchase status is written on
 * an io thread, and only after that write completes are the freeze flag cleared and the program
 * marked complete with the given type and item type. If the write fails the error is printed and
 * neither follow-up runs.
 */
package com.dradetro.android.viewmodels;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PurchaseViewModel extends ViewModel
{
    private static final String TAG = "PurchaseViewModel";

    public void updatePurchaseStatus(boolean status, Context context, int type, int itemType)
    {
        // Delegates with a blank token and order ID and a zero purchase date.
        updatePurchaseStatus(status, "", "", 0, context, type, itemType);
    }

    public void updatePurchaseStatus(boolean status, String token, String orderID, long purchaseDate, Context context, int type, int itemType)
    {
        Completable.fromRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // The DAO takes orderID before token, reversing this method's parameter order.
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
                        // Runs on the io thread that did the write, since no observeOn is applied;
                        // context is held until this point.
                        AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(context, false);
                        DradetroRepo.get().onSmartCoachProgramCompleted(type, itemType);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }
}
