/*
 * Single callback that hands over the RoutineFormat the user picked.
 */
package com.dradetro.android.callbacks;

import com.dradetro.android.models.RoutineFormat;

public interface ChooseRoutineCallback {

    /* get the routine format */
    void onRoutineFormatChosen(RoutineFormat routineFormat);
}
