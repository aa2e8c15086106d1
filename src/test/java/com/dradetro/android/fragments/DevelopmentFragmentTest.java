/*
 * Opens MainActivity's development tab under Robolectric over diary tables filled by helpers. It
 * checks the average sleep, the date range of the page on screen, the number of graph pages and
 * the rotation of the two trend arrows. The @Before method registers a user and empties the sleep,
 * night and day tables, so each test sees only the rows it saves. saveSleep and saveRatings build
 * one entry a day ending today, oldest first, and store them through run(), which blocks on the io
 * scheduler. openDevelopmentTab sets main and root, and graph() digs a RecyclerView out of a trend
 * container.
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.adapters.MainPagerAdapter;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.TimeUtil;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The development tab of MainActivity: sleep and energy trends from the diary.
 */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentFragmentTest {

    private static final long HOUR = 3_600_000L;
    private MainActivity main;
    /**
     * The fragment's view once openDevelopmentTab finds it; text() and graph() search under it.
     */
    private View root;

    @Before
    public void emptyDiary() {
        // MainActivity's library page loads with Picasso, whose provider Android would have started.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        run(() -> {
            // The user row of a registered user.
            DradetroRepo.get().getUserDataDao().insertUserData(new UserData("ann", "ann", "", "token-1"));
            DradetroRepo.get().getSleepTimeDataDao().deleteAllSleepTimes();
            DradetroRepo.get().getNightTimeDataDao().deleteAllNightTimeRecord();
            DradetroRepo.get().getDaytimeDataDao().deleteAllDaytimeRecord();
        });
    }

    @Test
    public void sleepAverageEnergyGraphAndTrendArrowsFromTheDiary() throws Exception {
        // Ten nights cover nine days ago through today. Each has seven hours between its second
        // and third times, the average the first await expects.
        List<SleepTimeData> sleep = saveSleep(10);
        // Two weeks of ratings, oldest first: 0.4 the first week, 0.8 the second.
        saveRatings(14, 14);
        openDevelopmentTab();

        TestHost.await(() -> text(R.id.tv_average_sleep_time).equals(TimeUtil.getTimeString(7 * HOUR)));
        assertEquals("1.00", text(R.id.tv_average_difference));
        // Index 0 is the oldest night, nine days ago. With ten nights, one page is expected,
        // starting there and spanning 30 days.
        long oldest = sleep.get(0).getIssuedTime();
        assertEquals(TimeUtil.getDateRangeString(oldest, TimeUtil.getNextDate(oldest, 30)),
                text(R.id.tv_development_date_range));
        assertEquals(1, graph(R.id.sleep_trend_container).getAdapter().getItemCount());
        // Both arrows expect the same tilt because night and day ratings follow the same
        // 0.4-then-0.8 pattern.
        TestHost.await(() -> Math.round(root.findViewById(R.id.iv_sleep_quality_trend).getRotation()) == -36
                && Math.round(root.findViewById(R.id.iv_energy_level_trend).getRotation()) == -36);
    }

    @Test
    public void sixtyNightsMakeTwoFullPagesHeadedByTheNewestPage() throws Exception {
        // Index 0 is fifty-nine days ago and index 59 is today.
        List<SleepTimeData> sleep = saveSleep(60);
        openDevelopmentTab();

        RecyclerView pages = graph(R.id.sleep_trend_container);
        TestHost.await(() -> pages.getAdapter().getItemCount() == 2);
        // The newest page holds entries 30 to 59 in saving order; it starts with entry 30.
        long start = sleep.get(30).getIssuedTime();
        assertEquals(TimeUtil.getDateRangeString(start, TimeUtil.getNextDate(start, 30)),
                text(R.id.tv_development_date_range));
    }

    @Test
    public void fewerDayRatingsThanNightRatingsStillDrawTheEnergyTrend() throws Exception {
        // Forty nights: thirty-three at 0.4, then the newest seven at 0.8. Ten days: three at 0.4,
        // then seven at 0.8.
        saveRatings(40, 10);
        openDevelopmentTab();

        RecyclerView pages = graph(R.id.energy_trend_container);
        // Requires a laid-out child as well as two pages, so a page of the energy graph has
        // actually been drawn.
        TestHost.await(() -> pages.getAdapter().getItemCount() == 2 && pages.getChildCount() > 0);
        // The sleep arrow follows the 14 newest nights (0.8 against 0.4); too few days leave energy flat.
        TestHost.await(() -> Math.round(root.findViewById(R.id.iv_sleep_quality_trend).getRotation()) == -36);
        assertEquals(0, Math.round(root.findViewById(R.id.iv_energy_level_trend).getRotation()));
    }

    @Test
    public void emptyDiaryShowsTheOverlay() throws Exception {
        // Setup emptied all three tables, so the tab opens with no data.
        openDevelopmentTab();
        TestHost.await(() -> root.findViewById(R.id.tv_intro_desc) != null);
        assertEquals(main.getString(R.string.development_overlay_balloon_info), text(R.id.tv_intro_desc));
    }

    /**
     * Builds MainActivity, selects the development tab and keeps the last DevelopmentFragment
     * whose view exists. The await lambda returns false until one does.
     */
    private void openDevelopmentTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(MainPagerAdapter.DEVELOPMENT_PAGE).select();
        TestHost.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DevelopmentFragment && fragment.getView() != null) {
                    root = fragment.getView();
                }
            }
            return root != null;
        });
    }

    /**
     * The one-element array lets the lambda store what it finds; the lambda stays false while
     * findList returns null.
     */
    private RecyclerView graph(int containerId) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        TestHost.await(() -> (found[0] = findList(root.findViewById(containerId))) != null);
        return found[0];
    }

    /**
     * Searches depth-first, the view itself included, and returns the first RecyclerView in child
     * order, or null if the tree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** One entry a day up to today, oldest first: eight hours in bed, seven asleep. */
    private static List<SleepTimeData> saveSleep(int days) {
        List<SleepTimeData> list = new ArrayList<>();
        // Computed once and shared by every entry; only the first argument moves the day. For days
        // = 3 the entries are two days ago, yesterday and today, in that order.
        long bedtime = TimeUtil.getTimeMillis("07:00") - 8 * HOUR;
        for (int i = days - 1; i >= 0; i--) {
            list.add(new SleepTimeData(daysAgo(i), bedtime, bedtime + HOUR / 2,
                    bedtime + HOUR / 2 + 7 * HOUR, bedtime + 8 * HOUR, 0xff336699));
        }
        run(() -> DradetroRepo.get().getSleepTimeDataDao().insertSleepTimeDataList(list));
        return list;
    }

    /** Ratings up to today, oldest first: 0.8 for the newest week, 0.4 before it. */
    private static void saveRatings(int nights, int days) {
        List<NightTimeData> nightList = new ArrayList<>();
        for (int i = nights - 1; i >= 0; i--) {
            // i counts days back, so i < 7 marks the newest seven. saveRatings(14, 14) gives seven
            // 0.4 ratings, thirteen to seven days ago, then seven 0.8 ratings.
            nightList.add(new NightTimeData(daysAgo(i), i < 7 ? 0.8f : 0.4f, 0xff336699, false, new SparseArray<>()));
        }
        List<DaytimeData> dayList = new ArrayList<>();
        for (int i = days - 1; i >= 0; i--) {
            dayList.add(new DaytimeData(daysAgo(i), i < 7 ? 0.8f : 0.4f, 0xff996633, true));
        }
        // One blocking call stores both lists, nights before days.
        run(() -> {
            DradetroRepo.get().getNightTimeDataDao().insertNightTimeRecords(nightList);
            DradetroRepo.get().getDaytimeDataDao().insertDaytimeRecords(dayList);
        });
    }

    /**
     * Keeps the time of day of the moment it is called.
     */
    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * Blocks until the io-scheduler call finishes; blockingAwait rethrows its exception.
     */
    private static void run(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }
}
