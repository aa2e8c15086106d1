package com.dradetro.android.callbacks;

import com.dradetro.android.models.Routine;

import java.util.List;

/**
 * Receives the full list of routines that were added.
 */
public interface RoutineDetailCallback {

    /* callback when routine data has been added */
    void onRoutineAdded(List<Routine> routineData);
}
