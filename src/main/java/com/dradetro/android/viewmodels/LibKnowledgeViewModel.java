/*
 * Turns the flat library table into a two-level list. The DAO's LiveData is observed under the
 * caller's lifecycle owner, each change is regrouped on a computation thread, and the result is
 * posted to libraryData. Items with parent id 0 and type 0 become top-level entries, and items
 * with a positive parent id are attached beneath one of them.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.models.UserData;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LibKnowledgeViewModel extends ViewModel {
    private static final String TAG = "LibKnowledgeViewModel";
    private MutableLiveData<List<LibraryData>> libraryData = new MutableLiveData<>();

    /**
     * Each call registers a new observer on the table, so every owner passed in triggers its own
     * regrouping. All results go to the same libraryData.
     */
    public MutableLiveData<List<LibraryData>> getLibraryLiveData(LifecycleOwner owner) {
        observingLibraryTable(owner);
        return libraryData;
    }

    private void observingLibraryTable(LifecycleOwner owner) {
        DradetroRepo.get().getLibraryDataDao().loadAllLibraryData()
                .observe(owner, new Observer<List<LibraryData>>() {
                    @Override
                    public void onChanged(List<LibraryData> libraryDbData) {
                        formulateLibraryData(libraryDbData);
                    }
                });
    }

    /**
     * Regrouping runs on the computation scheduler and is delivered with postValue. Errors are
     * only printed, so the list keeps its previous value.
     */
    private void formulateLibraryData(final List<LibraryData> libraryDbData) {
        Single.fromCallable(new Callable<List<LibraryData>>() {
            @Override
            public List<LibraryData> call() throws Exception {
                return processLibraryData(libraryDbData);
            }
        }).subscribeOn(Schedulers.computation())
                .subscribe(new SingleObserver<List<LibraryData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<LibraryData> libraryDataList) {
                        libraryData.postValue(libraryDataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * A parentId is read as a 1-based position in the top-level list. For example, an item with
     * parentId 3 is added to the sub-items of the third top-level entry.
     */
    private List<LibraryData> processLibraryData(List<LibraryData> libraryDbData) {
        List<LibraryData> libraryDataList = new ArrayList<>();
        for (LibraryData libData : libraryDbData) {
            if (libData.getParentId() == 0 && libData.getLibType() == 0) {
                libraryDataList.add(libData);

                // At most 11 top-level entries are collected. Once there are 11, any later items
                // with parent id 0 and type 0 are skipped.
                if (libraryDataList.size() == 11) {
                    break;
                }
            }
        }

        for (LibraryData libData : libraryDbData) {
            int parentIndex = libData.getParentId();
            if (parentIndex > 0) {
                libraryDataList.get(parentIndex - 1).getSubItemData().add(libData);
            }
        }

        return libraryDataList;
    }

    public LiveData<UserData> getUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

}
