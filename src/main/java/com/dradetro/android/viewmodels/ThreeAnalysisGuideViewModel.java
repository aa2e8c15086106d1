/*
 * Supports a guide where the user sets up routines in three categories. Adding schedules the
 * routines through the repository, then waits for the available-routines list to become non-empty
 * before marking the program complete and clearing the freeze flag. Working out the remaining
 * formats chains three steps: one snapshot of scheduled routines, one snapshot of the
 * three-analysis formats, then a computation-thread pass that removes one format per category
 * already used and posts the rest to mutableLiveData. Each observeForever observer removes itself
 * once it has acted.
 */
package com.dradetro.android.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThreeAnalysisGuideViewModel extends ViewModel
{
    private static final String TAG = "ThreeAnalysisGuideViewM";
    /**
     * Shared result holder; getFormatsToAdd returns it before it is filled, and each call posts a
     * new list to it.
     */
    private MutableLiveData<List<RoutineFormat>> mutableLiveData;

    public ThreeAnalysisGuideViewModel()
    {
        mutableLiveData = new MutableLiveData<>();
    }

    public void addThreeRoutinesCompleted(final Context context, final List<Routine> routines)
    {
        // Scheduling starts first; the observer below detects completion by waiting for available
        // routines to appear rather than relying on this call's return.
        DradetroRepo.get().scheduleRoutines(context, routines);

        final LiveData<List<Routine>> routinesLive = DradetroRepo.get().getRoutinesDao().loadAvailableRoutines();
        // observeForever needs no lifecycle owner but must be called on the main thread, and the
        // observer stays registered until it removes itself.
        routinesLive.observeForever(new Observer<List<Routine>>()
        {
            @Override
            public void onChanged(List<Routine> routines)
            {
                // Here routines is the emitted list, which shadows the parameter; empty emissions
                // are ignored and the observer keeps waiting, and the first non-empty one triggers
                // the follow-up once.
                if(!routines.isEmpty())
                {
                    routinesLive.removeObserver(this);
                    DradetroRepo.get().onSmartCoachProgramCompleted(1, 1);
                    AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(context, false);
                }
            }
        });
    }

    //This gets the formats remaining after subtracting the ones the user already has routines for
    public MutableLiveData<List<RoutineFormat>> getFormatsToAdd()
    {
        // Takes one snapshot: the observer detaches on its first value, so later changes to
        // scheduled routines do not recompute the result.
        final LiveData<List<Routine>> routinesLiveData = DradetroRepo.get().getAllScheduledRoutines();
        routinesLiveData.observeForever(new Observer<List<Routine>>()
        {
            @Override
            public void onChanged(List<Routine> list)
            {
                routinesLiveData.removeObserver(this);
                subscribeThreeAnalysisFormat(list);
            }
        });

        return mutableLiveData;
    }

    private void subscribeThreeAnalysisFormat(final List<Routine> routines)
    {
        final LiveData<List<RoutineFormat>> formatLiveData = DradetroRepo.get().getThreeAnalysisFormat();
        formatLiveData.observeForever(new Observer<List<RoutineFormat>>()
        {
            @Override
            public void onChanged(List<RoutineFormat> routineFormats)
            {
                formatLiveData.removeObserver(this);
                // Copies the formats so the removals below do not touch the list the LiveData
                // emitted.
                processThreeAnalysisRoutines(routines, new ArrayList<>(routineFormats));
            }
        });
    }

    private void processThreeAnalysisRoutines(final List<Routine> routines, final List<RoutineFormat> routineFormats)
    {
        Completable.fromRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // For each routine in category 0, 1 or 2, one matching format is removed; other
                // categories are skipped. With format categories 0, 0, 1, 2 and routines in 0 and
                // 2, the result is 0, 1.
                for(Routine r : routines)
                {
                    if(r.getCategory() == 0)
                    {
                        removeAddedFormat(routineFormats, 0);
                    }
                    else if(r.getCategory() == 1)
                    {
                        removeAddedFormat(routineFormats, 1);
                    }
                    else if(r.getCategory() == 2)
                    {
                        removeAddedFormat(routineFormats, 2);
                    }
                }
                // postValue because this runs on a computation thread; setValue would need the
                // main thread.
                mutableLiveData.postValue(routineFormats);
            }
        })
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    /**
     * Removes only the first match; breaking right after remove also stops the for-each from
     * continuing over a changed list, which would throw ConcurrentModificationException.
     */
    private void removeAddedFormat(List<RoutineFormat> formats, int category)
    {
        for(RoutineFormat f : formats)
        {
            if(f.getCategory() == category)
            {
                formats.remove(f);
                break;
            }
        }
    }
}
