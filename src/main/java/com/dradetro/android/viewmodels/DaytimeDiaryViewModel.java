/*
 * Supplies the daytime diary list. The repository's LiveData of all daytime records is fetched on
 * the first request and kept in a field, so every later call returns the same stream.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.DaytimeData;

import java.util.List;

public class DaytimeDiaryViewModel extends ViewModel {

    LiveData<List<DaytimeData>> daytimeRecordLiveData;

    public LiveData<List<DaytimeData>> getDaytimeRecordLiveData() {
        if (daytimeRecordLiveData == null)
            daytimeRecordLiveData = DradetroRepo.get().getAllDaytimeRecords();

        return daytimeRecordLiveData;
    }
}
