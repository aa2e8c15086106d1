package com.dradetro.android.callbacks;

import com.dradetro.android.models.RoutineFormat;

public interface AddRoutineCallback {

    /* when routine is clicked, for showing routine detail */
    void onVideoItemClicked(int position);

    /**
     * Asks the host to remove the routine at the given list position.
     */
    void removeExistingRoutine(int position);

    /* get the selected routine format category, for show routine list */
    void onRoutineFormatClick(RoutineFormat routineFormat);
}
