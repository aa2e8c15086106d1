/*
 * Seeds three routines dated a day back, stores a reset time of 1 so the reset is already due, and
 * starts MidnightService. The service must run in the foreground and move the next reset time into
 * the future. It must also shift every routine to today with completed and expired cleared, set
 * the missed flag only on the first routine, and leave three alarms scheduled. day compares dates
 * by day of year.
 */
package com.dradetro.android.backend;

import static com.dradetro.android.RoutineFixture.io;
import static com.dradetro.android.RoutineFixture.routine;
import static com.dradetro.android.RoutineFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.preference.PreferenceManager;

import com.dradetro.android.RoutineFixture;
import com.dradetro.android.TestHost;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.models.Routine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The nightly reset the foreground MidnightService runs once the stored reset time has passed. */
@RunWith(RobolectricTestRunner.class)
public class MidnightServiceTest {

    /**
     * Routine offsets subtract this, so each routine is placed one day before the given time of
     * day.
     */
    private static final int DAY_MINUTES = 24 * 60;

    private static int day(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Day of year in the default time zone.
        return c.get(java.util.Calendar.DAY_OF_YEAR);
    }

    @Test
    public void theResetMovesEveryRoutineToTodayClearsItsFlagsAndMarksThePastOnesMissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DradetroDatabase db = RoutineFixture.freshInstall();
        // Assuming minutes as the unit, the done and missed routines sit three and two minutes
        // before the current time of day yesterday, and the expired one three minutes after.
        Routine done = routine(4, -3 - DAY_MINUTES);
        done.setCompleted(true);
        Routine missed = routine(6, -2 - DAY_MINUTES);
        missed.setRoutineMissed(true);
        Routine expired = routine(7, 3 - DAY_MINUTES);
        expired.setRoutineExpired(true);
        io(() -> db.routinesDao().insertRoutines(Arrays.asList(done, missed, expired)));
        // A reset time of 1 ms after the epoch is long past, and commit writes it synchronously
        // before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("app_next_reset", 1).commit();

        // startCommand(0, 1) passes flags 0 and start id 1.
        MidnightService service = Robolectric.buildService(MidnightService.class).create().startCommand(0, 1).get();
        assertEquals(480, shadowOf(service).getLastForegroundNotificationId());

        // The service moves the reset time past now when it finishes, which is what tells the test
        // the reset has run.
        TestHost.await(() -> AppInfoSharedPreference.get().getNextResetDate(app) > System.currentTimeMillis());
        List<Routine> reset = rows(db);
        for (Routine r : reset) {
            // DateUtils reads Robolectric's clock; the app's times come from the real one.
            assertEquals(day(System.currentTimeMillis()), day(r.getReminderTime()));
            assertFalse(r.isCompleted());
            assertFalse(r.isRoutineExpired());
        }
        // Only the routines before the latest past one are missed.
        assertTrue(reset.get(0).isRoutineMissed());
        assertFalse(reset.get(1).isRoutineMissed());
        assertFalse(reset.get(2).isRoutineMissed());
        // Three alarms are expected, as many as there are routines.
        assertEquals(3, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }
}
