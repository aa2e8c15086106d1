/*
 * Tests the reminder list that SettingsActivity opens through goToNotification, for one routine
 * scheduled the way AddRoutineViewModel schedules it. Setup waits for the seeded routine formats,
 * builds a routine from the first format outside categories 12 and 13 using its key-90 entries,
 * and waits until both the stored routine and its alarm exist. Each test then works the single
 * list row and checks that three places agree: the row's views, the routine read back through
 * DradetroRepo, and the AlarmManager alarm whose intent carries the routine id. row() lays the
 * list out before every lookup, so view holders exist even after a rebind.
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.activities.SettingsActivity;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.AddRoutineViewModel;
import com.dradetro.android.views.TimeCarouselView;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reminders as Settings opens them: a routine's reminder scheduled as AddRoutine schedules it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reminder bounds read from the chosen format at key 90; the tests slice maxTime at 0–2 and
     * 3–5, so both are read as two digits, a separator and two digits.
     */
    private String minTime, maxTime;
    private long routineId;
    private SettingsActivity activity;
    private RecyclerView rows;

    @Before
    public void openReminders() throws Exception {
        // The formats are written when the database is first created.
        List<RoutineFormat> formats = new ArrayList<>();
        // Polls because the formats are only present once the database has been created; each
        // attempt runs the read on Schedulers.io and blocks on it, and an empty attempt adds
        // nothing.
        TestHost.await(() -> {
            formats.addAll(Single.fromCallable(() -> DradetroRepo.get().getRoutineFormatDao().loadFormats())
                    .subscribeOn(Schedulers.io()).blockingGet());
            return !formats.isEmpty();
        });
        // get() throws if every format is in category 12 or 13, which fails setup before any test
        // runs.
        RoutineFormat format = formats.stream()
                .filter(f -> f.getCategory() != 12 && f.getCategory() != 13).findFirst().get();
        SparseArray<String> min = format.getMinReminderTime();
        minTime = min.get(90);
        maxTime = format.getMaxReminderTime().get(90);
        // The reminder starts at minTime, which is why the switch test expects the alarm back at
        // minTime after turning it on again.
        long reminder = TimeUtil.getReminderTimeMillis(minTime, 1);
        new AddRoutineViewModel().scheduleListOfRoutines(app, Collections.singletonList(new Routine(
                format.getReminderTitles().get(90), format.getReminderDescriptions().get(90),
                System.currentTimeMillis(), format.getCategory(), reminder, minTime, 0, true)));
        // stored() != null is checked first, because alarmAt() reads the id from stored() and
        // would throw on a missing row.
        TestHost.await(() -> stored() != null && alarmAt() != null);
        routineId = stored().getId();

        // setup() runs the activity through create, start and resume before the reminder screen is
        // opened.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.goToNotification();
        TestHost.settle(0);
        rows = activity.findViewById(R.id.rv_notification_list);
        // One row is expected, for the single routine scheduled above.
        TestHost.await(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void changedTimeIsStoredAndTheAlarmMovesToIt() throws Exception {
        row().findViewById(R.id.tv_notification_time).performClick();
        // The bare row() call lays the list out again after the tap, before the picker is looked
        // up.
        row();
        TimeCarouselView carousel = activity.findViewById(R.id.wheel_time_picker);
        // Sets hours on wheel 1 and minutes on wheel 2, taken from maxTime; for "02:00" that is
        // "02" and "00".
        carousel.onItemSelected(1, maxTime.substring(0, 2));
        carousel.onItemSelected(2, maxTime.substring(3, 5));

        // The row text changes at once, while the stored time and the alarm are awaited because
        // they update later.
        assertEquals(maxTime, ((TextView) row().findViewById(R.id.tv_notification_time)).getText().toString());
        TestHost.await(() -> TimeUtil.getTimeString(stored().getReminderTime()).equals(maxTime));
        assertEquals(maxTime, TimeUtil.getTimeString(alarmAt()));
    }

    @Test
    public void switchCancelsAndSetsTheAlarmAndStaysOffOnRebind() throws Exception {
        SwitchCompat reminderSwitch = row().findViewById(R.id.switch_notification);
        reminderSwitch.performClick();
        // Turning the switch off must clear the stored flag and remove the alarm.
        TestHost.await(() -> !stored().isAlarmActive());
        assertNull(alarmAt());

        // Tapping the time rebinds every row.
        row().findViewById(R.id.tv_notification_time).performClick();
        row();
        // Settles instead of awaiting, since nothing should change; the checks below prove the
        // rebind left the switch off.
        TestHost.settle(200);
        assertFalse(stored().isAlarmActive());
        assertNull(alarmAt());
        assertFalse(((SwitchCompat) row().findViewById(R.id.switch_notification)).isChecked());

        ((SwitchCompat) row().findViewById(R.id.switch_notification)).performClick();
        // The time was never changed, so the alarm set again must land on minTime.
        TestHost.await(() -> stored().isAlarmActive());
        assertEquals(minTime, TimeUtil.getTimeString(alarmAt()));
    }

    /**
     * Measures and lays the list out at an exact 1080×1920, since findViewHolderForAdapterPosition
     * only finds rows that have been laid out; position 0 is the only row.
     */
    private View row() {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Returns the first stored routine or null if none, blocking on a read run on Schedulers.io.
     */
    private static Routine stored() {
        return Single.fromCallable(() -> DradetroRepo.get().getRoutinesDao().loadListOfRoutines())
                .subscribeOn(Schedulers.io()).blockingGet().stream().findFirst().orElse(null);
    }

    /** The trigger time of the reminder alarm for the stored routine, or null with none set. */
    private Long alarmAt() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        long id = stored().getId();
        // Matches the alarm whose PendingIntent's saved intent has a "notification_id" extra equal
        // to the routine id; alarms without a PendingIntent are skipped, and -1 is the default
        // when the extra is absent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null
                    && shadowOf(alarm.operation).getSavedIntent().getLongExtra("notification_id", -1) == id) {
                return alarm.getTriggerAtMs();
            }
        }
        return null;
    }
}
