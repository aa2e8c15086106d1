/*
 * Checks ThreeAnalysisGuideActivity, which shows one analysis at a time in
 * R.id.fragment_container. The first test taps each shown analysis's action button three times,
 * waiting for a new title at each step. It then expects the activity to finish, three routines in
 * categories 0, 1 and 2, coach program 1 completed, the coach freeze flag cleared and the intro
 * marked done. The second test checks that a fragment with a title is shown again after the
 * activity is recreated. current and title read the shown fragment and its title view, and
 * programOneDone scans the coach programs for code 1.
 */
package com.dradetro.android.activities;

import static com.dradetro.android.RoutineFixture.io;
import static com.dradetro.android.RoutineFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.RoutineFixture;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SmartCoachProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The first three analyses, as the coach's first program or the new-routine box opens them. */
@RunWith(RobolectricTestRunner.class)
public class ThreeAnalysisGuideActivityTest {

    @Test
    public void addingEachFreeAnalysisSchedulesThemAllAndCompletesTheFirstProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from a fresh install whose database the later row and program checks read.
        DradetroDatabase db = RoutineFixture.freshInstall();
        // Freezes the coach first, so the later wait can only pass if the guide clears the flag.
        AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(app, true);
        ThreeAnalysisGuideActivity guide = Robolectric.buildActivity(ThreeAnalysisGuideActivity.class).setup().get();

        List<String> titles = new ArrayList<>();
        for (int step = 0; step < 3; step++) {
            // Waits for a fragment with a view whose title has not been seen yet, so each pass
            // acts on the next analysis instead of tapping the same one twice.
            TestHost.await(() -> current(guide) != null && current(guide).getView() != null
                    && !titles.contains(title(guide)));
            titles.add(title(guide));
            current(guide).getView().findViewById(R.id.btn_routine_action).performClick();
        }
        assertTrue(guide.isFinishing());

        // Routine rows are written in the background, so the count is polled until three taps have
        // produced three rows.
        TestHost.await(() -> rows(db).size() == 3);
        List<Integer> categories = new ArrayList<>();
        for (Routine r : rows(db)) categories.add(r.getCategory());
        // Order is not checked, only that each of the three categories is present.
        assertTrue(categories.containsAll(List.of(0, 1, 2)));
        TestHost.await(() -> programOneDone(db));
        TestHost.await(() -> !AppInfoSharedPreference.get().getSmartCoachFreezeState(app));
        assertTrue(AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(app));
    }

    @Test
    public void aRecreatedGuideShowsTheAnalysisAgain() throws Exception {
        RoutineFixture.freshInstall();
        ActivityController<ThreeAnalysisGuideActivity> controller =
                Robolectric.buildActivity(ThreeAnalysisGuideActivity.class).setup();
        TestHost.await(() -> current(controller.get()) != null);
        // Recreate destroys and rebuilds the activity, so the wait reads the fragment from the new
        // instance and requires a non-empty title there.
        controller.recreate();
        TestHost.await(() -> current(controller.get()) != null && current(controller.get()).getView() != null
                && !title(controller.get()).isEmpty());
    }

    private static Fragment current(ThreeAnalysisGuideActivity guide) {
        return guide.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String title(ThreeAnalysisGuideActivity guide) {
        return ((TextView) current(guide).getView().findViewById(R.id.tv_routine_title)).getText().toString();
    }

    private static boolean programOneDone(DradetroDatabase db) {
        for (SmartCoachProgram p : io(() -> db.smartProgramDao().loadAllCoachPrograms())) {
            // Returns the status of the first program with code 1, or false when none matches,
            // which keeps the caller's await polling.
            if (p.getProgramCode() == 1) return p.getCompletionStatus();
        }
        return false;
    }
}
