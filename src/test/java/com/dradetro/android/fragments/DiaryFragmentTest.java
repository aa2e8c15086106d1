/*
 * Runs MainActivity's diary tab under Robolectric on a fixed 360×740 dp screen, and checks the
 * night-grid layout directly through DiaryDataProcessor. Before each test, setup sets the platform
 * clock to the host's current time and inserts a registered user. The two UI tests open the diary
 * page of the main pager and read grid cells by adapter position. The two grid tests store only an
 * install date in the default preferences and feed records, newest first, to the night-grid
 * builder. sinceMonday, today's offset from Monday, ties their expected indices to the weekday the
 * tests run on.
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.DiaryDataProcessor;
import com.dradetro.android.utils.TimeUtil;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The diary tab of MainActivity: night and day grids, a night's notes, the no-data overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class DiaryFragmentTest {

    /**
     * One day in milliseconds, 86,400,000; the grid tests step dates back by whole multiples of
     * it.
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
    public void browseTheDiary() throws Exception {
        long now = System.currentTimeMillis();
        SparseArray<String> notes = new SparseArray<>();
        notes.put(1, "Stress or worry");
        run(() -> {
            repo.getNightTimeDataDao().insertNightTimeRecord(new NightTimeData(now, 0.2f, 0xFF3355AA, true, notes));
            repo.getDaytimeDataDao().insertDaytimeRecord(new DaytimeData(now, 0.7f, 0xFFAA5533, true));
        });
        Activity main = diaryTab();
        RecyclerView night = main.findViewById(R.id.rv_night_time_diary_grid);
        // Forty-two cells: a first row of seven weekday names, read at positions 0 and 6, then
        // thirty-five day cells, five weeks, scanned from position 7.
        TestHost.await(() -> night.getAdapter().getItemCount() == 42);
        String[] weekdays = main.getResources().getStringArray(R.array.days_of_week);
        assertEquals(weekdays[0], cellText(night, 0));
        assertEquals(weekdays[6], cellText(night, 6));

        View today = null;
        // Only today's record has a note, so the cell with a visible note icon is today's.
        // findViewByPosition returns null for cells not laid out, hence the null check.
        for (int i = 7; i < 42; i++) {
            View cell = night.getLayoutManager().findViewByPosition(i);
            if (cell != null && cell.findViewById(R.id.iv_note).getVisibility() == View.VISIBLE) today = cell;
        }
        assertEquals(TimeUtil.getDayNumber(now), ((TextView) today.findViewById(R.id.tv_diary_day)).getText().toString());
        // The one note stored under key 1 gives one row. The month header shows the night's date
        // upper-cased.
        today.findViewById(R.id.rl_layout).performClick();
        TestHost.settle(100);
        RecyclerView notesList = main.findViewById(R.id.rv_night_time_diary_notes);
        assertEquals(1, notesList.getAdapter().getItemCount());
        assertEquals(TimeUtil.getOwnNoteDateString(now).toUpperCase(),
                ((TextView) main.findViewById(R.id.tv_diary_month)).getText().toString());

        ((ViewPager) main.findViewById(R.id.pager_diary)).setCurrentItem(1);
        // Page 1 of the diary pager holds the day grid, with the same 42 cells.
        RecyclerView day = main.findViewById(R.id.rv_daytime_diary_grid);
        TestHost.await(() -> day.getAdapter().getItemCount() == 42);
    }

    @Test
    public void anEmptyDiaryShowsTheNoDataOverlay() throws Exception {
        Activity main = diaryTab();
        // No record is stored, and the test expects the diary pager hidden.
        TestHost.await(() -> main.findViewById(R.id.pager_diary).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void theGridStartsOnTheMondayOfTheOldestRecordsWeek() {
        long now = System.currentTimeMillis();
        // last week's Sunday: the day before this week's Monday
        int sinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 maps Monday to 0 and Sunday to
        // 6. On a Wednesday it is 2, and lastSunday lies three days back.
        long lastSunday = now - (sinceMonday + 1) * DAY;
        // Installing on last Sunday makes that week, Monday to Sunday, the grid's first row.
        installedOn(lastSunday);

        List<NightTimeData> grid = nightGrid(new NightTimeData(now, 0.9f, 1, false, null),
                new NightTimeData(lastSunday, 0.5f, 2, false, null));

        // Last Sunday closes the first row at index 6. Color 2 shows the stored record fills that
        // cell. Today lands in the second row at its weekday offset.
        assertEquals(6, indexOfDay(grid, lastSunday));
        assertEquals(2, grid.get(6).getRatingColor());
        assertEquals(7 + sinceMonday, indexOfDay(grid, now));
    }

    @Test
    public void theGridEndsWithTodayAfterALongInstall() {
        long now = System.currentTimeMillis();
        // Sixty days back is more than five weeks, yet the test expects just five weeks, 35 cells,
        // ending with today's row.
        installedOn(now - 60 * DAY);
        int sinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

        List<NightTimeData> grid = nightGrid(new NightTimeData(now, 0.9f, 1, false, null),
                new NightTimeData(now - 7 * DAY, 0.1f, 3, false, null));

        assertEquals(35, grid.size());
        // today sits in the last row, under its weekday, last week's record above it
        assertEquals(28 + sinceMonday, indexOfDay(grid, now));
        // Colors 1 and 3 tell the two records apart; 21 + sinceMonday is one row, seven days,
        // above today.
        assertEquals(1, grid.get(28 + sinceMonday).getRatingColor());
        assertEquals(3, grid.get(21 + sinceMonday).getRatingColor());
    }

    /**
     * commit() writes synchronously, so the date is stored before the next line runs.
     */
    private static void installedOn(long millis) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("app_installed_on", millis).commit();
    }

    /** The night grid as the night tab lays it out from the install date. */
    private static List<NightTimeData> nightGrid(NightTimeData... newestFirst) {
        return DiaryDataProcessor.get().processNightTimeDiaryData(
                AppInfoSharedPreference.get().getInstalledDate(RuntimeEnvironment.getApplication()),
                Arrays.asList(newestFirst));
    }

    /**
     * Returns the first cell on the same calendar day, or fails the test with an AssertionError.
     */
    private static int indexOfDay(List<NightTimeData> grid, long day) {
        for (int i = 0; i < grid.size(); i++) {
            if (TimeUtil.isSameDay(grid.get(i).getDateTimeInMillis(), day)) return i;
        }
        throw new AssertionError("day not in the grid");
    }

    /**
     * The diary is page 1 of the main pager; settling lets it build before the caller looks up its
     * views.
     */
    private static Activity diaryTab() throws Exception {
        // the library tab, built beside the diary, loads its images through Picasso
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager_main)).setCurrentItem(1);
        TestHost.settle(300);
        return main;
    }

    /**
     * Throws NullPointerException if the cell at that position is not laid out.
     */
    private static String cellText(RecyclerView grid, int position) {
        return ((TextView) grid.getLayoutManager().findViewByPosition(position)
                .findViewById(R.id.tv_diary_day)).getText().toString();
    }

    /**
     * Blocks until the io-scheduler call finishes; blockingAwait rethrows its exception.
     */
    private static void run(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }
}
