package com.dradetro.android.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.RoutineDetailCallback;
import com.dradetro.android.fragments.AddRoutineFragment;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.viewmodels.ThreeAnalysisGuideViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Guides the user step by step through the details of the daily analyses newly created for them.
 */
public class ThreeAnalysisGuideActivity extends BaseActivity implements RoutineDetailCallback {

    private static final String TAG = "ThreeAnalysisGuideActiv";

    /**
     * Step-count of routine detail for the first three daily analysis(used as index)
     */
    private int step = 0;

    /**
     * Formats that newly added for the first three daily analysis
     */
    private List<RoutineFormat> formatsToAdd;

    private List<Routine> routinesToAdd;

    private FragmentManager fragmentManager;

    private ThreeAnalysisGuideViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Collects the routines returned by every step; handed to the view model in one call once
        // the last step is done.
        routinesToAdd = new ArrayList<>();
        viewModel = ViewModelProviders.of(this).get(ThreeAnalysisGuideViewModel.class);
        // Each emission of the format list replaces formatsToAdd and shows the detail for the
        // current step.
        viewModel.getFormatsToAdd().observe(this, new Observer<List<RoutineFormat>>() {
            @Override
            public void onChanged(List<RoutineFormat> routineFormats) {
                formatsToAdd = routineFormats;
                showRoutineDetail();
            }
        });
        setContentView(R.layout.activity_three_analysis_guide);
    }

    /**
     * Display the detail of the daily analysis at the current step, then advance the step-counter.
     */
    private void showRoutineDetail() {
        // With no formats, no fragment is shown and step stays 0.
        if (formatsToAdd.isEmpty()) {
            return;
        }
        AddRoutineFragment fragment = AddRoutineFragment.newInstance();
        fragment.setFormat(this, formatsToAdd.get(step));
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
        // Advanced after showing, so step equals the number of formats already shown;
        // onRoutineAdded relies on this count.
        step++;
    }

    @Override
    public void onRoutineAdded(List<Routine> routines) {
        routinesToAdd.addAll(routines);
        // Once every format has been shown, for example step 3 of 3, the collected routines are
        // saved and the guide closes. Otherwise the next format is shown.
        if (step >= formatsToAdd.size()) {
            viewModel.addThreeRoutinesCompleted(this, routinesToAdd);
            finish();
        } else {
            showRoutineDetail();
        }
    }
}
