package com.dradetro.android.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.ChooseRoutineCallback;
import com.dradetro.android.callbacks.RoutineDetailCallback;
import com.dradetro.android.fragments.AddRoutineFragment;
import com.dradetro.android.fragments.ChooseRoutineFragment;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;

import java.util.List;

/**
 * Lets the user choose a routine format, then shows its detail, where the routines are added.
 */
public class NewRoutineActivity extends BaseActivity implements ChooseRoutineCallback, RoutineDetailCallback {

    private static final String TAG = "NewRoutineActivity";

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_routine);

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, ChooseRoutineFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Shows the detail of the chosen format; back returns to the chooser.
     */
    @Override
    public void onRoutineFormatChosen(RoutineFormat routineFormat) {
        AddRoutineFragment fragment = AddRoutineFragment.newInstance();
        fragment.setFormat(this, routineFormat);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    /**
     * AddRoutineFragment has already scheduled the routines, so the activity closes.
     */
    @Override
    public void onRoutineAdded(List<Routine> routineData) {
        finish();
    }
}
