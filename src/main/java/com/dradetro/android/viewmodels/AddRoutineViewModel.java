/*
 * Connects the add-routine screen to the repository singleton and keeps no state of its own. It
 * reads all scheduled routines as LiveData, passes a routine list on for scheduling, and turns a
 * category plus a map of chosen times into reminder bound updates.
 */
package com.dradetro.android.viewmodels;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.utils.TimeUtil;

import java.util.List;

public class AddRoutineViewModel extends ViewModel {

    public LiveData<List<Routine>> getAllRoutines() {
        return DradetroRepo.get().getAllScheduledRoutines();
    }

    public void scheduleListOfRoutines(Context context, List<Routine> routineList) {
        DradetroRepo.get().scheduleRoutines(context, routineList);
    }

    /**
     * Each handled category reads one time from the map by a fixed key and writes it under a fixed
     * index pair. Any other category writes nothing. A missing key gives null from
     * SparseArray.get, and that null is passed on unchanged.
     */
    public void updateReminderBounds(int routineCategory, SparseArray<String> reminderTimeMap) {
        String reminderTime;
        // reminder times are looked up by their key in the map, then stored as bounds of the time index
        switch (routineCategory) {
            case 1:
                reminderTime = reminderTimeMap.get(90);
                DradetroRepo.get().updateReminderBound(0, 66, reminderTime);
                break;

            case 8:
                reminderTime = reminderTimeMap.get(90);
                DradetroRepo.get().updateReminderBound(2, 66, reminderTime);
                break;

            case 12:
                reminderTime = reminderTimeMap.get(471);
                DradetroRepo.get().updateReminderBound(0, 33, reminderTime);
                break;

            case 13:
                reminderTime = reminderTimeMap.get(787);
                // Category 13 derives two bounds from one stored time by passing it through
                // TimeUtil.getNextTime with offsets -8.0 and -1.0.
                String dailyCheckInReminder = TimeUtil.getNextTime(reminderTime, -8.0);
                DradetroRepo.get().updateReminderBound(4, 99, dailyCheckInReminder);

                String circadianReminder = TimeUtil.getNextTime(reminderTime, -1.0);
                DradetroRepo.get().updateReminderBound(8, 99, circadianReminder);
                break;
        }
    }
}
