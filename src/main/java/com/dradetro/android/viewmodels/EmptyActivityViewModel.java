/*
 * Loads the stored ISI test results as LiveData straight from the repository's ISI result DAO,
 * with no caching or processing here.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.IsiTestResult;

import java.util.List;

public class EmptyActivityViewModel extends ViewModel {

    public LiveData<List<IsiTestResult>> loadIsiTestResult() {
        return DradetroRepo.get().getIsiTestResultDao().loadIsiTestResult();
    }

}
