package com.dradetro.android.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.RoutineDetailCallback;
import com.dradetro.android.fragments.AddRoutineFragment;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.viewmodels.AddActivityViewModel;

import java.util.List;

/**
 * Shows the detail of the routine format whose category comes in the "category" extra, so its
 * routines can be added.
 */
public class AddRoutineActivity extends BaseActivity implements RoutineDetailCallback {

    private static final String TAG = "AddRoutineActivity";

    private AddActivityViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_routine);

        int category = getIntent().getIntExtra("category", 0);
        viewModel = ViewModelProviders.of(this).get(AddActivityViewModel.class);
        final LiveData<RoutineFormat> formatLiveData = viewModel.getRoutineFormatByCategory(category);
        formatLiveData.observe(this, new Observer<RoutineFormat>() {
            @Override
            public void onChanged(RoutineFormat routineFormat) {
                // No format yet: wait for the next emission.
                if (routineFormat == null) {
                    return;
                }
                // Shown once: adding routines rewrites formats, and a new emission would replace
                // the fragment the user is working in.
                formatLiveData.removeObserver(this);
                showRoutineDetail(routineFormat);
            }
        });
    }

    private void showRoutineDetail(RoutineFormat routineFormat) {
        AddRoutineFragment fragment = AddRoutineFragment.newInstance();
        fragment.setFormat(this, routineFormat);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * AddRoutineFragment has already scheduled the routines, so the activity closes.
     */
    @Override
    public void onRoutineAdded(List<Routine> routineData) {
        finish();
    }
}
