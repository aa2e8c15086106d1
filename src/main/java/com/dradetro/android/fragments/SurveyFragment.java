/*
 * Shows one survey question and its answer list for a step index taken from the fragment
 * arguments. onCreate looks up the question text and that step's choice array, then hands both the
 * choices and the host's SurveyCallback to a SurveyChoiceAdapter. onCreateView sizes the list so
 * every row fits without scrolling. For step 5 only, it shows a Next button that sends the
 * adapter's selected data to the callback. The callback is set only while the host is a
 * PurchaseSurveyActivity and is cleared on detach.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.activities.PurchaseSurveyActivity;
import com.dradetro.android.adapters.SurveyChoiceAdapter;
import com.dradetro.android.callbacks.SurveyCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class SurveyFragment extends Fragment {
    private static final String TAG = "SurveyFragment";
    private static final String PARAM_STEP = "param_step";

    private int surveyStep;
    private String surveyQuestion;
    private ArrayList<String> surveyChoices;
    private SurveyChoiceAdapter adapter;
    private SurveyCallback callback;

    public SurveyFragment() {
    }

    /**
     * The step goes into the arguments Bundle, so the fragment reads the same step again when the
     * system recreates it.
     */
    public static SurveyFragment newInstance(int step) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_STEP, step);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves callback null, and that null is what the adapter receives.
        if (context instanceof PurchaseSurveyActivity) {
            callback = (SurveyCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, surveyStep stays 0, so the first question and survey_choice_01 are
        // used.
        if (getArguments() != null) {
            surveyStep = getArguments().getInt(PARAM_STEP);
        }

        // The step indexes survey_questions directly, so a step at or past the array's length
        // throws ArrayIndexOutOfBoundsException here.
        surveyQuestion = getResources().getStringArray(R.array.survey_questions)[surveyStep];

        surveyChoices = new ArrayList<>();
        // One extra entry is always appended after the choices: an empty string for every step
        // except 5, which gets the multiple-choice info text. A step outside 0–5 ends up with only
        // that empty entry.
        String multipleChoiceInfo = "";
        if (surveyStep == 0) {
            surveyChoices.addAll(Arrays.asList(getResources().getStringArray(R.array.survey_choice_01)));
        } else if (surveyStep == 1) {
            surveyChoices.addAll(Arrays.asList(getResources().getStringArray(R.array.survey_choice_02)));
        } else if (surveyStep == 2) {
            surveyChoices.addAll(Arrays.asList(getResources().getStringArray(R.array.survey_choice_03)));
        } else if (surveyStep == 3) {
            surveyChoices.addAll(Arrays.asList(getResources().getStringArray(R.array.survey_choice_04)));
        } else if (surveyStep == 4) {
            surveyChoices.addAll(Arrays.asList(getResources().getStringArray(R.array.survey_choice_05)));
        } else if (surveyStep == 5) {
            surveyChoices.addAll(Arrays.asList(getResources().getStringArray(R.array.survey_choice_06)));
            multipleChoiceInfo = getResources().getString(R.string.multiple_choice_info);
        }
        surveyChoices.add(multipleChoiceInfo);

        // The adapter gets a separate array built from the list, so later changes to surveyChoices
        // do not reach it.
        adapter = new SurveyChoiceAdapter(callback, surveyChoices.toArray(new String[0]));

        if (surveyStep == 5) {
            adapter.setMultiChoice(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_survey, container, false);

        TextView tvSurveyQuestion = root.findViewById(R.id.tv_survey_question);
        tvSurveyQuestion.setText(surveyQuestion);

        RecyclerView rvChoiceList = root.findViewById(R.id.rv_choice_list);

        // The height is written into the existing ConstraintLayout params before layout, which
        // requires the list's parent in fragment_survey to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvChoiceList.getLayoutParams();
        params.height = getChoiceListHeight();

        // Scrolling is turned off because the list is already tall enough for every entry, so it
        // behaves like a fixed block.
        rvChoiceList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //Disable scrolling
                return false;
            }
        });
        rvChoiceList.setAdapter(adapter);

        Button btnNext = root.findViewById(R.id.btn_next);

        // Step 5 is the multi-choice step, so only it needs an explicit Next. On other steps the
        // button keeps its layout visibility and has no listener.
        if (surveyStep == 5) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(clickListener);
        }

        return root;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.launchSurveyQuestion(adapter.getSelectedData());
        }
    };

    /**
     * Each entry, including the trailing extra one, is counted as text size plus twice medium_size
     * plus small_size. For example, 7 entries with 40 + 2×16 + 8 = 80 px give 560 px.
     */
    private int getChoiceListHeight() {
        int textSize = getResources().getDimensionPixelSize(R.dimen.small_text_size);
        int outerPadding = getResources().getDimensionPixelSize(R.dimen.medium_size) * 2;
        int innerPadding = getResources().getDimensionPixelSize(R.dimen.small_size);
        return surveyChoices.size() * (textSize + outerPadding + innerPadding);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the activity after it detaches.
        callback = null;
    }
}
