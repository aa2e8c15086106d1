/*
 * Gathers three record streams for a development view: sleep time, night time and daytime data.
 * Each is fetched from the repository on its first request and cached in its own field. The
 * getters do not depend on each other, so callers can observe any subset in any order, and a
 * repeated call returns the same LiveData rather than a new query.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;

import java.util.List;

public class DevelopmentViewModel extends ViewModel {
    private static final String TAG = "DevelopmentViewModel";
    private LiveData<List<NightTimeData>> nightTimeLiveData;
    private LiveData<List<DaytimeData>> dayTimeLiveData;
    private LiveData<List<SleepTimeData>> sleepTimeLiveData;


    public LiveData<List<SleepTimeData>> getSleepTimeData() {
        if (sleepTimeLiveData == null)
            sleepTimeLiveData = DradetroRepo.get().getSleepTimeData();

        return sleepTimeLiveData;
    }

    public LiveData<List<NightTimeData>> getAllNightTimeData() {
        if (nightTimeLiveData == null)
            nightTimeLiveData = DradetroRepo.get().getAllNightTimeData();

        return nightTimeLiveData;
    }

    public LiveData<List<DaytimeData>> getAllDayTimeData() {
        if (dayTimeLiveData == null)
            dayTimeLiveData = DradetroRepo.get().getAllDayTimeData();

        return dayTimeLiveData;
    }


}
