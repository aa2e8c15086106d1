/*
 * Submits a finished ISI test. The answer array is wrapped in an IsiAnswerRequest and sent to the
 * repository together with the total score, punctuation and week number, all passed through
 * unchanged.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.request.IsiAnswerRequest;

public class IsiTestViewModel extends ViewModel {
    private static final String TAG = "IsiTestViewModel";

    public void sendIsiTestAnswers(int[] answers, int totalScore, int punctuation, int weeksNum) {
        IsiAnswerRequest answerRequest = new IsiAnswerRequest(answers);
        DradetroRepo.get().sendIsiTestAnswers(answerRequest, totalScore, punctuation, weeksNum);
    }

}
