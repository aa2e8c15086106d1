/*
 * Builds a day-by-day sleep series for display. The caller sets the install date, then hands raw
 * records to processSleepTimeData. The records are lined up against calendar days on a computation
 * thread and the result is posted to sleepTimeLiveData. getSleepTimeData returns the repository's
 * raw stream, while getSleepTimeLiveData returns this processed one.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class CircadianViewModel extends ViewModel {
    private static final String TAG = "CircadianViewModel";
    private MutableLiveData<List<SleepTimeData>> sleepTimeLiveData = new MutableLiveData<>();
    /**
     * Lower bound of the day series. While it is still 0, the backward walk ends only at the
     * 91-entry cap.
     */
    private long installedDate;


    public void setInstalledDate(long installedDate) {
        this.installedDate = installedDate;
    }

    public LiveData<List<Routine>> getCircadianRoutine() {
        return DradetroRepo.get().getCircadianRoutine();
    }

    public LiveData<List<SleepTimeData>> getSleepTimeData() {
        return DradetroRepo.get().getSleepTimeData();
    }

    public MutableLiveData<List<SleepTimeData>> getSleepTimeLiveData() {
        return sleepTimeLiveData;
    }

    /**
     * formulateSleepData runs on the computation scheduler and reads the installedDate field when
     * it runs. postValue delivers the list from that background thread. On error the stack trace
     * is only printed, so observers get no value.
     */
    public void processSleepTimeData(List<SleepTimeData> data) {
        Single.fromCallable(new Callable<List<SleepTimeData>>() {
            @Override
            public List<SleepTimeData> call() throws Exception {
                return formulateSleepData(installedDate, data);
            }
        })
                .subscribeOn(Schedulers.computation())
                .subscribe(new SingleObserver<List<SleepTimeData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<SleepTimeData> sleepTimeDataList) {
                        sleepTimeLiveData.postValue(sleepTimeDataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Walks back one calendar day at a time from now and matches each day against data from index
     * 0 onward, which assumes the data is newest first. A matching day takes the record and
     * advances the index; any other day gets a placeholder SleepTimeData. Example: records for
     * today and two days ago give a series that begins [record, placeholder, record].
     */
    private List<SleepTimeData> formulateSleepData(long installedDate, List<SleepTimeData> data) {
        List<SleepTimeData> sleepDataList = new ArrayList<>();
        long til = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(til);
        int index = 0;

        while (true) {
            // A day before the install date ends the walk, but the install day itself is still
            // included because of the same-day check.
            if (til < installedDate && !TimeUtil.isSameDay(til, installedDate)) {
                break;
            }

            // showing only 91 recently updated values
            if (sleepDataList.size() >= 91) {
                break;
            }

            // Once past the end, the index stays on the last record, so the remaining days keep
            // comparing against it and get placeholders.
            if (index >= data.size()) {
                index = data.size() - 1;
            }

            SleepTimeData sleepTimeData = data.get(index);
            if (TimeUtil.isSameDay(til, sleepTimeData.getIssuedTime())) {
                sleepDataList.add(sleepTimeData);
                index++;
            } else {
                // adding default value
                sleepDataList
                        .add(new SleepTimeData(til));
            }

            // substract one day from the til
            calendar.add(Calendar.DATE, -1);
            til = calendar.getTimeInMillis();
        }

        // A series of 7 entries or fewer is reversed to oldest first. Longer series stay newest
        // first.
        if (sleepDataList.size() <= 7) {
            Collections.reverse(sleepDataList);
        }

        return sleepDataList;
    }
}
