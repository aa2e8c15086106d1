/*
 * The survey keeps its step index and collected answers across recreation through the
 * saved-instance Bundle. Fragments drive it through SurveyCallback: each launchSurveyQuestion call
 * stores the answer for the current step and then advances to the next step. When the answer for
 * the final step arrives, the whole answer set goes to the view model and the activity closes. The
 * top bar shows "question N of MAX" and shows a back arrow only from the second question on, and
 * onBackPressed keeps currentStep in step with the fragment back stack.
 */
package com.dradetro.android.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.SurveyCallback;
import com.dradetro.android.fragments.SurveyFragment;
import com.dradetro.android.fragments.SurveyIntroFragment;
import com.dradetro.android.viewmodels.PurchaseSurveyViewModel;
import com.dradetro.android.views.OnBackClickListener;

import java.util.Locale;

/**
 * PurchaseSurveyActivity holds the control for the purchase survey: an intro followed by
 * MAX_QUESTIONS question fragments whose answers are sent when the last one is answered.
 */
public class PurchaseSurveyActivity extends BaseActivity implements SurveyCallback {

    private static final String TAG = "PurchaseSurveyActivity";
    /**
     * Question steps run from 0 to 5.
     */
    private static final int MAX_QUESTIONS = 6;
    private static final String STATE_CURRENT_STEP = "state_current_step";
    private static final String STATE_ANSWER_KEYS = "state_answer_keys";
    /**
     * Each answer array is saved under this prefix plus its step key, for example
     * "state_answer_2".
     */
    private static final String STATE_ANSWER_PREFIX = "state_answer_";

    private FragmentManager fragmentManager;

    /**
     * Keyed by step index; answering the same step again overwrites the earlier answer.
     */
    private SparseArray<String[]> answers;

    private ImageView ivMenuStart;
    private TextView tvBarTitle;

    private PurchaseSurveyViewModel viewModel;
    /**
     * -1 while the intro is showing; the first launchSurveyQuestion call moves it to 0.
     */
    private int currentStep = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.answers = new SparseArray<>();
        this.fragmentManager = getSupportFragmentManager();

        viewModel = ViewModelProviders.of(this).get(PurchaseSurveyViewModel.class);

        setContentView(R.layout.activity_purchase_survey);

        ivMenuStart = findViewById(R.id.iv_menu_start);
        tvBarTitle = findViewById(R.id.tv_bar_title);

        // After recreation the FragmentManager restores the fragments itself, so a restore only
        // rebuilds the counter, the answers and the bar state.
        if (savedInstanceState == null) {
            launchSurveyIntro();
        } else {
            restoreSurveyState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_STEP, this.currentStep);
        // A SparseArray cannot go into a Bundle directly, so the keys are stored as one int array
        // plus one string array per key.
        int[] keys = new int[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            keys[i] = answers.keyAt(i);
            outState.putStringArray(STATE_ANSWER_PREFIX + keys[i], answers.valueAt(i));
        }
        outState.putIntArray(STATE_ANSWER_KEYS, keys);
    }

    private void restoreSurveyState(Bundle savedInstanceState) {
        this.currentStep = savedInstanceState.getInt(STATE_CURRENT_STEP, -1);
        int[] keys = savedInstanceState.getIntArray(STATE_ANSWER_KEYS);
        if (keys != null) {
            for (int key : keys) {
                answers.put(key, savedInstanceState.getStringArray(STATE_ANSWER_PREFIX + key));
            }
        }

        // -1 means the intro is still showing, so the bar stays bare.
        if (this.currentStep < 0) {
            hideBarTitle();
            hideBarNavigation();
            return;
        }

        showBarTitle();
        updateBarTitle();
        // The back arrow appears from step 1 on, because step 0 replaced the intro without a
        // back-stack entry.
        if (this.currentStep > 0) {
            showBarNavigation();
        } else {
            hideBarNavigation();
        }
    }

    private void launchSurveyIntro() {
        FragmentTransaction trx = this.fragmentManager.beginTransaction();
        trx.replace(R.id.fragment_container, SurveyIntroFragment.newInstance());
        trx.commit();

        hideBarTitle();
        hideBarNavigation();
    }

    @Override
    public void finishPurchaseSurvey() {
        finish();
    }

    @Override
    public void launchSurveyQuestion(String[] answer) {

        // A null answer advances without recording anything for the current step.
        if (answer != null) {
            answers.put(this.currentStep, answer);
        }

        // The answer to step 5 triggers sending instead of a seventh fragment.
        if (this.currentStep == MAX_QUESTIONS - 1) {
            this.sendSurveyAnswers();
            return;
        }

        if (this.currentStep == MAX_QUESTIONS) {
            // halt. maximum steps reached.
            return;
        }

        this.currentStep++;

        FragmentTransaction trx = this.fragmentManager.beginTransaction();
        trx.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_right,
                R.anim.exit_to_right
        );

        // Step 0 replaces the intro with no back-stack entry, so back from the first question
        // leaves the survey. Later steps are added on top and recorded so that back pops them one
        // by one.
        if (this.currentStep == 0) {
            trx.replace(R.id.fragment_container, SurveyFragment.newInstance(this.currentStep));
        } else {
            trx.add(R.id.fragment_container, SurveyFragment.newInstance(this.currentStep));
            trx.addToBackStack(null);
        }

        trx.commit();

        if (this.currentStep > 0) {
            showBarNavigation();
        } else {
            hideBarNavigation();
        }

        this.showBarTitle();
        this.updateBarTitle();
    }

    public void sendSurveyAnswers() {
        viewModel.sendPurchaseSurveyAnswers(this, answers);

        this.finish();
    }

    private void updateBarTitle() {
        // For example, with currentStep 2 this shows the question label, then 3, then the "of"
        // label, then 6.
        tvBarTitle.setText(String.format(
                Locale.getDefault(),
                "%s %d %s %d",
                this.getResources().getString(R.string.survey_question),
                this.currentStep + 1,
                this.getResources().getString(R.string.survey_of),
                MAX_QUESTIONS
        ));
    }

    private void hideBarTitle() {
        this.tvBarTitle.setVisibility(View.INVISIBLE);
    }

    private void showBarTitle() {
        this.tvBarTitle.setVisibility(View.VISIBLE);
    }

    private void hideBarNavigation() {
        this.ivMenuStart.setVisibility(View.INVISIBLE);
        // Clearing the listener as well stops the hidden icon from still triggering back.
        this.ivMenuStart.setOnClickListener(null);
    }

    private void showBarNavigation() {
        this.ivMenuStart.setVisibility(View.VISIBLE);
        this.ivMenuStart.setOnClickListener(new OnBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // super pops the top question fragment, or finishes when the back stack is empty, before
        // the counter is adjusted.
        super.onBackPressed();

        // Going back from step 1 lands on step 0, which has no back arrow.
        if (this.currentStep == 1) {
            hideBarNavigation();
        }

        // For example, at step 3 the counter drops to 2 and the title reads 3 of 6. At step 0 or
        // on the intro nothing is left on the back stack, so the activity finishes.
        if (this.currentStep > 0 && this.currentStep < MAX_QUESTIONS) {
            this.currentStep--;
            this.updateBarTitle();
        } else {
            this.finish();
        }
    }
}
