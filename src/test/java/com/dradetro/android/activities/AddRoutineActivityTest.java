/*
 * Robolectric tests for the add-routine screen. The first starts from a fresh install, makes the
 * main screen's coach bubble show program 30 and follows its card into AddRoutineActivity. It then
 * checks that the save button stores a second routine of category 6 and marks that program
 * completed. The second opens the reminder wheel, recreates the activity and checks that the wheel
 * opens again.
 */
package com.dradetro.android.activities;

import static com.dradetro.android.RoutineFixture.io;
import static com.dradetro.android.RoutineFixture.routine;
import static com.dradetro.android.RoutineFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.RoutineFixture;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.fragments.WheelTimePickerFragment;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SmartCoachProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** A coach program whose card adds a routine of its category. */
@RunWith(RobolectricTestRunner.class)
public class AddRoutineActivityTest {

    @Test
    public void theActivityProgramCardAddsAnActivityRoutineAndIsCompleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DradetroDatabase db = RoutineFixture.freshInstall();
        // These preferences mark the analysis intro as done and store coach day 29, stamped with
        // the current time, as the state the bubble is read from.
        AppInfoSharedPreference.get().onNewAnalysisIntroCompleted(app);
        AppInfoSharedPreference.get().onUpdateSmartCoachDay(app, 29);
        AppInfoSharedPreference.get().onUpdateSmartCoachTimestamp(app, System.currentTimeMillis());
        // The top routine's category (6, activity) picks that day's program 30.
        io(() -> db.routinesDao().insertRoutines(Collections.singletonList(routine(6, 10))));

        // setup() runs the activity through create, start and resume, but the bubble text is
        // filled in asynchronously, so the test waits for it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView head = main.findViewById(R.id.tv_smart_bubble_head);
        // Index 29 is the 30th title in program_titles, which the test expects for program 30.
        String program30 = app.getResources().getStringArray(R.array.program_titles)[29];
        TestHost.await(() -> program30.equals(head.getText().toString()));
        main.findViewById(R.id.card_smart_bubble).performClick();
        // Robolectric does not launch the activity from the click; it only records the intent,
        // which is read back here.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddRoutineActivity.class.getName(), add.getComponent().getClassName());
        // The default of -1 makes a missing category extra fail the check instead of passing by
        // accident.
        assertEquals(6, add.getIntExtra("category", -1));

        // The screen is built from the recorded intent, so it receives the same category extra the
        // card sent.
        AddRoutineActivity activity = Robolectric.buildActivity(AddRoutineActivity.class, add).setup().get();
        TestHost.await(() -> activity.findViewById(R.id.btn_routine_action) != null);
        activity.findViewById(R.id.btn_routine_action).performClick();
        // Pressing the action button finishes the screen at once, while the database write can
        // still be pending.
        assertTrue(activity.isFinishing());
        // The two rows are the routine inserted above and the one the screen added, and the loop
        // checks that both have category 6.
        TestHost.await(() -> rows(db).size() == 2);
        for (Routine r : rows(db)) assertEquals(6, r.getCategory());
        // The program's completion is written asynchronously, so the test polls until program 30
        // reports done.
        TestHost.await(() -> programDone(db, 30));
    }

    @Test
    public void aScreenRecreatedWithTheReminderWheelOpenComesBackAndOpensItAgain() throws Exception {
        RoutineFixture.freshInstall();
        // This test builds the add screen directly with category 6, without going through the main
        // screen.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddRoutineActivity.class).putExtra("category", 6);
        ActivityController<AddRoutineActivity> screen = Robolectric.buildActivity(AddRoutineActivity.class, add).setup();
        TestHost.await(() -> screen.get().findViewById(R.id.btn_routine_action) != null);
        screen.get().findViewById(R.id.tv_routine_remind_time).performClick();
        // The wheel is added by a fragment transaction, so the looper runs for half a second
        // before the check.
        TestHost.settle(500);
        assertTrue(hasWheel(screen.get()));

        // recreate() destroys and rebuilds the activity as a configuration change does, letting
        // the fragment managers restore their fragments.
        screen.recreate();
        TestHost.await(() -> screen.get().findViewById(R.id.btn_routine_action) != null);
        screen.get().findViewById(R.id.tv_routine_remind_time).performClick();
        TestHost.settle(500);
        assertTrue(hasWheel(screen.get()));
    }

    /**
     * Looks up the content fragment in fragment_container, which it expects to be present. It then
     * checks whether that fragment's child container holds a WheelTimePickerFragment.
     */
    private static boolean hasWheel(AddRoutineActivity activity) {
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return content.getChildFragmentManager().findFragmentById(R.id.time_picker_fragment_container) instanceof WheelTimePickerFragment;
    }

    /**
     * Returns the completion status of the first program whose code matches, and false when no
     * program has that code.
     */
    private static boolean programDone(DradetroDatabase db, int code) {
        for (SmartCoachProgram p : io(() -> db.smartProgramDao().loadAllCoachPrograms())) {
            if (p.getProgramCode() == code) return p.getCompletionStatus();
        }
        return false;
    }
}
