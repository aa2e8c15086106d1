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

import com.dradetro.android.MainActivity;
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

import java.util.Collections;

/** A coach program whose card adds a routine of its category. */
@RunWith(RobolectricTestRunner.class)
public class AddRoutineActivityTest {

    @Test
    public void theActivityProgramCardAddsAnActivityRoutineAndIsCompleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DradetroDatabase db = RoutineFixture.freshInstall();
        AppInfoSharedPreference.get().onNewAnalysisIntroCompleted(app);
        AppInfoSharedPreference.get().onUpdateSmartCoachDay(app, 29);
        AppInfoSharedPreference.get().onUpdateSmartCoachTimestamp(app, System.currentTimeMillis());
        // The top routine's category (6, activity) picks that day's program 30.
        io(() -> db.routinesDao().insertRoutines(Collections.singletonList(routine(6, 10))));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView head = main.findViewById(R.id.tv_smart_bubble_head);
        String program30 = app.getResources().getStringArray(R.array.program_titles)[29];
        TestHost.await(() -> program30.equals(head.getText().toString()));
        main.findViewById(R.id.card_smart_bubble).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddRoutineActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(6, add.getIntExtra("category", -1));

        AddRoutineActivity activity = Robolectric.buildActivity(AddRoutineActivity.class, add).setup().get();
        TestHost.await(() -> activity.findViewById(R.id.btn_routine_action) != null);
        activity.findViewById(R.id.btn_routine_action).performClick();
        assertTrue(activity.isFinishing());
        TestHost.await(() -> rows(db).size() == 2);
        for (Routine r : rows(db)) assertEquals(6, r.getCategory());
        TestHost.await(() -> programDone(db, 30));
    }

    private static boolean programDone(DradetroDatabase db, int code) {
        for (SmartCoachProgram p : io(() -> db.smartProgramDao().loadAllCoachPrograms())) {
            if (p.getProgramCode() == code) return p.getCompletionStatus();
        }
        return false;
    }
}
