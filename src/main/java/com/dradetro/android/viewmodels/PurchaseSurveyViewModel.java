/*
 * Handles submission of the purchase survey by marking a smart coach program complete in the
 * repository and then clearing the smart coach freeze flag in shared preferences, both on the
 * caller's thread.
 */
package com.dradetro.android.viewmodels;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;

public class PurchaseSurveyViewModel extends ViewModel
{
    public void sendPurchaseSurveyAnswers(Context context, SparseArray<String[]> surveyAnswer)
    {
        DradetroRepo.get().onSmartCoachProgramCompleted(42, 1);
        AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(context, false);
    }
}
