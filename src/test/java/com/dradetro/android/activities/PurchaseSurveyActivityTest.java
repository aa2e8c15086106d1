/*
 * Drives the purchase survey by clicking views in whichever fragment currently sits in
 * fragment_container, then checks what finishing it writes to the database and the shared
 * preferences. Both tests tap the intro start button first. They then answer questions in
 * survey_questions order through answerFirstChoice, which asserts the visible question, taps the
 * first choice and waits for the next fragment's view. Choice rows come from
 * SettingsActivityTest.row, which lays the list out so its view holders exist. programCompleted
 * reads the coach programs on the RxJava io scheduler and blocks for them.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.SmartCoachProgram;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The purchase survey as the smart coach opens it for program 42.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSurveyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answeringAllQuestionsCompletesProgram42AndUnfreezesTheCoach() throws Exception {
        AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(app, true);
        PurchaseSurveyActivity activity = Robolectric.buildActivity(PurchaseSurveyActivity.class).setup().get();
        shown(activity).findViewById(R.id.btn_survey_intro_start).performClick();

        String[] questions = app.getResources().getStringArray(R.array.survey_questions);
        // The first five questions advance on a single tap. The sixth, the one counted in the "of
        // 6" title, is handled separately below.
        for (int step = 0; step < 5; step++) {
            answerFirstChoice(activity, questions[step]);
        }
        TestHost.settle(0);
        View last = shown(activity);
        RecyclerView choices = last.findViewById(R.id.rv_choice_list);
        // On the last question two choices are picked. Unlike the earlier questions, it is
        // submitted with btn_next rather than by the row tap.
        SettingsActivityTest.row(choices, 0).performClick();
        SettingsActivityTest.row(choices, 1).performClick();
        last.findViewById(R.id.btn_next).performClick();

        assertTrue(activity.isFinishing());
        TestHost.await(() -> programCompleted(42));
        assertFalse(AppInfoSharedPreference.get().getSmartCoachFreezeState(app));
    }

    @Test
    public void aRecreatedSurveyGoesOnFromTheQuestionItShows() throws Exception {
        ActivityController<PurchaseSurveyActivity> controller = Robolectric.buildActivity(PurchaseSurveyActivity.class).setup();
        shown(controller.get()).findViewById(R.id.btn_survey_intro_start).performClick();
        String[] questions = app.getResources().getStringArray(R.array.survey_questions);
        answerFirstChoice(controller.get(), questions[0]);
        answerFirstChoice(controller.get(), questions[1]);

        // recreate tears the activity down and builds a new one as a configuration change would.
        // After two answers the title should show the third of six questions, and answering must
        // go on from there rather than from the intro.
        controller.recreate();
        PurchaseSurveyActivity activity = controller.get();
        String title = ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString();
        assertEquals(app.getString(R.string.survey_question) + " 3 " + app.getString(R.string.survey_of) + " 6", title);
        answerFirstChoice(activity, questions[2]);
        answerFirstChoice(activity, questions[3]);
    }

    /** Checks that the shown question is the one given, then picks its first choice. */
    private static void answerFirstChoice(PurchaseSurveyActivity activity, String question) throws Exception {
        TestHost.settle(0);
        View shown = shown(activity);
        assertEquals(question, ((TextView) shown.findViewById(R.id.tv_survey_question)).getText().toString());
        SettingsActivityTest.row(shown.findViewById(R.id.rv_choice_list), 0).performClick();
        // Waiting for a different view object makes sure the next call never reads the question
        // that was just answered.
        TestHost.await(() -> shown(activity) != shown);
    }

    private static View shown(PurchaseSurveyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * Blocks on the io scheduler for all coach programs. Returns the completion status of the
     * first program with the given code, or false when no program has it.
     */
    private static boolean programCompleted(int code) {
        List<SmartCoachProgram> programs = Single.fromCallable(
                () -> DradetroRepo.get().getSmartProgramDao().loadAllCoachPrograms())
                .subscribeOn(Schedulers.io()).blockingGet();
        for (SmartCoachProgram program : programs) {
            if (program.getProgramCode() == code) return program.getCompletionStatus();
        }
        return false;
    }
}
