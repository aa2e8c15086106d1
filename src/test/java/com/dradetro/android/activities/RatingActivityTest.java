/*
 * Exercises RatingActivity for a night rating (theme_code 0) and a day rating (theme_code 1). It
 * drags the level bar with synthetic touch events, presses save, and reads the stored rows back
 * through the repository DAOs. The rate helper opens the activity, drags and saves; in the night
 * flow the note fragments and the medication switch then follow. Database work goes through run,
 * io and awaitValue, which execute on the io scheduler and block the test thread until they
 * finish.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.fragments.MakeOwnNoteFragment;
import com.dradetro.android.fragments.RatingNoteFragment;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.views.MedicationPickerView;
import com.dradetro.android.views.WheelView;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Rating last night and the day, started as the routine tab starts RatingActivity (theme_code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RatingActivityTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. It dates a row on the previous
     * day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private DradetroRepo repo;

    @Before
    public void registeredUser() {
        // the framework's clock (DateUtils.isToday) reads the host's paused clock: set it to today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        repo = DradetroRepo.get();
        run(() -> repo.getUserDataDao().insertUserData(new UserData("name", "user", "mail", "token")));
    }

    @Test
    public void rateLastNightWithNotesAndMedication() throws Exception {
        // A sleep-time row for today exists, so the last check has a row whose rating colour
        // should come to match the night's.
        run(() -> repo.getSleepTimeDataDao().insertSleepTimeData(new SleepTimeData(System.currentTimeMillis())));
        // Direction -1 drags the bar upward, which the rating check below expects to give a value
        // above 0.5.
        Activity activity = rate(0, -1);
        TestHost.await(() -> activity.findViewById(R.id.switch_medication) != null);
        ((SwitchCompat) activity.findViewById(R.id.switch_medication)).setChecked(true);
        RatingNoteFragment notes = (RatingNoteFragment) shown(activity);
        RecyclerView factors = notes.getView().findViewById(R.id.rv_rating_factor_list);
        String[] good = activity.getResources().getStringArray(R.array.good_sleep_factors);
        assertEquals(good[1], ((TextView) row(factors, 1).findViewById(R.id.tv_note_title)).getText().toString());
        row(factors, 1).performClick();

        // row 0: the own note, and back to the factors with the medication still on
        row(factors, 0).performClick();
        TestHost.settle(100);
        MakeOwnNoteFragment own = (MakeOwnNoteFragment) shown(activity);
        ((EditText) own.getView().findViewById(R.id.ed_own_note)).setText("Slept in the garden");
        own.getView().findViewById(R.id.iv_save_note).performClick();
        // Saving the own note brings the factor fragment back. The switch is looked up again, and
        // it must still be on.
        TestHost.await(() -> activity.findViewById(R.id.switch_medication) != null);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_medication)).isChecked());
        activity.findViewById(R.id.btn_save_factors).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // awaitValue polls until a last-night row can be read, because it is not yet there when
        // the activity reports its result.
        NightTimeData night = awaitValue(() -> repo.getNightTimeDataDao().loadLastNightRating());
        assertTrue(night.getRating() > 0.5f);
        // The stored notes put the own note at index 0 and the picked factor at index 1, even
        // though the factor was clicked first.
        assertEquals(good[1], night.getNotes().get(1));
        assertEquals("Slept in the garden", night.getNotes().get(0));
        assertTrue(night.isHasMedication());
        // The colour is polled because it may reach the sleep-time row after the night row is
        // already readable.
        TestHost.await(() -> io(() -> repo.getSleepTimeDataDao().loadLastSleepTimeData()).getRatingColor()
                == night.getRatingColor());
    }

    @Test
    public void rateTheDay() throws Exception {
        Activity activity = rate(1, -1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DaytimeData day = awaitValue(() -> repo.getDaytimeDataDao().loadLastDayRating());
        assertTrue(day.getRating() > 0.5f);
    }

    @Test
    public void todaysNightRowIsReplacedYesterdaysKept() throws Exception {
        run(() -> {
            repo.getNightTimeDataDao().insertNightTimeRecord(new NightTimeData(System.currentTimeMillis() - DAY, 0.2f, 1, false, null));
            repo.getNightTimeDataDao().insertNightTimeRecord(new NightTimeData(System.currentTimeMillis(), 0.2f, 2, false, null));
        });
        Activity activity = rate(0, -1);
        // Saving must replace the row dated now and keep yesterday's. So once the new rating above
        // 0.5 is visible, the table still holds two rows, not three.
        activity.findViewById(R.id.btn_save_factors).performClick();

        TestHost.await(() -> io(() -> repo.getNightTimeDataDao().loadLastNightRating()).getRating() > 0.5f);
        assertEquals(2, io(() -> {
            try (Cursor rows = DradetroDatabase.get(activity).query("SELECT id FROM night_time_record", null)) {
                return rows.getCount();
            }
        }).intValue());
    }

    @Test
    public void aBadNightOffersTheBadSleepFactors() throws Exception {
        // Direction 1 drags the bar down to a low rating. The list then offers every
        // bad_sleep_factors entry, with bad[1] at row 1.
        Activity activity = rate(0, 1);
        RecyclerView factors = activity.findViewById(R.id.rv_rating_factor_list);
        String[] bad = activity.getResources().getStringArray(R.array.bad_sleep_factors);
        assertEquals(bad.length, factors.getAdapter().getItemCount());
        assertEquals(bad[1], ((TextView) row(factors, 1).findViewById(R.id.tv_note_title)).getText().toString());
    }

    @Test
    public void theRememberedDrugIsFoundOnTheWheel() throws Exception {
        Activity first = rate(0, -1);
        TestHost.await(() -> first.findViewById(R.id.switch_medication) != null);
        ((SwitchCompat) first.findViewById(R.id.switch_medication)).setChecked(true);
        String drug = first.getResources().getStringArray(R.array.sleep_medication)[3];
        // what the drug wheel reports when it comes to rest on the drug
        ((MedicationPickerView) first.findViewById(R.id.medication_picker)).onItemSelected(WheelView.DRUG_WHEEL, drug);
        first.findViewById(R.id.btn_save_factors).performClick();
        // Waiting for the saved night row ensures the drug is stored before the second activity
        // opens and reads it.
        awaitValue(() -> repo.getNightTimeDataDao().loadLastNightRating());

        Activity second = rate(0, -1);
        TestHost.await(() -> second.findViewById(R.id.medication_picker) != null);
        assertEquals(drug, ((MedicationPickerView) second.findViewById(R.id.medication_picker)).getSelectedDrug());
    }

    /** Opens RatingActivity as the routine tab does, drags the level bar (-1 up, 1 down) and saves. */
    private Activity rate(int theme, int direction) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class);
        intent.putExtra("theme_code", theme);
        Activity activity = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        TestHost.settle(100);
        View start = activity.findViewById(R.id.iv_rating_start);
        float y = start.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Sixty moves of 10 px, 1 ms apart, carry the finger 600 px in the chosen direction. No
        // ACTION_UP follows.
        for (int i = 1; i <= 60; i++) {
            start.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, 10, y + direction * i * 10, 0));
        }
        TestHost.settle(600);
        activity.findViewById(R.id.btn_save_rating).performClick();
        TestHost.settle(200);
        return activity;
    }

    private static Fragment shown(Activity activity) {
        return ((RatingActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * No layout pass is forced here, unlike SettingsActivityTest.row, and the clickable cl_layout
     * child is returned instead of the item view. The holder must already be bound, or this throws
     * a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_layout);
    }

    private static <T> T awaitValue(Callable<T> query) throws Exception {
        // Polls with fresh queries until one is non-null, then runs the query once more to return
        // its value.
        TestHost.await(() -> io(query) != null);
        return io(query);
    }

    private static void run(Action action) {
        // Blocks the test thread until the action has completed on the io scheduler.
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }

    @SuppressWarnings("unchecked")
    private static <T> T io(Callable<T> query) {
        // The result is wrapped in a one-element array because an RxJava 2 Single cannot emit
        // null. This lets io return null for an empty query, which the polling in awaitValue
        // relies on.
        return (T) Single.fromCallable(() -> new Object[]{query.call()}).subscribeOn(Schedulers.io()).blockingGet()[0];
    }
}
