/*
 * Shows sleep and energy trend graphs under a date-range header, and lays a no-data overlay over
 * the screen when all three data sources are empty. `onCreateView` binds the views and registers
 * this fragment as the sleep graph's scroll listener. `onViewCreated` observes three view-model
 * lists tied to the view lifecycle. Each observer feeds its graph container and updates one
 * has-data flag. Each of the three setters re-evaluates all flags to show or fade out the overlay.
 * The sleep data also fixes `startDate`, which the scroll callback uses to relabel the header.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.GraphScrollCallback;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.DevelopmentViewModel;
import com.dradetro.android.views.EnergyTrendContainer;
import com.dradetro.android.views.NoDataOverlay;
import com.dradetro.android.views.SleepTrendContainer;

import java.util.List;

public class DevelopmentFragment extends Fragment implements GraphScrollCallback {

    private static final String TAG = "DevelopmentFragment";
    private static final String SIGNUP_STATUS = "signup_status";
    private static final String LOGIN_STATUS = "login_status";

    private SleepTrendContainer sleepTrendContainer;
    private EnergyTrendContainer energyTrendContainer;
    private Context context;
    private TextView tvDateRange;
    /**
     * Set by `setDateRangeString` from the sleep data; `onGraphScrolled` uses it as the base date
     * for its labels.
     */
    private long startDate;

    /**
     * Non-null exactly while an overlay has been added and not yet removed; both overlay methods
     * use it as their guard.
     */
    private NoDataOverlay overlay;

    /**
     * The flags start true, so the overlay appears only after all three sources have reported an
     * empty list.
     */
    private boolean hasSleepTimeData = true;
    private boolean hasSleepRatingData = true;
    private boolean hasDayRatingData = true;

    public static DevelopmentFragment newInstance() {
        DevelopmentFragment fragment = new DevelopmentFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early if an overlay already exists, so repeated empty reports add only one. The
     * overlay gets the header's width and is added to the fragment's root view.
     */
    private void showOverlay() {
        if (overlay != null) {
            return;
        }

        overlay = new NoDataOverlay(context, tvDateRange.getWidth());
        overlay.showNoDataOverlay((ViewGroup) getView(), 2);
    }

    /**
     * Clears the field first so a second call returns at once. If the view is already gone,
     * nothing else happens.
     */
    private void removeOverlay() {
        if (overlay == null) {
            return;
        }
        overlay = null;
        final ViewGroup viewGroup = (ViewGroup) getView();

        if (viewGroup == null) {
            return;
        }

        // Assumes the overlay is the root's last child. The index is captured now, and the view at
        // that index is removed when the 400 ms fade ends.
        final int lastIndex = viewGroup.getChildCount() - 1;
        viewGroup.getChildAt(lastIndex)
                .animate()
                .alpha(0)
                .setDuration(400)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewGroup.removeViewAt(lastIndex);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DevelopmentViewModel viewModel = ViewModelProviders.of(this)
                .get(DevelopmentViewModel.class);
        // Observing with the view lifecycle owner detaches the observers in `onDestroyView` and
        // registers them again for the next view, so the containers are always the current ones.
        viewModel.getSleepTimeData().observe(getViewLifecycleOwner(), new Observer<List<SleepTimeData>>() {
            @Override
            public void onChanged(@Nullable List<SleepTimeData> sleepTimeData) {
                // The header is computed before the graph gets the data, so `startDate` is in
                // place before any scroll callback from the new data.
                setDateRangeString(sleepTimeData);
                sleepTrendContainer.setSleepData(sleepTimeData);
                setHasSleepTimeData(!sleepTimeData.isEmpty());
            }
        });

        viewModel.getAllNightTimeData().observe(getViewLifecycleOwner(), new Observer<List<NightTimeData>>() {
            @Override
            public void onChanged(@Nullable List<NightTimeData> nightTimeData) {
                energyTrendContainer.setNightTimeData(nightTimeData);
                setHasSleepRatingData(!nightTimeData.isEmpty());
            }
        });

        viewModel.getAllDayTimeData().observe(getViewLifecycleOwner(), new Observer<List<DaytimeData>>() {
            @Override
            public void onChanged(@Nullable List<DaytimeData> daytimeData) {
                energyTrendContainer.setDaytimeData(daytimeData);
                setHasDayRatingData(!daytimeData.isEmpty());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_development, container, false);
        sleepTrendContainer = rootView.findViewById(R.id.sleep_trend_container);
        energyTrendContainer = rootView.findViewById(R.id.energy_trend_container);
        tvDateRange = rootView.findViewById(R.id.tv_development_date_range);

        sleepTrendContainer.setGraphScrollCallback(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forgets the overlay together with the old view hierarchy, so the next view can show a
        // fresh one.
        overlay = null;
    }

    private void setDateRangeString(List<SleepTimeData> sleepTimeDataList) {
        // Picks `startDate` from the sleep list in three cases; any list longer than 30 uses the
        // rule below.
        if (sleepTimeDataList.size() > 30) {
            // With more than 30 entries, the start is the oldest entry of the newest page, index
            // (size - 1) % 30. For example, 45 entries give index 14 and 60 give 29.
            startDate = sleepTimeDataList.get((sleepTimeDataList.size() - 1) % 30).getIssuedTime();
        } else if (!sleepTimeDataList.isEmpty()) {
            // With 1 to 30 entries, the last entry's time is used; for example, 12 entries give
            // index 11.
            startDate = sleepTimeDataList.get(sleepTimeDataList.size() - 1).getIssuedTime();
        } else {
            // With no entries, the range starts at the current time.
            startDate = System.currentTimeMillis();
        }
        // The header covers `startDate` up to the date `getNextDate` gives for 30 past it.
        String dateRangeString = TimeUtil.getDateRangeString(startDate, TimeUtil.getNextDate(startDate, 30));
        setDateRangeText(dateRangeString);
    }

    private void setDateRangeText(String text) {
        tvDateRange.setText(text);
    }

    @Override
    public void onGraphScrolled(int firstVisiblePosition) {
        if (firstVisiblePosition > 0) {
            String scrolledDate = TimeUtil.getDevelopDateString(startDate, firstVisiblePosition);
            setDateRangeText(scrolledDate);
        } else if (firstVisiblePosition == 0) {
            String dateRangeString = TimeUtil.getDateRangeString(startDate, TimeUtil.getNextDate(startDate, 30));
            setDateRangeText(dateRangeString);
        }
    }

    /**
     * Each of the three setters stores one flag and then checks all three together. The overlay is
     * shown only when every flag is false; otherwise it is removed, which does nothing when no
     * overlay is present.
     */
    private void setHasSleepTimeData(boolean hasSleepTimeData) {
        this.hasSleepTimeData = hasSleepTimeData;
        if (!this.hasSleepTimeData && !hasSleepRatingData && !hasDayRatingData) {
            showOverlay();
        } else {
            removeOverlay();
        }
    }

    private void setHasSleepRatingData(boolean hasSleepRatingData) {
        this.hasSleepRatingData = hasSleepRatingData;
        if (!hasSleepTimeData && !this.hasSleepRatingData && !hasDayRatingData) {
            showOverlay();
        } else {
            removeOverlay();
        }
    }

    private void setHasDayRatingData(boolean hasDayRatingData) {
        this.hasDayRatingData = hasDayRatingData;
        if (!hasSleepTimeData && !hasSleepRatingData && !this.hasDayRatingData) {
            showOverlay();
        } else {
            removeOverlay();
        }
    }

}
