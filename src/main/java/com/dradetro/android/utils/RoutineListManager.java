/*
 * Keeps a RoutineListAdapter's routine list in step with new routine data, and reports through
 * RoutineListCallback the routine now at index 1. Index 0 of the adapter's list is never edited:
 * every change works on the range from index 1. Filtering runs on the computation scheduler, and
 * adapter edits and callbacks run on the main thread. Missed routines are inserted as one block
 * right after index 0, and hiding removes that block by counting missed items from index 1 onward.
 * setAdapter and setCallback must be called before any data method, since both fields are used
 * without null checks.
 */
package com.dradetro.android.utils;

import com.dradetro.android.adapters.RoutineListAdapter;
import com.dradetro.android.callbacks.RoutineListCallback;
import com.dradetro.android.models.Routine;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Complete set list of routine data
 * Filter expired routine
 * Filter missed routine
 */

public class RoutineListManager {
    private static final String TAG = "RoutineListManager";
    /**
     * Created eagerly, so get() never returns null.
     */
    private static RoutineListManager instance = new RoutineListManager();
    private RoutineListAdapter adapter;
    private RoutineListCallback callback;

    public static RoutineListManager get () {
        return instance;
    }

    public void setAdapter (RoutineListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCallback (RoutineListCallback callback) {
        this.callback = callback;
    }

    /**
     * After each list change, reports the first routine after the untouched index 0, or null when
     * only that item remains. It runs on the main thread.
     */
    private void setSmartBubbleRegularData () {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                if (adapter.getRoutines().size() > 1) {
                    Routine routine = adapter.getRoutines().get(1);
                    callback.onRoutineListReady(routine);
                } else {
                    callback.onRoutineListReady(null);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public void setData (final List<Routine> data, final boolean isShowingMissedRoutine) {
        // With no routines, every item after index 0 is removed and the callback receives null.
        if (data.isEmpty()) {
            resetAdapterData();
            setSmartBubbleRegularData();
        } else {
            // Filtering runs on the computation scheduler; the adapter is then edited on the main
            // thread through observeOn.
            Single.fromCallable(new Callable<List<Routine>>() {
                @Override
                public List<Routine> call() throws Exception {
                    return filteringData(data, isShowingMissedRoutine);
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<Routine>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List<Routine> routines) {
                            // Replaces everything after index 0 with the filtered list, then
                            // redraws the whole list, because the old and new sizes may differ.
                            adapter.getRoutines()
                                    .subList(1, adapter.getRoutines().size())
                                    .clear();
                            adapter.getRoutines().addAll(1, routines);
                            adapter.notifyDataSetChanged();
                            setSmartBubbleRegularData();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Keeps routines that are neither completed nor expired. Missed routines are kept only when
     * isShowingMissedRoutine is true, so with the flag off a missed, open routine is dropped.
     */
    private List<Routine> filteringData (List<Routine> data, boolean isShowingMissedRoutine) {
        List<Routine> _data = new ArrayList<>();

        for (Routine routine : data) {
            if ((!routine.isCompleted())
                    && (!routine.isRoutineExpired())
                    && (isShowingMissedRoutine || !routine.isRoutineMissed())) {
                _data.add(routine);
            }
        }

        return _data;
    }

    private void resetAdapterData () {
        // With five items, this removes the four from index 1 and reports a removed range of (1,
        // 4); with one item or none, nothing changes.
        if (adapter.getRoutines().size() > 1) {
            int itemCount = adapter.getRoutines().size();
            adapter.getRoutines()
                    .subList(1, itemCount)
                    .clear();
            adapter.notifyItemRangeRemoved(1, itemCount - 1);
        }
    }

    public void setMissedData (List<Routine> data, boolean isShowingMissedRoutine) {
        // An empty list removes every item after index 0, not just the missed routines.
        if (data.isEmpty()) {
            resetAdapterData();
        } else {
            if (isShowingMissedRoutine) {
                showMissedRoutines(data);
            } else {
                hideMissedRoutines();
            }
        }
    }

    /**
     * Selects open, unexpired, missed routines off the main thread and inserts them at index 1,
     * ahead of the routines already shown.
     */
    private void showMissedRoutines (final List<Routine> data) {
        Single.fromCallable(new Callable<List<Routine>>() {
            @Override
            public List<Routine> call() throws Exception {
                return setMissedRoutinesToShow(data);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Routine>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Routine> routines) {
                        adapter.getRoutines().addAll(1, routines);
                        adapter.notifyItemRangeInserted(1, routines.size());
                        setSmartBubbleRegularData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private List<Routine> setMissedRoutinesToShow (List<Routine> rawData) {
        List<Routine> missedRoutine = new ArrayList<>();
        for (Routine routine : rawData) {
            if (!routine.isCompleted() && !routine.isRoutineExpired() && routine.isRoutineMissed()) {
                missedRoutine.add(routine);
            }
        }

        return missedRoutine;
    }

    /**
     * Counts the missed block on the main thread before removing it, since the count reads the
     * adapter's list.
     */
    private void hideMissedRoutines () {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return setMissedRoutinesToHide();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {
                // For items [first, missed, missed, regular], the count is 2, so indices 1 and 2
                // are cleared and the range (1, 2) is reported.
                adapter.getRoutines()
                        .subList(1, 1 + integer)
                        .clear();
                adapter.notifyItemRangeRemoved(1, integer);
                setSmartBubbleRegularData();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private int setMissedRoutinesToHide () {
        int totalMissedRoutine = 0;
        // Stops at the first routine that is not missed, so only the block that begins at index 1
        // is counted.
        for (int i=1; i<adapter.getRoutines().size(); i++) {
            if (adapter.getRoutines().get(i).isRoutineMissed()) {
                totalMissedRoutine += 1;
            } else {
                break;
            }
        }

        return totalMissedRoutine;
    }
}
