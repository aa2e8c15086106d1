/*
 * Shows daytime diary records in a seven-column grid. `onCreate` creates the adapter and observes
 * the view model's record list. Each emission is handed to `formulateDiaryData`, which runs
 * `DiaryDataProcessor` with the stored install date on a background scheduler and puts the result
 * into the adapter on the main thread. The same emission reports whether the raw list is empty
 * through `dataCallback`, which therefore has to be set before the first emission. Pending
 * processing is disposed on detach.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.DaytimeGridAdapter;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.callbacks.DiaryDataCallback;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.utils.DiaryDataProcessor;
import com.dradetro.android.viewmodels.DaytimeDiaryViewModel;
import com.dradetro.android.views.DiaryItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class DaytimeDiaryFragment extends Fragment {

    private static final String TAG = "DaytimeDiaryFragment";

    private Context context;
    private DaytimeGridAdapter daytimeGridAdapter;
    private DiaryDataCallback dataCallback;
    /**
     * Holds the in-flight processing subscriptions so `onDetach` can dispose of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DaytimeDiaryFragment newInstance() {
        DaytimeDiaryFragment fragment = new DaytimeDiaryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The record observer calls this callback on every emission without a null check.
     */
    public void setDataCallback(DiaryDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, using the context saved in
        // `onAttach`. `onCreateView` only attaches it, so it outlives view recreation.
        daytimeGridAdapter = new DaytimeGridAdapter(context);
        ViewModelProviders.of(this).get(DaytimeDiaryViewModel.class)
                .getDaytimeRecordLiveData().observe(this, new Observer<List<DaytimeData>>() {
            @Override
            public void onChanged(@Nullable List<DaytimeData> daytimeData) {
                Log.d(TAG, "daytime-record: data-size: " + daytimeData.size());
                formulateDiaryData(daytimeData);
                // Emptiness is judged on the raw list from the view model, not on the processed
                // list the grid shows.
                dataCallback.onDaytimeData(daytimeData.isEmpty());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daytime_diary, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_daytime_diary_grid);
        int spacing = getResources().getDimensionPixelSize(R.dimen.diary_spacing);
        // Spacing comes from a dimension resource, so the decoration uses pixel values matched to
        // the screen density.
        recyclerView.addItemDecoration(new DiaryItemDecoration(spacing));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7 ));
        recyclerView.setAdapter(daytimeGridAdapter);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // `clear()` disposes every pending subscription, so no processed result reaches the
        // adapter after detach, and the container remains usable on reattach.
        disposables.clear();
        context = null;
    }

    private void formulateDiaryData(final List<DaytimeData> daytimeData) {

        // The application context is captured up front because the callable runs on another
        // thread. By the time it runs, `onDetach` may already have set `context` to null.
        final Context appContext = context.getApplicationContext();
        // The processing runs on the computation scheduler, and its result is delivered on the
        // main thread, where the adapter may be touched.
        Single.fromCallable(new Callable<List<DaytimeData>>() {
            @Override
            public List<DaytimeData> call() throws Exception {
                long firstDate = AppInfoSharedPreference.get().getInstalledDate(appContext);
                return DiaryDataProcessor.get().processDaytimeDiaryData(firstDate, daytimeData);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DaytimeData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription so `onDetach` can cancel it.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<DaytimeData> nightTimeData) {
                        Log.d(TAG, "after processing: " + nightTimeData.size());
                        // The processed list replaces the adapter's data as a whole.
                        daytimeGridAdapter.setData(nightTimeData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the grid keeps whatever data it showed before.
                        Log.e(TAG, "onError: ", e);
                    }
                });
    }

}
