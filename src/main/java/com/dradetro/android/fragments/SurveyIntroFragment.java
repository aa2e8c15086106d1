/*
 * Shows the survey's intro page and passes its two buttons to the host activity through
 * SurveyCallback: start asks for the first question, and close ends the survey. The callback is
 * taken in onAttach and cleared in onDetach. The click handlers therefore depend on the fragment
 * being attached to a PurchaseSurveyActivity.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.activities.PurchaseSurveyActivity;
import com.dradetro.android.callbacks.SurveyCallback;

/**
 * Intro page of the purchase survey. Start opens the first question, close ends the survey.
 */
public class SurveyIntroFragment extends Fragment {
    private static final String TAG = "SurveyIntroFragment";

    /**
     * This is the host activity, set in onAttach and cleared in onDetach. It is null while the
     * fragment is detached or hosted by any other activity.
     */
    private SurveyCallback callback;

    /**
     * The constructor is kept public and empty because the fragment manager re-creates the
     * fragment through it when restoring state.
     */
    public SurveyIntroFragment() {
    }

    public static SurveyIntroFragment newInstance() {
        return new SurveyIntroFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a PurchaseSurveyActivity host is taken as the callback, and the cast relies on that
        // activity implementing SurveyCallback. Under any other host, callback stays null.
        if (context instanceof PurchaseSurveyActivity) {
            callback = (SurveyCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_survey_intro, container, false);

        Button btnStart = root.findViewById(R.id.btn_survey_intro_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No answer yet: the host only moves on to the first question.
                callback.launchSurveyQuestion(null);
            }
        });

        Button btnClose = root.findViewById(R.id.btn_survey_intro_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.finishPurchaseSurvey();
            }
        });

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the activity after it
        // detaches.
        callback = null;
    }
}
