/*
 * Tests MainActivity's routine tab on a fresh install from RoutineFixture: routines are inserted
 * straight into the database and handed to DailyScheduledTask for reminders, then the tab is
 * opened and worked through its rows. Position 0 of the list is always the new-routine box, so
 * openRoutineTab waits for shownRows + 1 items and routine rows start at position 1. Results are
 * read back through stored(id), the shadow AlarmManager, started activities and dialogs. The tests
 * cover the missed-routine question rows, completion through a result or at once, the half-hour
 * dialog, and the coach state kept in AppInfoSharedPreference.
 */
package com.dradetro.android.fragments;

import static com.dradetro.android.RoutineFixture.io;
import static com.dradetro.android.RoutineFixture.routine;
import static com.dradetro.android.RoutineFixture.row;
import static com.dradetro.android.RoutineFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.RoutineFixture;
import com.dradetro.android.TestHost;
import com.dradetro.android.activities.NewRoutineActivity;
import com.dradetro.android.activities.RatingActivity;
import com.dradetro.android.activities.SetSleepTimeActivity;
import com.dradetro.android.activities.ThreeAnalysisGuideActivity;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DailyScheduledTask;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.Routine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.List;

/** The routine tab of MainActivity, as a user works it. */
@RunWith(RobolectricTestRunner.class)
public class RoutineListFragmentTest {

    private Application app;
    private DradetroDatabase db;

    @Before
    public void install() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a fresh install, so no routines, alarms or preferences carry over
        // between tests.
        db = RoutineFixture.freshInstall();
    }

    /**
     * The returned ids follow the order of the routines passed, which is how tests pick a routine
     * with ids.get(n); reminders are added for the same routines.
     */
    private List<Long> schedule(Routine... routines) {
        List<Long> ids = io(() -> db.routinesDao().insertRoutines(Arrays.asList(routines)));
        DailyScheduledTask.get().addReminders(app, ids, Arrays.asList(routines));
        return ids;
    }

    private MainActivity openRoutineTab(int shownRows) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_routine_list);
        // The extra item is the new-routine box at position 0.
        TestHost.await(() -> list.getAdapter().getItemCount() == shownRows + 1);
        return main;
    }

    private static RecyclerView list(Activity main) {
        // Looked up each time so checks always read the list currently shown.
        return main.findViewById(R.id.rv_routine_list);
    }

    private Routine stored(long id) {
        // Takes the first match; it throws if no routine has that id.
        return io(() -> db.routinesDao().loadRoutinesById(id)).get(0);
    }

    @Test
    public void todayListHidesDoneRoutinesAndFlagsAndShowsMissedOnes() throws Exception {
        Routine done = routine(4, -60);
        done.setCompleted(true);
        Routine expired = routine(4, -50);
        expired.setRoutineExpired(true);
        // Of these five, the tab shows two rows, with the completed and expired ones among those
        // not shown, while the completion list below still holds all five.
        List<Long> ids = schedule(done, expired, routine(4, -30), routine(6, -10), routine(0, 120));

        MainActivity main = openRoutineTab(2);
        // Only the routine before the latest past reminder is missed, and that is saved.
        TestHost.await(() -> stored(ids.get(2)).isRoutineMissed());
        assertFalse(stored(ids.get(3)).isRoutineMissed());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_missed_routine_container).getVisibility());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_completion_list)).getAdapter().getItemCount());

        // Tapping the missed bar adds one question row at position 1, going from 3 items to 4;
        // tapping it again removes it.
        main.findViewById(R.id.rl_missed_routine_container).performClick();
        TestHost.await(() -> list(main).getAdapter().getItemCount() == 4);
        TextView question = row(list(main), 1).findViewById(R.id.tv_routine_title);
        assertTrue(question.getText().toString().startsWith("Did you stop caffeine by"));
        assertEquals(View.VISIBLE, row(list(main), 1).findViewById(R.id.tv_yes).getVisibility());

        main.findViewById(R.id.rl_missed_routine_container).performClick();
        TestHost.await(() -> list(main).getAdapter().getItemCount() == 3);
    }

    @Test
    public void answeringTheMissedQuestionCompletesOrExpiresTheRoutine() throws Exception {
        List<Long> ids = schedule(routine(4, -40), routine(7, -30), routine(6, -10));
        MainActivity main = openRoutineTab(1);
        // Expanding goes from 2 items to 4, so both earlier routines get a question row.
        TestHost.await(() -> stored(ids.get(1)).isRoutineMissed());
        main.findViewById(R.id.rl_missed_routine_container).performClick();
        TestHost.await(() -> list(main).getAdapter().getItemCount() == 4);

        // "No" on the first question row expires ids.get(0), the older routine; its row leaves
        // only once the adapter is no longer busy.
        row(list(main), 1).findViewById(R.id.tv_no).performClick();
        TestHost.await(() -> stored(ids.get(0)).isRoutineExpired());
        TestHost.await(() -> !((com.dradetro.android.adapters.RoutineListAdapter) list(main).getAdapter()).isAdapterBusy());
        TestHost.await(() -> list(main).getAdapter().getItemCount() == 3);

        // The remaining question row is now for ids.get(1), so "yes" completes that routine and
        // not the expired one.
        row(list(main), 1).findViewById(R.id.tv_yes).performClick();
        TestHost.await(() -> stored(ids.get(1)).isCompleted());
        assertFalse(stored(ids.get(0)).isCompleted());
    }

    @Test
    public void tappingARoutineOpensItsScreenAndItsResultCompletesIt() throws Exception {
        List<Long> ids = schedule(routine(0, 10), routine(2, 20));
        MainActivity main = openRoutineTab(2);

        // Row 2 holds the second routine and opens RatingActivity with theme_code 1; row 1 holds
        // the first and opens SetSleepTimeActivity.
        row(list(main), 2).findViewById(R.id.cv_routine).performClick();
        Intent rating = shadowOf(main).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(1, rating.getIntExtra("theme_code", -1));

        row(list(main), 1).findViewById(R.id.cv_routine).performClick();
        Intent setTime = shadowOf(main).getNextStartedActivity();
        assertEquals(SetSleepTimeActivity.class.getName(), setTime.getComponent().getClassName());
        assertFalse(stored(ids.get(0)).isCompleted());

        // Only the returned OK result completes the routine; before it, the routine is still open.
        shadowOf(main).receiveResult(setTime, Activity.RESULT_OK, new Intent());
        TestHost.await(() -> stored(ids.get(0)).isCompleted());
        assertFalse(stored(ids.get(1)).isCompleted());
        // Its reminder is cancelled; the other routine's stays.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void aRoutineWithoutScreenCompletesAtOnceAndTheDayIsMarkedDone() throws Exception {
        // Today's record, dated by the clock the framework's DateUtils reads under Robolectric.
        io(() -> db.daytimeDataDao().insertDaytimeRecord(new DaytimeData(ShadowSystem.currentTimeMillis(), false)));
        List<Long> ids = schedule(routine(6, -5));
        MainActivity main = openRoutineTab(1);

        row(list(main), 1).findViewById(R.id.cv_routine).performClick();
        // No activity is started: the tap completes the routine directly.
        assertNull(shadowOf(main).getNextStartedActivity());
        TestHost.await(() -> stored(ids.get(0)).isCompleted());
        TestHost.await(() -> io(() -> db.daytimeDataDao().loadLastDayRating()).isCompleted());
        // Its reminder was the only alarm, so none remain, and the list falls back to the
        // new-routine box alone.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        TestHost.await(() -> list(main).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRoutineMoreThanHalfAnHourAheadOnlyShowsTheInfoDialog() throws Exception {
        List<Long> ids = schedule(routine(6, 45), routine(6, 25));
        MainActivity main = openRoutineTab(2);

        row(list(main), 2).findViewById(R.id.cv_routine).performClick();
        // The first row's tap only shows the on-time dialog, and waiting 2.5 s still leaves that
        // routine open.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.routine_on_time_title), dialog.getTitle().toString());
        TestHost.settle(2500);
        assertFalse(stored(ids.get(0)).isCompleted());

        // The second row's routine is completed by the same tap, so only the first one is held
        // back by the dialog.
        row(list(main), 1).findViewById(R.id.cv_routine).performClick();
        TestHost.await(() -> stored(ids.get(1)).isCompleted());
    }

    @Test
    public void theNewRoutineBoxOpensTheGuideFirstThenTheChooser() throws Exception {
        MainActivity main = openRoutineTab(0);
        row(list(main), 0).performClick();
        assertEquals(ThreeAnalysisGuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once the intro is marked done, the same box opens NewRoutineActivity instead of the
        // guide.
        AppInfoSharedPreference.get().onNewAnalysisIntroCompleted(app);
        row(list(main), 0).performClick();
        assertEquals(NewRoutineActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCoachShowsTheFirstProgramAndFreezesUntilTheAnalysesAreAdded() throws Exception {
        MainActivity main = openRoutineTab(0);
        TextView head = main.findViewById(R.id.tv_smart_bubble_head);
        String addThree = app.getResources().getStringArray(R.array.program_titles)[0];
        // The coach head shows the first program title, and the coach stays frozen on a fresh
        // install.
        TestHost.await(() -> addThree.equals(head.getText().toString()));
        assertTrue(AppInfoSharedPreference.get().getSmartCoachFreezeState(app));

        main.findViewById(R.id.card_smart_bubble).performClick();
        assertEquals(ThreeAnalysisGuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCoachDayCountsOnOnANewDay() throws Exception {
        AppInfoSharedPreference.get().onNewAnalysisIntroCompleted(app);
        // The coach timestamp is set one day (86,400,000 ms) back, so opening the tab should
        // advance the day; only the stored preference is checked.
        AppInfoSharedPreference.get().onUpdateSmartCoachTimestamp(app, System.currentTimeMillis() - 86400000L);
        openRoutineTab(0);
        assertEquals(-2, AppInfoSharedPreference.get().getSmartCoachDay(app));
    }
}
