/*
 * Shows night-time diary records in a seven-column grid and, for a selected night, its notes in a
 * list below. Records arrive from NightTimeDiaryViewModel's LiveData. Each update is reported to
 * dataCallback as empty or not, and DiaryDataProcessor reshapes it on a computation thread before
 * the result reaches the grid adapter on the main thread. Grid taps come back through
 * openNotesForNight, which fills the notes list, updates the parent DiaryFragment's date text and
 * scrolls. Pending background work is held in disposables and cleared in onDestroy.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.DiaryNotesAdapter;
import com.dradetro.android.adapters.NightTimeGridAdapter;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.callbacks.DiaryDataCallback;
import com.dradetro.android.callbacks.DiaryNotesCallback;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.utils.DiaryDataProcessor;
import com.dradetro.android.viewmodels.NightTimeDiaryViewModel;
import com.dradetro.android.views.DiaryItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class NightTimeDiaryFragment extends Fragment implements DiaryNotesCallback {
	private static final String TAG = "NightTimeDiaryFragment";

	private NestedScrollView nestedScrollView;
	private DiaryFragment diaryFragment;
	private DiaryNotesAdapter diaryNotesAdapter;
	private NightTimeGridAdapter nightTimeGridAdapter;
	private Context context;
	/**
	 * Holds subscriptions from formulateNightDiaryData so onDestroy can dispose them and no result
	 * reaches the adapter after that.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	public static NightTimeDiaryFragment newInstance() {
		NightTimeDiaryFragment nightTimeDiaryFragment = new NightTimeDiaryFragment();
		Bundle bundle = new Bundle();
		nightTimeDiaryFragment.setArguments(bundle);
		return nightTimeDiaryFragment;
	}

	/**
	 * Must be set before the first LiveData update, because onChanged calls it without a null
	 * check.
	 */
	private DiaryDataCallback dataCallback;

	public NightTimeDiaryFragment() {

	}

	public void setDataCallback(DiaryDataCallback dataCallback) {
		this.dataCallback = dataCallback;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters are made in onCreate, not onCreateView, so the same instances are
		// reattached if the view is recreated; the grid adapter gets this fragment as its
		// DiaryNotesCallback.
		nightTimeGridAdapter = new NightTimeGridAdapter(context, this);
		diaryNotesAdapter = new DiaryNotesAdapter();

		NightTimeDiaryViewModel nightTimeDiaryViewModel = ViewModelProviders.of(this).get(NightTimeDiaryViewModel.class);
		nightTimeDiaryViewModel.getNightTimeRecordLiveData().observe(NightTimeDiaryFragment.this, new Observer<List<NightTimeData>>() {
			@Override
			public void onChanged(List<NightTimeData> nightTimeData) {
				Log.d(TAG, "night-time-record: data-size: " + nightTimeData.size());
				formulateNightDiaryData(nightTimeData);
				dataCallback.onNightTimeData(nightTimeData.isEmpty());
			}
		});

		// diaryFragment stays null when the parent is not a DiaryFragment, and openNotesForNight
		// uses it without a check.
		if (getParentFragment() instanceof DiaryFragment)
			diaryFragment = (DiaryFragment) getParentFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_night_time_diary, container, false);
		RecyclerView rvGridView = view.findViewById(R.id.rv_night_time_diary_grid);
		int spacing = getResources().getDimensionPixelSize(R.dimen.diary_spacing);
		rvGridView.addItemDecoration(new DiaryItemDecoration(spacing));
		rvGridView.setLayoutManager(new GridLayoutManager(context, 7));
		rvGridView.setAdapter(nightTimeGridAdapter);

		RecyclerView rvNightTimeNotes = view.findViewById(R.id.rv_night_time_diary_notes);
		rvNightTimeNotes.setLayoutManager(new LinearLayoutManager(context));
		rvNightTimeNotes.setAdapter(diaryNotesAdapter);

		nestedScrollView = view.findViewById(R.id.nested_scroll_diary);
		return view;
	}

	@Override
	public void onDestroy() {
		disposables.clear();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}

	/**
	 * With notes present, shows the night's colour and date on the parent and scrolls to the
	 * bottom only after the next layout, when the filled notes list has been measured. Without
	 * notes, restores the month text and scrolls to the top.
	 */
	@Override
	public void openNotesForNight(NightTimeData nightTimeData) {
		diaryNotesAdapter.setData(nightTimeData);
		if (nightTimeData.getNotes() != null && nightTimeData.getNotes().size() > 0) {
			diaryFragment.setSelectedDiaryDate(nightTimeData.getRatingColor(), nightTimeData.getDateTimeInMillis());
			nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(nestedScrollLayoutListener);
		} else {
			diaryFragment.setDiaryMonthText();
			nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	private void formulateNightDiaryData(final List<NightTimeData> nightTimeData) {
		// The application context is captured here on the calling thread, so the worker thread
		// never reads the fragment's context field, which onDetach sets to null.
		final Context appContext = context.getApplicationContext();
		Single.fromCallable(new Callable<List<NightTimeData>>() {
			@Override
			public List<NightTimeData> call() throws Exception {
				// Processing needs the install time kept in AppInfoSharedPreference as well as the
				// raw records.
				long installedTimeInMillis = AppInfoSharedPreference.get().getInstalledDate(appContext);
				return DiaryDataProcessor.get().processNightTimeDiaryData(installedTimeInMillis, nightTimeData);
			}
		}).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<NightTimeData>>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onSuccess(List<NightTimeData> nightTimeData) {
						Log.d(TAG, "after processing: " + nightTimeData.size());
						nightTimeGridAdapter.setData(nightTimeData);
					}

					@Override
					public void onError(Throwable e) {
						// On failure the error is only logged and the grid keeps its previous
						// data.
						Log.e(TAG, "onError: ", e);
					}
				});
	}

	private ViewTreeObserver.OnGlobalLayoutListener nestedScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Layout can run before the scroll view has a size. The listener waits for a non-zero
			// height, then removes itself so it scrolls once per openNotesForNight call.
			if (nestedScrollView.getHeight() > 0) {
				nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Scrolls down by the last child's measured height; smoothScrollBy stops at the
				// end of the content, so this reaches the bottom.
				View lastChild = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
				int bottom = lastChild.getMeasuredHeight();
				nestedScrollView.smoothScrollBy(0, bottom);
			}
		}
	};
}
