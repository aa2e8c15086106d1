package com.dradetro.android.callbacks;

import com.dradetro.android.models.Routine;

public interface RoutineListCallback {

    /**
     * Hands over one routine once the list is ready.
     */
    void onRoutineListReady(Routine routine);

    /* if several routines are marked as complete, that will mark as success */
    void onRoutineCompletion(boolean isAllCompleted);

    /* if at least one of routine is missed by calculation, then this callback will be triggered */
    void onRoutineMissed(boolean isHaveMissedRoutine);

    void onRoutineConfirmedDone(Routine currentRoutine);

    void onRoutineConfirmedExpired(Routine currentRoutine);

    /**
     * Takes only the routine id, not the Routine object.
     */
    void doRoutine(long routineId);

    void addRoutine();
}
