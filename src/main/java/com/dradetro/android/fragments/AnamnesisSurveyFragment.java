/*
 * Shows one question of the first anamnesis survey, chosen by a 1-based step number passed in the
 * arguments. Step 1 uses the first choice array, allows multiple selection, shows a continue label
 * and hides the terms link. Any other step uses the second array, a finish label and a visible
 * terms link. onCreate builds the question, the choice list and the adapter, which onCreateView
 * then binds to the views. Tapping the button forwards the adapter's selection to the host
 * activity.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.dradetro.android.activities.FirstAnamnesisActivity;
import com.dradetro.android.activities.ReadingInfoActivity;
import com.dradetro.android.adapters.SurveyChoiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class AnamnesisSurveyFragment extends Fragment {

    private static final String TAG = "AnamnesisSurveyFragment";

    /**
     * Bundle key for the survey step.
     */
    private static final String PARAM_STEP = "param_step";

    private FirstAnamnesisActivity hostActivity;

    /**
     * Step number starting at 1; it also indexes the questions array, so step 1 reads element 0.
     */
    private int surveyStep;
    private String surveyQuestion;
    private ArrayList<String> surveyChoices;
    private String btnNextText;

    private SurveyChoiceAdapter adapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment AnamnesisSurveyFragment.
     */
    public static AnamnesisSurveyFragment newInstance(int param1) {
        // param1 is stored as the survey step.
        AnamnesisSurveyFragment fragment = new AnamnesisSurveyFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_STEP, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FirstAnamnesisActivity) {
            hostActivity = (FirstAnamnesisActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            surveyStep = getArguments().getInt(PARAM_STEP);

            String[] questions = getResources().getStringArray(R.array.first_anamnesis_questions);
            // A step below 1 or past the end of the questions array throws here.
            surveyQuestion = questions[surveyStep - 1];

            surveyChoices = new ArrayList<>();

            String infoText;
            // Only step 1 is treated specially; every other step value takes the second branch.
            if (surveyStep == 1) {
                surveyChoices.addAll(Arrays.asList(
                        getResources().getStringArray(R.array.first_anamnesis_choice_01)));
                btnNextText = getResources().getString(R.string.continue_word);
                infoText = getResources().getString(R.string.multiple_choice_info);
            } else {
                surveyChoices.addAll(Arrays.asList(
                        getResources().getStringArray(R.array.first_anamnesis_choice_02)));
                btnNextText = getResources().getString(R.string.survey_btn_finish);
                infoText = getResources().getString(R.string.single_choice_info);
            }

            // The info text is appended after the choices, so it is the adapter's last row and
            // counts toward the list height.
            surveyChoices.add(infoText);

            // The adapter receives an array built from the list, together with a null first
            // argument.
            adapter = new SurveyChoiceAdapter(null, surveyChoices.toArray(new String[0]));
            // Multiple choice is switched on only for step 1; other steps keep the adapter's
            // default.
            if (surveyStep == 1) adapter.setMultiChoice(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anamnesis_survey, container, false);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        // The question string is parsed as HTML, so markup in the resource is rendered.
        tvTitle.setText(Html.fromHtml(surveyQuestion));

        RecyclerView rvChoiceList = view.findViewById(R.id.rv_choice_list);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) rvChoiceList.getLayoutParams();
        // Overrides the layout height with a value computed from the row count before the adapter
        // is attached.
        layoutParams.height = getChoiceListHeight();
        rvChoiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChoiceList.setAdapter(adapter);

        Button btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(clickListener);
        btnNext.setText(btnNextText);

        TextView tvTerms = view.findViewById(R.id.tv_terms);
        tvTerms.setText(Html.fromHtml(getResources().getString(R.string.first_anamnesis_terms)));

        // INVISIBLE hides the terms text on step 1 but keeps its space in the layout.
        if (surveyStep == 1) {
            tvTerms.setVisibility(View.INVISIBLE);
        } else {
            tvTerms.setVisibility(View.VISIBLE);
            tvTerms.setOnClickListener(termsLinkClickListener);
        }

        return view;
    }

    /**
     * Each row is given text height plus two medium paddings plus one small margin. For example,
     * with 14, 8 and 4 px one row is 14+16+4=34 px, and five rows (four choices plus info) give
     * 170 px.
     */
    private int getChoiceListHeight() {
        int textHeight = getResources().getDimensionPixelSize(R.dimen.small_text_size);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.medium_size) * 2;
        int tvMargin = getResources().getDimensionPixelSize(R.dimen.small_size);
        return surveyChoices.size() * (textHeight + verticalPadding + tvMargin);
    }

    private View.OnClickListener termsLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens ReadingInfoActivity with the integer extra "info_param" set to 2.
            Intent intent = new Intent(getActivity(), ReadingInfoActivity.class);
            intent.putExtra("info_param", 2);
            startActivity(intent);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A null selection means the tap does nothing and the survey stays on this step.
            String[] choices = adapter.getSelectedData();
            if (choices != null) {
                hostActivity.openAnamnesisSurvey(choices);
            }
        }
    };
}
