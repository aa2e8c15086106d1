/*
 * Drives the circadian tab under Robolectric. Most tests open it inside MainActivity; one puts the
 * fragment alone in a bare AppCompatActivity. The data is wake-up and bedtime routines plus diary
 * nights, written straight into the repository. Before each test, the @Before method registers a
 * user, empties the sleep and routine tables and stores an install date four days back. The static
 * helpers then store routines and nights through run(), which blocks on the io scheduler.
 * Assertions read bar counts, labels and star icons under the root field. One test swaps the
 * RxJava computation and Android main-thread schedulers for queues it drains by hand, and resets
 * them in a finally block.
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.adapters.MainPagerAdapter;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.TimeUtil;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Completable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;

/**
 * The circadian tab of MainActivity, on an app installed four days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class CircadianFragmentTest {

    /**
     * Milliseconds in an hour, 60 × 60 × 1000; night() shifts wake-ups by fractions of it.
     */
    private static final long HOUR = 3_600_000L;
    /**
     * Set only by openCircadianTab; the third test builds its own host, and its local Deque named
     * main shadows this field.
     */
    private MainActivity main;
    /**
     * The fragment's view, or in the third test the host window's root; text() and stars() search
     * under it.
     */
    private View root;

    @Before
    public void installedFourDaysAgo() {
        // MainActivity's library page loads with Picasso, whose provider Android would have started.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        // Clearing both tables leaves only what each test itself saves.
        run(() -> {
            // The user row of a registered user.
            DradetroRepo.get().getUserDataDao().insertUserData(new UserData("ann", "ann", "", "token-1"));
            DradetroRepo.get().getSleepTimeDataDao().deleteAllSleepTimes();
            DradetroRepo.get().getRoutinesDao().deleteAllRoutines();
        });
        // commit() writes synchronously, so the install date is stored before any test opens the
        // tab.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("app_installed_on", daysAgo(4)).commit();
    }

    @Test
    public void oneBarADayWithRoutineLinesWeekHeaderAndStreakPanel() throws Exception {
        // A 07:00 wake-up matches night()'s unshifted wake-up, so lateBy alone sets each night's
        // distance from the routine.
        setCircadianRoutines(7);
        // Diary nights of three days ago and of today, as the sleep time screen stores them.
        saveNights(night(3, 0), night(0, 0));
        openCircadianTab();

        RecyclerView bars = root.findViewById(R.id.rv_circadian_content);
        // Five bars: one per day from the install day, four days ago, through today.
        TestHost.await(() -> bars.getAdapter().getItemCount() == 5);
        // The header spans seven days, from four days ago to two days ahead, because daysAgo(-2)
        // moves the date forward.
        TestHost.await(() -> text(R.id.tv_circadian_week_range)
                .equals(TimeUtil.getDateRangeString(daysAgo(4), daysAgo(-2))));
        // The hours line and the routine lines.
        assertEquals(2, bars.getItemDecorationCount());

        View instruction = root.findViewById(R.id.rl_streak_instruction);
        View info = root.findViewById(R.id.ll_streak_info_container);
        // Tapping the panel swaps it for the instruction. INVISIBLE keeps the panel's layout
        // space. Tapping the instruction brings the panel back.
        TestHost.await(() -> info.getVisibility() == View.VISIBLE);
        info.performClick();
        assertEquals(View.VISIBLE, instruction.getVisibility());
        assertEquals(View.INVISIBLE, info.getVisibility());
        instruction.performClick();
        assertEquals(View.VISIBLE, info.getVisibility());

        // A changed routine time draws the routine lines anew, not a second time.
        moveWakeUpRoutineTo(6);
        // Gives the routine update time to reach the fragment before the decoration count is read
        // again.
        TestHost.settle(500);
        assertEquals(2, bars.getItemDecorationCount());
    }

    @Test
    public void nightsWithinHalfAnHourOfBothRoutinesMakeTheStreak() throws Exception {
        setCircadianRoutines(7);
        // Four days ago is the install day with no entry; two nights ago the wake-up was an hour late.
        saveNights(night(3, 0), night(2, HOUR), night(1, HOUR / 4), night(0, -HOUR / 4));
        openCircadianTab();

        // The labels expect three qualifying days: three days ago, yesterday and today are within
        // 15 minutes of 07:00. The one-hour-late night two days ago breaks the run, so two days in
        // a row up to today remain for the star title.
        TestHost.await(() -> text(R.id.tv_calendar_title).equals("3 days"));
        assertEquals("2 days", text(R.id.tv_star_title));
    }

    @Test
    public void aMovedRoutineTakesTheStarsOffTheBarsAlreadyShownAndLeavingDropsPendingWork() throws Exception {
        setCircadianRoutines(7);
        saveNights(night(1, 0), night(0, 0));
        // The fragment sits alone in a bare activity, so the test drives the lifecycle itself
        // through host.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CircadianFragment.newInstance()).commitNow();
        // getRootView climbs from the list to the window's root, so text() can reach the
        // fragment's labels.
        root = host.get().findViewById(R.id.rv_circadian_content).getRootView();
        // Both 07:00 nights qualify, giving two days and one star per shown bar.
        TestHost.await(() -> text(R.id.tv_calendar_title).equals("2 days") && stars() == 2);

        // Background and main-thread steps are held, so the bars are drawn before the streak is known.
        Deque<Runnable> background = new ArrayDeque<>();
        Deque<Runnable> main = new ArrayDeque<>();
        // Each Schedulers.from executor only queues the task. Nothing scheduled on the computation
        // or main-thread scheduler runs until the test polls it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.from(background::add));
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(main::add));
        try {
            // 09:00 is two hours from every saved wake-up, outside the half hour, so the streak
            // must drop to zero.
            moveWakeUpRoutineTo(9);
            TestHost.await(() -> !background.isEmpty());
            // Runs only the first background step and its main-thread follow-ups, so the bars are
            // on screen before the remaining background work computes the streak. The later drains
            // must then clear the stars already drawn.
            background.poll().run();
            runAll(main);
            runAll(background);
            runAll(main);
            assertEquals("0 days", text(R.id.tv_calendar_title));
            assertEquals(0, stars());

            // Back at 07:00, the screen is left while the bars are still being worked out.
            moveWakeUpRoutineTo(7);
            TestHost.await(() -> !background.isEmpty());
            runAll(background);
            // The activity is destroyed while main-thread steps are still queued. They run
            // afterwards, and no assertion follows, so the test fails only if those late steps
            // throw.
            host.pause().stop().destroy();
            runAll(main);
        } finally {
            // Restores the default schedulers even when an assertion fails, so later tests do not
            // queue work into deques nobody drains.
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void noDiaryDataShowsTheOverlay() throws Exception {
        // Setup emptied the sleep table and this test saves no nights.
        openCircadianTab();
        TestHost.await(() -> root.findViewById(R.id.tv_intro_desc) != null);
        assertEquals(main.getString(R.string.circadian_overlay_balloon_info), text(R.id.tv_intro_desc));
    }

    /**
     * Builds and resumes MainActivity and selects the circadian tab. It keeps the last
     * CircadianFragment found with a created view. The await lambda returns false until the pager
     * has built one.
     */
    private void openCircadianTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(MainPagerAdapter.CIRCADIAN_PAGE).select();
        TestHost.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CircadianFragment && fragment.getView() != null) {
                    root = fragment.getView();
                }
            }
            return root != null;
        });
    }

    /**
     * Counts star icons only among the list's attached child views, so bars that are not laid out
     * are not counted.
     */
    private int stars() {
        RecyclerView bars = root.findViewById(R.id.rv_circadian_content);
        int shown = 0;
        for (int i = 0; i < bars.getChildCount(); i++) {
            if (bars.getChildAt(i).findViewById(R.id.lv_star_streak).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    /**
     * Also runs tasks that the running ones add to the same queue. Idling the main looper
     * afterwards lets posted work, such as view updates, finish before the next assertion.
     */
    private static void runAll(Deque<Runnable> tasks) {
        while (!tasks.isEmpty()) tasks.poll().run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void moveWakeUpRoutineTo(int hour) {
        run(() -> {
            // Category 12 holds the wake-up routine from setCircadianRoutines; get(0) throws if
            // none was saved.
            Routine wakeUp = DradetroRepo.get().getRoutinesDao().loadRoutinesByCategory(12).get(0);
            DradetroRepo.get().getRoutinesDao().updateReminderTime(wakeUp.getId(), today(hour));
        });
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Wake-up at 07:00 (category 12) and bedtime at 23:00 (category 13), in that order. */
    private static void setCircadianRoutines(int wakeUpHour) {
        // Creation and reminder times read the clock separately. today() keeps the current seconds
        // and milliseconds, so values can differ slightly between calls.
        Routine wakeUp = new Routine(R.string.routine_cat_12_title, R.string.routine_cat_12_desc, System.currentTimeMillis(), 12,
                today(wakeUpHour), "07:00", R.string.routine_cat_12_title, true);
        Routine bedtime = new Routine(R.string.routine_cat_13_title, R.string.routine_cat_13_desc, System.currentTimeMillis(), 13,
                today(23), "23:00", R.string.routine_cat_13_title, true);
        run(() -> DradetroRepo.get().getRoutinesDao().insertRoutines(Arrays.asList(wakeUp, bedtime)));
    }

    /** A night of the given day: to bed at 23:00 and up at 07:00, shifted by lateBy. */
    private static SleepTimeData night(int daysAgo, long lateBy) {
        // Only the first argument carries the day. Both times come from the same 07:00 value
        // whatever daysAgo is. For night(2, HOUR) the wake-up value is 08:00 and the value after
        // it 08:15.
        long wakeUp = TimeUtil.getTimeMillis("07:00") + lateBy;
        long bedtime = TimeUtil.getTimeMillis("07:00") - 8 * HOUR;
        return new SleepTimeData(daysAgo(daysAgo), bedtime, bedtime + HOUR / 2, wakeUp, wakeUp + HOUR / 4, 0xff336699);
    }

    /** Oldest first, so the newest has the highest id. */
    private static void saveNights(SleepTimeData... nights) {
        // Keeps argument order, so the oldest night is inserted first.
        List<SleepTimeData> list = new ArrayList<>(Arrays.asList(nights));
        run(() -> DradetroRepo.get().getSleepTimeDataDao().insertSleepTimeDataList(list));
    }

    /**
     * Keeps the current time of day. A negative count moves forward, so daysAgo(-2) is two days
     * ahead.
     */
    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * Seconds and milliseconds stay those of the current moment.
     */
    private static long today(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Runs the repository call on the io scheduler and blocks until it completes. blockingAwait
     * rethrows any exception from the action, failing the test.
     */
    private static void run(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }
}
