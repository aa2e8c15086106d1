/*
 * Adds and removes routines through NewRoutineActivity's chooser, starting each test from
 * RoutineFixture's fresh install and its database. openChooser waits until the chooser lists 15
 * rows and lets them settle. Tapping a category row's card either opens the add form, whose action
 * button stores the routine and closes the activity, or, for a category already scheduled, removes
 * its routines. Results are read back from the database through RoutineFixture's io and rows
 * helpers.
 */
package com.dradetro.android.activities;

import static com.dradetro.android.RoutineFixture.io;
import static com.dradetro.android.RoutineFixture.routine;
import static com.dradetro.android.RoutineFixture.row;
import static com.dradetro.android.RoutineFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.RoutineFixture;
import com.dradetro.android.TestHost;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.models.Routine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Adding routines through the chooser that the routine tab's new-routine box opens. */
@RunWith(RobolectricTestRunner.class)
public class NewRoutineActivityTest {

    // Chooser positions: 0 and 4 are the videos, 1-3 categories 0-2.
    private static final int CATEGORY_0 = 1;
    private static final int CATEGORY_1 = 2;

    private Application app;
    /**
     * The database from the fresh install, where each test reads its routine rows.
     */
    private DradetroDatabase db;

    @Before
    public void install() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = RoutineFixture.freshInstall();
    }

    private NewRoutineActivity openChooser() throws Exception {
        NewRoutineActivity activity = Robolectric.buildActivity(NewRoutineActivity.class).setup().get();
        // The list fills after setup; the extra settle lets its rows lay out before any is tapped.
        TestHost.await(() -> chooser(activity).getAdapter().getItemCount() == 15);
        TestHost.settle(200);
        return activity;
    }

    private static RecyclerView chooser(NewRoutineActivity activity) {
        return activity.findViewById(R.id.rv_choose_routine_list);
    }

    @Test
    public void addingAFreeRoutineSchedulesItWithItsReminderAndBound() throws Exception {
        NewRoutineActivity activity = openChooser();
        // Tapping the card opens the add form whose action button is pressed next.
        row(chooser(activity), CATEGORY_1).findViewById(R.id.cv_routine).performClick();
        TestHost.settle(200);
        activity.findViewById(R.id.btn_routine_action).performClick();

        TestHost.await(() -> rows(db).size() == 1);
        Routine added = rows(db).get(0);
        assertEquals(1, added.getCategory());
        assertTrue(added.isAlarmActive());
        assertTrue(activity.isFinishing());
        // The reminder counts as scheduled once the AlarmManager shadow holds an alarm.
        TestHost.await(() -> !shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        // Rating the night bounds the latest time of tracking sleep (category 0).
        TestHost.await(() -> added.getTimeText().equals(
                io(() -> db.routineFormatDao().getFormat(0)).getMaxReminderTime().get(90)));
    }

    @Test
    public void aNewUsersVideoRowOpensItsVideoAfterTheVideoBalloonThenTheAnalysisBalloonShows() throws Exception {
        NewRoutineActivity activity = openChooser();
        // A new user first sees the video balloon; tapping video row 0 opens a VIEW intent for the
        // second video URL, after which the analysis balloon follows.
        TestHost.await(() -> balloonText(activity).equals(app.getString(R.string.intro_video_text)));

        row(chooser(activity), 0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(app.getString(R.string.video_url_2), video.getDataString());
        TestHost.await(() -> balloonText(activity).equals(app.getString(R.string.intro_analysis_routine_text)));
    }

    private static String balloonText(NewRoutineActivity activity) {
        TextView title = activity.findViewById(R.id.tv_intro_title);
        // Gives an empty string rather than null when the balloon is missing or hidden, so the
        // awaits can compare without a null check.
        return title == null || !title.isShown() ? "" : title.getText().toString();
    }

    @Test
    public void tappingAScheduledCategoryRemovesItsRoutines() throws Exception {
        // A category 0 routine stored before the chooser opens makes that category show as
        // scheduled.
        io(() -> db.routinesDao().insertRoutines(Collections.singletonList(routine(0, 60))));
        NewRoutineActivity activity = openChooser();
        row(chooser(activity), CATEGORY_0).findViewById(R.id.cv_routine).performClick();
        TestHost.await(() -> rows(db).isEmpty());
        // No action button appears, so the tap removed the routines without opening the add form.
        assertNull(activity.findViewById(R.id.btn_routine_action));
    }
}
