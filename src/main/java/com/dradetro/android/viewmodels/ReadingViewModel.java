/*
 * Looks up library articles as LiveData by id, program code or routine, and marks an article as
 * consumed. Marking sets the flag and timestamp on the caller's object first, then writes it to
 * the database on an io thread; success is logged and errors are printed.
 */
package com.dradetro.android.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.LibraryData;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReadingViewModel extends ViewModel
{
    private static final String TAG = "ReadingViewModel";

    /**
     * Each lookup calls the DAO again; the three differ only in the key the DAO filters on.
     */
    public LiveData<LibraryData> getKnowledgeLiveData(int id)
    {
        return DradetroRepo.get().getLibraryDataDao().loadLibraryDataById(id);
    }

    public LiveData<LibraryData> getLibDataByProgramCode(int program)
    {
        return DradetroRepo.get().getLibraryDataDao().loadLibraryDataByProgramCode(program);
    }

    public LiveData<LibraryData> getLibDataByRoutine(int routine)
    {
        return DradetroRepo.get().getLibraryDataDao().loadLibraryDataByRoutine(routine);
    }

    public void updateContentConsumed(final LibraryData libraryData)
    {
        // Both fields are set on the caller's instance before the write, so the caller sees the
        // change even if the database update later fails.
        libraryData.setConsumeStatus(true);
        // Epoch milliseconds from the device clock at the moment of the call, not when the write
        // finishes.
        libraryData.setConsumeDate(System.currentTimeMillis());

        Completable.fromRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                DradetroRepo.get().getLibraryDataDao().updateLibraryData(libraryData);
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
                        Log.d(TAG, "onComplete: UPDATE LIBRARY CONSUME STATUS");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }
}
