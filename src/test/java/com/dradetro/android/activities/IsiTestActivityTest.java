/*
 * Drives IsiTestActivity through its start screen, seven questions and save, then reads the result
 * screen and the stored data. A backend is started once for the class, and each test first
 * registers an anonymous user. The helpers find the fragment in fragment_container, tap a
 * RecyclerView choice after forcing a layout, and read text views, returning null while a view is
 * missing so that TestHost.await keeps polling. Stored results and coach programs are read back
 * through DradetroRepo's DAOs.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.fragments.IsiTestResultFragment;
import com.dradetro.android.models.IsiTestResult;
import com.dradetro.android.models.SmartCoachProgram;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The ISI test as the smart coach opens it, and the bands that turn its total into a category.
 */
@RunWith(RobolectricTestRunner.class)
public class IsiTestActivityTest {
    /**
     * Used to build intents and to read the expected strings and the question array.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        TestHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        TestHost.stopBackend();
    }

    @Before
    public void register() throws Exception {
        TestHost.registerAnonymousUser();
    }

    @Test
    public void coachTestStoresTheResultAndCompletesTheProgram() throws Exception {
        // Program code 41 is the value later looked for in the stored result and in the coach
        // program list.
        Intent intent = new Intent(app, IsiTestActivity.class)
                .putExtra("program-code-key", 41).putExtra("action-type-key", 1);
        IsiTestActivity activity = Robolectric.buildActivity(IsiTestActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.isi_first_test_desc), text(activity, R.id.tv_isi_test_desc));
        shown(activity).findViewById(R.id.btn_isi_test_start).performClick();

        String[] questions = app.getResources().getStringArray(R.array.isi_test_questions);
        // Answering question 0 moves on to question 1, and back returns to question 0, so the
        // seven choices below replace that first answer.
        choose(activity, 4);
        assertEquals(questions[1], text(activity, R.id.tv_question));
        shown(activity).findViewById(R.id.iv_back).performClick();
        TestHost.await(() -> questions[0].equals(text(activity, R.id.tv_question)));

        // Scores 4+4+4+2+2+1+1 = 18, in the 15-21 band.
        int[] choices = {0, 0, 0, 2, 2, 3, 3};
        // A choice's position p scores 4 - p, so positions 0, 2 and 3 give 4, 2 and 1.
        for (int choice : choices) {
            choose(activity, choice);
        }
        // After the seventh answer the question fragment stays shown with its save button visible,
        // which is the case choose waits for on the last question.
        View save = shown(activity).findViewById(R.id.btn_isi_test_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        TestHost.await(() -> shownFragment(activity) instanceof IsiTestResultFragment
                && app.getString(R.string.isi_result_header_medium_problem).equals(text(activity, R.id.tv_isi_result_header)));
        LiveData<List<IsiTestResult>> results = DradetroRepo.get().getIsiTestResultDao().loadIsiTestResult();
        // LiveData may not be given a value while it has no active observer, so an empty observer
        // lets getValue fill for the await below.
        results.observeForever(list -> { });
        TestHost.await(() -> results.getValue() != null && results.getValue().stream()
                .anyMatch(result -> result.getProgramCode() == 41 && result.getResultCategory() == 3));
        TestHost.await(() -> programCompleted(41));
    }

    @Test
    public void totalsAtTheBandEdgesGiveTheirCategories() throws Exception {
        // Each pair straddles a band edge (7/8, 14/15, 21/22), and headers holds the header
        // expected for the total at the same index.
        int[] totals = {7, 8, 14, 15, 21, 22};
        int[] headers = {R.string.isi_result_header_no_problem, R.string.isi_result_header_light_problem,
                R.string.isi_result_header_light_problem, R.string.isi_result_header_medium_problem,
                R.string.isi_result_header_medium_problem, R.string.isi_result_header_severe_problem};
        for (int i = 0; i < totals.length; i++) {
            // A new activity is built for each total, so no answers carry over from the previous
            // loop.
            IsiTestActivity activity = Robolectric.buildActivity(IsiTestActivity.class).setup().get();
            activity.nextFragment(0);
            int left = totals[i];
            for (int question = 0; question < 7; question++) {
                // Settling before each call lets the previous fragment change finish first.
                TestHost.settle(0);
                // The total is split greedily at up to 4 per question: 15 gives 4, 4, 4, 3, 0, 0,
                // 0, and 22 gives 4, 4, 4, 4, 4, 2, 0.
                int score = Math.min(4, left);
                left -= score;
                activity.nextFragment(score);
            }
            TestHost.settle(0);
            // Saves directly instead of tapping the button, so no view needs to be laid out.
            activity.saveIsiTestResult();
            String header = app.getString(headers[i]);
            TestHost.await(() -> header.equals(text(activity, R.id.tv_isi_result_header)));
        }
    }

    @Test
    public void aRecreatedTestGoesOnAndCountsTheAnswerGivenBefore() throws Exception {
        // The controller is kept so that the activity can be recreated as on a configuration
        // change.
        ActivityController<IsiTestActivity> controller = Robolectric.buildActivity(IsiTestActivity.class).setup();
        shown(controller.get()).findViewById(R.id.btn_isi_test_start).performClick();
        choose(controller.get(), 0);
        controller.recreate();
        // After recreate, controller.get() returns the new instance; the old reference would point
        // at the destroyed one.
        IsiTestActivity activity = controller.get();

        // 4 before and six times 1 after: 10, in the 8-14 band.
        for (int question = 1; question < 7; question++) {
            choose(activity, 3);
        }
        shown(activity).findViewById(R.id.btn_isi_test_save).performClick();
        TestHost.await(() -> app.getString(R.string.isi_result_header_light_problem)
                .equals(text(activity, R.id.tv_isi_result_header)));
    }

    /** Taps a choice on the question shown and waits for the app's delay to hand on its score. */
    private static void choose(IsiTestActivity activity, int choice) throws Exception {
        TestHost.settle(0);
        View question = shown(activity);
        RecyclerView choices = question.findViewById(R.id.rv_choices);
        // Robolectric runs no layout pass on its own, so without this measure and layout no row
        // has a view holder and findViewHolderForAdapterPosition returns null.
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        choices.findViewHolderForAdapterPosition(choice).itemView.performClick();
        // Waits until a new fragment view replaces this question, or, on the last question, until
        // its save button shows.
        TestHost.await(() -> shown(activity) != question
                || question.findViewById(R.id.btn_isi_test_save).getVisibility() == View.VISIBLE);
    }

    private static Fragment shownFragment(IsiTestActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View shown(IsiTestActivity activity) {
        return shownFragment(activity).getView();
    }

    private static String text(IsiTestActivity activity, int id) {
        View view = shown(activity);
        TextView textView = view == null ? null : view.findViewById(id);
        return textView == null ? null : textView.getText().toString();
    }

    private static boolean programCompleted(int code) {
        // The query runs on the io scheduler and the test blocks on it, which keeps it off the
        // main thread.
        List<SmartCoachProgram> programs = Single.fromCallable(
                () -> DradetroRepo.get().getSmartProgramDao().loadAllCoachPrograms())
                .subscribeOn(Schedulers.io()).blockingGet();
        // Returns false while any row with the code is still incomplete, so the await keeps
        // polling; if no row has the code, assertTrue fails at once.
        boolean found = false;
        for (SmartCoachProgram program : programs) {
            if (program.getProgramCode() == code) {
                found = true;
                if (!program.getCompletionStatus()) return false;
            }
        }
        assertTrue(found);
        return true;
    }
}
