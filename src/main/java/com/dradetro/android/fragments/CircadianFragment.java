/*
 * Shows a horizontally scrolling chart of daily sleep bars, with weekday letters above and below,
 * a seven-day date range, streak counts and optional bedtime and wake-up guide lines. onCreate
 * builds the view model, adapters and decorations and observes raw sleep data. onCreateView wires
 * the lists and waits for the first layout, then sizes the bars and observes the routine. Each
 * routine change sets the streak bounds and guide lines before the processed sleep data is
 * observed or reprocessed. Label and streak work runs on the computation scheduler and is applied
 * on the main thread; pending work is disposed in onDetach.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.CircadianBarsAdapter;
import com.dradetro.android.adapters.CircadianDaysAdapter;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.CircadianViewModel;
import com.dradetro.android.views.CircadianHoursLine;
import com.dradetro.android.views.CircadianTimeDecoration;
import com.dradetro.android.views.NoDataOverlay;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/*
    When calculating the 1hr streak, look only @ the wake time and bedtime
 */

@SuppressWarnings("FieldCanBeLocal")
public class CircadianFragment extends Fragment {

    private static final String TAG = "CircadianFragment";

    private CircadianViewModel viewModel;

    private CircadianBarsAdapter circadianBarsAdapter;
    /**
     * Both day-letter rows share the bar width; the bottom row is fed an index one past the top
     * row.
     */
    private CircadianDaysAdapter topDaysAdapter;
    private CircadianDaysAdapter bottomDaysAdapter;

    private RecyclerView rvCircadianContent;
    private LinearLayoutManager contentLayoutManager;

    private RelativeLayout rlStreakInstruction;
    private LinearLayout llStreakInfo;
    private TextView tvStarTitle;
    private TextView tvCalendarTitle;
    private TextView tvWeekRange;

    private String weekRangeString;
    private int daysOfWeekStartIndex; // Defines the starting index for (weekday letters). For circadianBar date range labels, index + 1
    private int[] timeScale;

    /**
     * These defaults match the fixed time scale; setCircadianTimeBounds replaces both once a
     * routine with two entries arrives, and they are passed to the bar adapter with every data
     * set.
     */
    private int highestHour = 21;
    private int lowestHour = 33; // Days start at middle of day, so add 24h
    /**
     * Zero means no routine is set; setStreakInfoVisibility then refuses to reveal the streak
     * panel.
     */
    private long wakeUpStreakBound = 0;
    private long bedTimeStreakBound = 0;

    private CircadianHoursLine circadianHoursLine;
    private CircadianTimeDecoration circadianTimeDecoration;

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can use it to build the
     * decorations.
     */
    private Context context;

    /**
     * Non-null only while the no-data overlay is attached to the root view.
     */
    private NoDataOverlay overlay;
    /**
     * Holds every background subscription so onDetach can cancel work whose callbacks touch views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Relabels the week after the user stops scrolling, using the visible positions recorded on
     * each scroll step.
     */
    private RecyclerView.OnScrollListener rvCircadianScrollListener = new RecyclerView.OnScrollListener() {

        int firstVisibleItemPosition;
        int lastVisibleItemPosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Bars are sized so seven fill the width; with seven or fewer there is nothing to
            // scroll to, so the labels are left alone.
            if (circadianBarsAdapter.getItemCount() > 7) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTimeInformationAfterScroll(lastVisibleItemPosition);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Positions are recorded here because onScrollStateChanged does not receive them.
            firstVisibleItemPosition = contentLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItemPosition = contentLayoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * Bar widths depend on the list's measured width, which is only known once layout has run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so the bars are sized and the routine is observed only once; otherwise
            // every later layout pass would add another observer.
            rvCircadianContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            setCircadianBarWidth(rvCircadianContent);
            subscribeCircadianData();
        }
    };

    public static CircadianFragment newInstance() {
        CircadianFragment fragment = new CircadianFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Guarded so repeated empty data sets attach only one overlay.
     */
    private void showOverlay() {

        if (overlay != null) return;

        overlay = new NoDataOverlay(context, tvWeekRange.getWidth());
        overlay.showNoDataOverlay((ViewGroup) getView(), 1);
    }

    private void removeOverlay() {

        if (overlay == null) return;

        // Cleared before the fade starts so a following empty data set can attach a fresh overlay.
        overlay = null;

        final ViewGroup viewGroup = (ViewGroup) getView();

        if (viewGroup == null) return;

        // The overlay is taken to be the last child of the root view; it fades over 400 ms and
        // that same index is removed when the fade ends.
        final int last = viewGroup.getChildCount() - 1;
        viewGroup.getChildAt(last).animate().alpha(0).setDuration(400).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewGroup.removeViewAt(last);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes pending label and streak work but keeps the container usable if the
        // fragment is attached again.
        disposables.clear();
        this.context = null;
    }

    public void setPlayStreakAnimation() {

        // May be called before onCreate has built the adapter, in which case it does nothing.
        if (circadianBarsAdapter == null) return;

        circadianBarsAdapter.playStreakAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before CircadianHoursLine is built, since that decoration receives the scale
        // array.
        setTimeScale();
        viewModel = ViewModelProviders.of(this).get(CircadianViewModel.class);
        viewModel.setInstalledDate(AppInfoSharedPreference.get().getInstalledDate(context));

        topDaysAdapter = new CircadianDaysAdapter();
        bottomDaysAdapter = new CircadianDaysAdapter();
        circadianBarsAdapter = new CircadianBarsAdapter();

        topDaysAdapter.setTextColor(getResources().getColor(R.color.circadian_days_top));
        bottomDaysAdapter.setTextColor(getResources().getColor(R.color.circadian_days_bottom));

        circadianTimeDecoration = new CircadianTimeDecoration(context);
        circadianHoursLine = new CircadianHoursLine(context, getTimeScale());

        // Observed with the fragment as owner, so LiveData only delivers once the fragment is
        // started and its views exist. A null list is ignored; an empty list goes straight to
        // processSleepTimeData to show the overlay, while a non-empty list is handed to the view
        // model.
        viewModel.getSleepTimeData().observe(CircadianFragment.this, new Observer<List<SleepTimeData>>() {
            @Override
            public void onChanged(List<SleepTimeData> sleepTimeData) {

                if (sleepTimeData == null) return;

                if (sleepTimeData.isEmpty()) {
                    processSleepTimeData(sleepTimeData);
                } else {
                    viewModel.processSleepTimeData(sleepTimeData);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_circadian, container, false);

        tvWeekRange = root.findViewById(R.id.tv_circadian_week_range);
        rlStreakInstruction = root.findViewById(R.id.rl_streak_instruction);
        llStreakInfo = root.findViewById(R.id.ll_streak_info_container);
        tvStarTitle = root.findViewById(R.id.tv_star_title);
        tvCalendarTitle = root.findViewById(R.id.tv_calendar_title);
        // Both streak views start hidden, so the first setStreakInfoVisibility call after a
        // routine arrives reveals the info panel.
        rlStreakInstruction.setVisibility(View.INVISIBLE);
        llStreakInfo.setVisibility(View.INVISIBLE);
        setStreakInARowInfo(0);
        setStreakTotalInfo(0);

        rvCircadianContent = root.findViewById(R.id.rv_circadian_content);
        contentLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvCircadianContent.setLayoutManager(contentLayoutManager);
        // Snapping keeps a whole bar aligned at rest, so the visible positions map cleanly to
        // days.
        LinearSnapHelper contentSnapHelper = new LinearSnapHelper();
        contentSnapHelper.attachToRecyclerView(rvCircadianContent);
        rvCircadianContent.setAdapter(circadianBarsAdapter);
        rvCircadianContent.addOnScrollListener(rvCircadianScrollListener);
        rvCircadianContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener); // Fetch data when width of RecyclerView is finally generated
        // The hour grid is drawn for the whole life of the view; the routine line decoration is
        // added and removed separately.
        rvCircadianContent.addItemDecoration(circadianHoursLine);

        RecyclerView rvCircadianDaysTop = root.findViewById(R.id.rv_circadian_days_top);
        rvCircadianDaysTop.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvCircadianDaysTop.setAdapter(topDaysAdapter);

        RecyclerView rvCircadianDaysBottom = root.findViewById(R.id.rv_circadian_days_bottom);
        rvCircadianDaysBottom.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvCircadianDaysBottom.setAdapter(bottomDaysAdapter);

        // Tapping either view swaps between the instruction and the streak counts.
        rlStreakInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStreakInfoVisibility();
            }
        });

        llStreakInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStreakInfoVisibility();
            }
        });

        return root;
    }

    /**
     * Date work runs on the computation scheduler and the text and adapters are set on the main
     * thread in onComplete, so the fields written in run are read only after it finishes.
     */
    private void updateTimeInformationAfterScroll(final int lastVisibleItemPosition) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // Scrolling only triggers this with more than seven bars, when the layout is
                // reversed; the highest visible position is then the leftmost bar, so it becomes
                // the first day of the labelled week.
                SleepTimeData lastSleepTimeDataInView = circadianBarsAdapter.getDataByPosition(lastVisibleItemPosition);
                setDaysOfWeekStartIndex(lastSleepTimeDataInView);
                setWeekDateRange(lastSleepTimeDataInView, null);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onComplete() {
                setDaysOfWeekAdapterData();
                setWeekDateRangeText();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Observed with the view lifecycle so the observer is dropped when the view is destroyed and
     * added afresh by the next layout.
     */
    private void subscribeCircadianData() {
        // Fetch circadian bedtime and wake up times, if exists
        viewModel.getCircadianRoutine().observe(getViewLifecycleOwner(), new Observer<List<Routine>>() {
            @Override
            public void onChanged(List<Routine> circadianRoutine) {
                Log.d(TAG, "onChanged: circadian routine size: " + circadianRoutine.size());

                // Reset streak values to process existing data again
                wakeUpStreakBound = 0;
                bedTimeStreakBound = 0;

                // Only a two-entry routine is used: entry 0 is read as wake-up and entry 1 as
                // bedtime. Any other size leaves both bounds at zero, which hides the line and
                // blocks the streak panel.
                if (circadianRoutine.size() == 2) {
                    final long wakeUpTime = circadianRoutine.get(0).getReminderTime();
                    final long bedTime = circadianRoutine.get(1).getReminderTime();

                    wakeUpStreakBound = TimeUtil.getCircadianTime(wakeUpTime);
                    bedTimeStreakBound = TimeUtil.getCircadianTime(bedTime);

                    // Must precede the line positions, because getBedTimeLineY and getWakeUpLineY
                    // measure from highestHour and lowestHour.
                    setCircadianTimeBounds(bedTime, wakeUpTime); // The view's max/min hour needs to be updated with circadian times
                    setCircadianLine(getBedTimeLineY(bedTime), getWakeUpLineY(wakeUpTime), TimeUtil.getTimeString(bedTime), TimeUtil.getTimeString(wakeUpTime));
                } else {
                    removeCircadianLine();
                }

                // Toggles between the instruction and the counts; with no routine it returns
                // without change.
                setStreakInfoVisibility();
                // Called after the bounds are set, because streaks are measured against them.
                subscribeSleepTimeData();
            }
        });
    }

    private void subscribeSleepTimeData() {
        // When the live data already has an observer, another is not added; the bars already shown
        // are processed again so streaks follow the new routine.
        if (viewModel.getSleepTimeLiveData().hasObservers()) {
            updateSleepTimeData();
        } else {
            viewModel.getSleepTimeLiveData().observe(getViewLifecycleOwner(), new Observer<List<SleepTimeData>>() {
                @Override
                public void onChanged(List<SleepTimeData> sleepTimeData) {
                    processSleepTimeData(sleepTimeData);
                }
            });
        }
    }

    private void updateSleepTimeData() {
        // With no bars loaded there is nothing to recompute, and the overlay state is left as it
        // is.
        if (!circadianBarsAdapter.getData().isEmpty()) {
            processSleepTimeData(circadianBarsAdapter.getData());
        }
    }

    /**
     * Scores the days on the computation scheduler and shows the counts on the main thread.
     */
    private void processBedtimeStreak(final List<SleepTimeData> formulatedData) {
        Single.fromCallable(new Callable<int[]>() {

                @Override
                public int[] call() {
                    return setBedtimeStreak(formulatedData);
                }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<int[]>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(int[] streaks) {
                // Index 0 is the longest run and index 1 the total, as returned by
                // setBedtimeStreak.
                setStreakInARowInfo(streaks[0]);
                setStreakTotalInfo(streaks[1]);
                // The streak status of each bar is written only now, so the bars are drawn again.
                circadianBarsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /*
        Returns streak in a row and total streak (streak in a total week)
     */
    private int[] setBedtimeStreak(List<SleepTimeData> sleepTimeData) {

        // Walks the days in list order, marking each day's streak status and tracking the longest
        // run of consecutive streak days. For statuses T, T, F, T, T, T the run of 2 is saved at
        // F, the final run of 3 is saved after the loop, giving {3, 5}.
        int streakInARow = 0;
        int streakInATotalWeek = 0;

        int runningStreak = 0; // Length of the current run of streak days

        for (SleepTimeData sleepData : sleepTimeData) {

            // Both times are mapped by getCircadianTime before comparison, the same mapping used
            // for the bounds, so the deltas compare like with like.
            long bedtimeDelta = Math.abs(TimeUtil.getCircadianTime(sleepData.getBedTime()) - bedTimeStreakBound);
            long wakeUpDelta = Math.abs(TimeUtil.getCircadianTime(sleepData.getWakeUpTime()) - wakeUpStreakBound);

            // A day counts as a streak when both times are within half an hour of the circadian times
            if (sleepData.isEmptyData() || bedtimeDelta > 1800000L || wakeUpDelta > 1800000L) {
                sleepData.setStreakStatus(false);
                // A failed day ends the current run, which is kept if it is the longest so far.
                if (runningStreak > streakInARow) streakInARow = runningStreak;
                runningStreak = 0;
            } else {
                sleepData.setStreakStatus(true);
                streakInATotalWeek++;
                runningStreak++;
            }
        }

        // A run reaching the last day is never ended by a failed day, so it is checked here.
        if (runningStreak > streakInARow) streakInARow = runningStreak;

        return new int[] {streakInARow, streakInATotalWeek};
    }

    /*
        Set the maximum and minimum hour to allocate space accordingly

        if hourDifference = 12 --> baseOffset = 0, offset = 0;
        if hourDifference = 11 --> baseOffset = 0, offset = 1;
        if hourDifference = 10 --> baseOffset = 1, offset = 1;
     */
    private void setCircadianTimeBounds(long bedTime, long wakeUpTime) {

        // The offsets pad the bounds to a span of twelve hours: baseOffset + hourDifference +
        // offset is 12 for any difference up to 12. For hourDifference 9, baseOffset is 1 and
        // offset is 2, and 1 + 9 + 2 = 12.
        int hourDifference = TimeUtil.hourDifference(bedTime, wakeUpTime);
        int baseOffset = (12 - hourDifference) / 2;
        int bonusOffset = (hourDifference % 2 == 1) ? 1 : 0;

        int offset = baseOffset + bonusOffset;

        // The high bound is moved by baseOffset alone; the odd extra hour goes to the low bound.
        highestHour = TimeUtil.getCircadianHighHour(bedTime, -baseOffset);
        lowestHour = TimeUtil.getCircadianLowHour(wakeUpTime, offset);
    }

    private void setCircadianLine(int bedTimeY, int wakeUpTimeY, String bedTimeString, String wakeUpTimeString) {
        circadianTimeDecoration.setCircadianLine(bedTimeY, wakeUpTimeY, bedTimeString, wakeUpTimeString);
        // Removing first keeps a single copy of the decoration when the routine changes more than
        // once.
        rvCircadianContent.removeItemDecoration(circadianTimeDecoration);
        rvCircadianContent.addItemDecoration(circadianTimeDecoration);
    }

    private void removeCircadianLine() {
        if (circadianTimeDecoration != null) {
            rvCircadianContent.removeItemDecoration(circadianTimeDecoration);
        }
    }

    private int getBedTimeLineY(long bedTime) {
        // The Y is the part of the fixed scale between highestHour:00 and the bedtime, scaled to
        // the list height, so it is measured down from the top.
        int[] scaledTime = TimeUtil.getScaledHourAndMinute(bedTime, 7);
        scaledTime = TimeUtil.getTimeScale(highestHour, 0, scaledTime[0], scaledTime[1]);

        float fraction = TimeUtil.getTimeScaleFraction(scaledTime[0], scaledTime[1], getTimeScale()[0], getTimeScale()[1]);
        return Math.round(fraction * getCircadianViewHeight());
    }

    private int getWakeUpLineY(long wakeUpTime) {
        // Measured from the wake-up time to lowestHour:00, then subtracted from the bottom, so
        // this line is placed up from the bottom edge.
        int[] scaledTime = TimeUtil.getScaledHourAndMinute(wakeUpTime, 19);
        scaledTime = TimeUtil.getTimeScale(scaledTime[0], scaledTime[1], lowestHour, 0);

        float fraction = TimeUtil.getTimeScaleFraction(scaledTime[0], scaledTime[1], getTimeScale()[0], getTimeScale()[1]);
        return getCircadianViewBottom() - Math.round(fraction * getCircadianViewHeight());
    }

    /**
     * Measured height is only valid after layout, which is why these are used only from the
     * routine observer started by the layout listener.
     */
    private int getCircadianViewHeight() {
        return rvCircadianContent.getMeasuredHeight();
    }

    /**
     * The bottom in the list's own coordinates equals its height.
     */
    private int getCircadianViewBottom() {
        return rvCircadianContent.getMeasuredHeight();
    }

    private void processSleepTimeData(final List<SleepTimeData> sleepTimeData) {

        final int itemCount = sleepTimeData.size();
        final boolean noData = sleepTimeData.isEmpty();

        // The overlay is toggled at once on the main thread; only the label work is moved to the
        // computation scheduler.
        if (noData) showOverlay();
        else removeOverlay();

        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                if (noData) {
                    initViewNoData();
                } else {
                    processBedtimeStreak(sleepTimeData);
                    if (itemCount <= 7) { // One week or less
                        // For up to seven bars the first item starts the week and the range runs
                        // six days on from it.
                        setDaysOfWeekStartIndex(sleepTimeData.get(0));
                        setWeekDateRange(sleepTimeData.get(0), null);
                    } else { // More than one week
                        // With more than seven, item 6 is the leftmost of the first seven bars
                        // once the layout is reversed, and item 0 the rightmost, so they bound the
                        // visible week.
                        setDaysOfWeekStartIndex(sleepTimeData.get(6));
                        setWeekDateRange(sleepTimeData.get(6), sleepTimeData.get(0));
                    }
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onComplete() {
                // Reversed layout puts item 0 at the right edge, matching the labels chosen above.
                if (itemCount > 7) {
                    contentLayoutManager.setReverseLayout(true);
                }

                setDaysOfWeekAdapterData();
                setWeekDateRangeText();
                // Hands over the current hour bounds so bars are drawn on the same scale as the
                // guide lines.
                circadianBarsAdapter.setData(sleepTimeData, highestHour, lowestHour);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void setStreakInfoVisibility() {

        // Without both bounds no streak can be scored, so both views stay as they are.
        if (wakeUpStreakBound == 0 || bedTimeStreakBound == 0) return;

        // Only VISIBLE and INVISIBLE are handled; any other visibility leaves both views
        // unchanged.
        if (llStreakInfo.getVisibility() == View.INVISIBLE) {
            rlStreakInstruction.setVisibility(View.INVISIBLE);
            llStreakInfo.setVisibility(View.VISIBLE);
        } else if (llStreakInfo.getVisibility() == View.VISIBLE) {
            rlStreakInstruction.setVisibility(View.VISIBLE);
            llStreakInfo.setVisibility(View.INVISIBLE);
        }
    }

    /*
        This only refers to streak in a row. Always shows the highest streak
     */
    private void setStreakInARowInfo(Integer streakInAWeek) {
        // Formatted with the device locale, so digits follow the user's settings.
        tvStarTitle.setText(String.format(Locale.getDefault(), getResources().getString(R.string.streak_info_format), streakInAWeek));
    }

    /*
        This only refers to the total streak count
     */
    private void setStreakTotalInfo(Integer streakInAWeek) {
        tvCalendarTitle.setText(String.format(Locale.getDefault(), getResources().getString(R.string.streak_info_format), streakInAWeek));
    }

    /**
     * With no data the week is labelled from today.
     */
    private void initViewNoData() {
        setDaysOfWeekStartIndex();
        setWeekDateRangeNoData();
    }

    private void setWeekDateRange(SleepTimeData startTimeData, SleepTimeData endTimeData) {

        if (endTimeData != null) {

            weekRangeString = TimeUtil.getDateRangeString(startTimeData.getIssuedTime(), endTimeData.getIssuedTime());

        } else {

            // Adding six days makes a seven-day inclusive range; Calendar rolls over month ends,
            // so 28 June gives 4 July.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTimeData.getIssuedTime());
            calendar.add(Calendar.DAY_OF_MONTH, 6);

            weekRangeString = TimeUtil.getDateRangeString(startTimeData.getIssuedTime(), calendar.getTimeInMillis());
        }
    }

    private void setWeekDateRangeNoData() {
        // Same seven-day span as setWeekDateRange, starting from the current time.
        long today = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_MONTH, 6);

        weekRangeString = TimeUtil.getDateRangeString(today, calendar.getTimeInMillis());
    }

    private SleepTimeData getEmptySleepData(long timeMillis) {
        return new SleepTimeData(timeMillis);
    }

    private void setDaysOfWeekAdapterData() {
        // The bottom row starts one index later than the top row, as the field comment on
        // daysOfWeekStartIndex describes.
        bottomDaysAdapter.setData(TimeUtil.getDaysOfWeek(context, daysOfWeekStartIndex + 1));
        topDaysAdapter.setData(TimeUtil.getDaysOfWeek(context, daysOfWeekStartIndex));
    }

    private void setDaysOfWeekStartIndex(SleepTimeData sleepData) {
        daysOfWeekStartIndex = TimeUtil.getCircadianStartDay(sleepData);
    }

    private void setDaysOfWeekStartIndex() {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        // A SleepTimeData built from the current time gives today's start index.
        daysOfWeekStartIndex = TimeUtil.getCircadianStartDay(getEmptySleepData(today.getTimeInMillis()));
    }

    private int[] getTimeScale() {
        return timeScale;
    }

    private void setTimeScale() {
        // Fixed span from 21:00 to 33:00, hour 33 being 09:00 the next day; every line fraction is
        // taken against this span.
        timeScale = TimeUtil.getTimeScale(21, 0, 33, 0);
    }

    private void setCircadianBarWidth(View parentView) {
        float itemSpacing = context.getResources().getDimension(R.dimen.circadian_bar_spacing);
        // Sixteen spacings of the item spacing are taken off the width: one on each side of each
        // of eight slots.
        float itemTotalMargin = itemSpacing * 2 * 8;
        // Seven bars fill the width; a 1080 px list with 8 px spacing gives (1080 - 128) / 7 = 136
        // px per bar.
        int itemWidth = Math.round((parentView.getMeasuredWidth() - itemTotalMargin) / 7);

        topDaysAdapter.setItemWidth(itemWidth);
        bottomDaysAdapter.setItemWidth(itemWidth);
        circadianBarsAdapter.setItemWidth(itemWidth);
    }

    private void setWeekDateRangeText() {
        tvWeekRange.setText(weekRangeString);
    }
}
