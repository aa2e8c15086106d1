/*
 * Backs the routine-choice screen. The LiveData of all routine formats and of scheduled categories
 * is each fetched once and cached for the life of the view model, so observers that reattach get
 * the same stream. Category updates go to the repository, and two one-time intro flags are set in
 * shared preferences.
 */
package com.dradetro.android.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.RoutineFormat;

import java.util.List;

public class ChooseRoutinesViewModel extends ViewModel {
    private LiveData<List<RoutineFormat>> routineFormatsLiveData;
    private LiveData<List<Integer>> scheduledCategoriesLiveData;

    /**
     * The first call creates the LiveData. Later calls return that same instance and do not query
     * the repository again.
     */
    public LiveData<List<RoutineFormat>> getAllRoutineFormat() {
        if (routineFormatsLiveData == null) {
            routineFormatsLiveData = DradetroRepo.get().getAllRoutineFormat();
        }

        return routineFormatsLiveData;
    }

    public LiveData<List<Integer>> getScheduledCategories() {
        if (scheduledCategoriesLiveData == null) {
            scheduledCategoriesLiveData = DradetroRepo.get().getScheduledCategories();
        }
        return scheduledCategoriesLiveData;
    }

    /**
     * Passes the category to the repository's updateRoutinesByCategory.
     */
    public void deleteRoutinesByCategory(int category) {
        DradetroRepo.get().updateRoutinesByCategory(category);

        // category 12 also takes category 13 along
        if (category == 12) {
            DradetroRepo.get().updateRoutinesByCategory(13);
        }
    }

    /**
     * The flag is written only while it is still unset, so calls after the first leave the
     * preference as it is.
     */
    public void updateVideoIntroCompletion(Context context) {
        boolean isVideoIntroSeen = AppInfoSharedPreference.get().getVideoIntroCompletion(context);
        if (!isVideoIntroSeen) {
            AppInfoSharedPreference.get().onVideoIntroCompleted(context);
        }
    }

    public void updateNewAnalysisIntroCompletion(Context context) {
        boolean isNewInAnalysisSeen = AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(context);

        if (!isNewInAnalysisSeen) {
            // means user have just started using the analysis section for the first time.
            AppInfoSharedPreference.get().onNewAnalysisIntroCompleted(context);
        }
    }

    public LiveData<Boolean> getPurchaseStatus() {
        return DradetroRepo.get().getPurchaseStatus();
    }
}
