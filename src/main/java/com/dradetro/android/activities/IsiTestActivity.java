package com.dradetro.android.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.IsiTestFragmentCallback;
import com.dradetro.android.constants.Constant;
import com.dradetro.android.fragments.IsiTestIntroFragment;
import com.dradetro.android.fragments.IsiTestQuestionFragment;
import com.dradetro.android.fragments.IsiTestResultFragment;
import com.dradetro.android.viewmodels.IsiTestViewModel;

/**
 * ISI test: an intro, Constant.TOTAL_ISI_TEST question fragments whose answers are sent on save,
 * then the result for the answers' total.
 */
public class IsiTestActivity extends BaseActivity implements IsiTestFragmentCallback {

    private static final String TAG = "IsiTestActivity";

    /**
     * Extra keys that SmartBubbleView sets.
     */
    public static final String PROGRAM_CODE_KEY = "program-code-key";
    public static final String ACTION_TYPE_KEY = "action-type-key";
    private static final String STATE_STEP = "state_step";
    private static final String STATE_ANSWERS = "state_answers";

    private FragmentManager fragmentManager;
    private IsiTestViewModel viewModel;
    private IsiTestQuestionFragment questionFragment;

    private int programCode;
    private int actionType;

    /**
     * -1 while the intro shows, then the index of the question on screen. Constant.TOTAL_ISI_TEST
     * once the result shows.
     */
    private int step = -1;
    private int[] answers = new int[Constant.TOTAL_ISI_TEST];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        this.programCode = startIntent.getIntExtra(PROGRAM_CODE_KEY, -1);
        this.actionType = startIntent.getIntExtra(ACTION_TYPE_KEY, -1);

        this.fragmentManager = getSupportFragmentManager();
        viewModel = ViewModelProviders.of(this).get(IsiTestViewModel.class);

        setContentView(R.layout.activity_isi_test);

        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, IsiTestIntroFragment.newInstance(programCode))
                    .commit();
        } else {
            // The fragment manager has restored the screen; the step, the answers and the question
            // on screen go on from it.
            this.step = savedInstanceState.getInt(STATE_STEP);
            this.answers = savedInstanceState.getIntArray(STATE_ANSWERS);
            if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof IsiTestQuestionFragment) {
                questionFragment = (IsiTestQuestionFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_STEP, this.step);
        outState.putIntArray(STATE_ANSWERS, this.answers);
    }

    /**
     * The intro passes 0 to start the test; each question passes the score of its answer. The
     * last question keeps its fragment and shows its save button instead.
     */
    @Override
    public void nextFragment(int score) {
        if (step >= Constant.TOTAL_ISI_TEST) {
            return;
        }

        if (step >= 0) {
            answers[step] = score;
        }

        if (step == Constant.TOTAL_ISI_TEST - 1) {
            questionFragment.setSaveButtonVisible();
            return;
        }

        step++;
        questionFragment = IsiTestQuestionFragment.newInstance(step);

        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
        );
        trx.replace(R.id.fragment_container, questionFragment);
        // The first question replaces the intro; every later one can go back to the one before.
        if (step > 0) {
            trx.addToBackStack(null);
        }
        trx.commit();
    }

    @Override
    public void saveIsiTestResult() {
        int totalScore = 0;
        for (int answer : answers) {
            totalScore += answer;
        }
        int resultCategory = getResultCategory(totalScore);

        // The view model hands its second argument on as the repo's category.
        viewModel.sendIsiTestAnswers(answers, resultCategory, programCode, actionType);

        step = Constant.TOTAL_ISI_TEST;
        // The questions leave the back stack, so back from the result closes the test.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.fragment_container, IsiTestResultFragment.newInstance(programCode, resultCategory))
                .commit();
    }

    /**
     * Totals 0–7, 8–14, 15–21 and 22–28 give no, light, medium and severe sleep problems.
     */
    private int getResultCategory(int totalScore) {
        if (totalScore <= 7) {
            return Constant.ISI_NO_SLEEP_PROBLEM;
        } else if (totalScore <= 14) {
            return Constant.ISI_LIGHT_SLEEP_PROBLEM;
        } else if (totalScore <= 21) {
            return Constant.ISI_MEDIUM_SLEEP_PROBLEM;
        }
        return Constant.ISI_SEVERE_SLEEP_PROBLEM;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Popping a question goes back to the one before it; on the first question, the intro or
        // the result, super has finished the activity.
        if (step > 0 && step < Constant.TOTAL_ISI_TEST) {
            step--;
        }
    }
}
