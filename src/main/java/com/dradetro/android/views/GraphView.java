/*
 * Draws a day-by-day line chart in two modes: sleep and bed durations, or night and day ratings,
 * as two colored paths over a grid of vertical day lines. Each setGraphData call stores its lists,
 * clears both paths, raises graphGeneration and starts a background poll that waits for a nonzero
 * width and sets daysGap. onDraw then starts a background build that fills the paths, and draws
 * them only once hasSetupGraph is set. pathLock and graphGeneration keep a build from an older
 * data set from writing to the paths or marking the graph ready after newer data has arrived.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dradetro.android.R;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * X positions start at graphPadding on the install date and advance by daysGap for each calendar
 * day, so a point's column is its day offset from installation.
 */
public class GraphView extends View {
    private static final String TAG = "GraphView";

    private static final int SLEEP_GRAPH = 534;
    private static final int RATING_GRAPH = 424;

    private Paint linePaint1;
    private Paint linePaint2;
    private Paint daysLinePaint;

    private Path linePath1;
    private Path linePath2;

    private List<NightTimeData> nightTimeData;
    private List<DaytimeData> daytimeData;
    private List<SleepTimeData> sleepTimeData;

    /**
     * Width divided by 29; for example, a 580 px wide view gives columns 20 px apart. It is set
     * only once, the first time the layout is found ready.
     */
    private float daysGap;
    /**
     * True only after a build for the current generation has finished; until then onDraw draws the
     * grid but not the paths.
     */
    private boolean hasSetupGraph;
    /**
     * Volatile because the computation thread polls and sets it while the main thread reads it in
     * onDraw.
     */
    private volatile boolean isLayoutReady;
    private long installedTime;
    private int graphType;
    private int graphPadding;
    /**
     * Guards both paths and graphGeneration between the main thread, which resets them, and the
     * background thread that fills them.
     */
    private final Object pathLock = new Object();
    /**
     * Each setGraphData call increments this, so a build that began earlier can tell that its data
     * is out of date.
     */
    private int graphGeneration;
    /**
     * Read and written only on the main thread, in onDraw and in the observer callbacks; it keeps
     * repeated draws from starting parallel builds.
     */
    private boolean isBuildingGraph;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init variables
        setLayoutReady(false);
        linePath1 = new Path();
        linePath2 = new Path();
        initPaint(context);
        // Day one of every graph; the processing loops walk forward from this time one day at a
        // time.
        installedTime = AppInfoSharedPreference.get().getInstalledDate(context);
        // Points start one line width in from the left, so the round cap of the first point, which
        // reaches half a line width to the left, stays inside the view.
        graphPadding = getResources().getDimensionPixelSize(R.dimen.graph_line_width);
    }

    /**
     * Runs on every setGraphData call; once the flag is true, later calls leave the loop at once
     * and keep the daysGap already computed.
     */
    private void checkLayoutIsReady() {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                while (!isLayoutReady()) {
                    if (getWidth() > 0) {
                        // With daysGap 20 and graphPadding 4, day n is drawn at 4 + 20n, so the
                        // 29th day, n = 28, lands at 564.
                        daysGap = (float) getWidth() / 29;
                        setLayoutReady(true);
                    }
                    // The width is set by layout on the main thread: yielding makes each pass read it
                    // anew, so the poll ends once the view is laid out.
                    Thread.yield();
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Delivered on the main thread, so the invalidate leads to an onDraw that sees the
            // ready layout and starts the path build.
            @Override
            public void onComplete() {
                // call invalidate after initialization
                invalidate();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: failed to check layout status", e);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the width is known, since daysGap would still be 0.
        if (isLayoutReady()) {
            drawDaysLine(canvas);
            if (!isHasSetupGraph()) {
                // The build runs off the main thread; the paths are drawn on a later frame, after
                // the completion callback calls invalidate.
                if (!isBuildingGraph) {
                    setupGraphDrawing();
                }
            } else {
                canvas.drawPath(linePath1, linePaint1);
                canvas.drawPath(linePath2, linePaint2);
            }
        }
    }

    private void setupGraphDrawing() {
        isBuildingGraph = true;
        // Takes a snapshot of the generation when the build is requested; newer data makes it
        // stale.
        final int generation = graphGeneration;
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (pathLock) {
                    // Leaves both paths untouched when newer data has reset them in the meantime.
                    if (generation != graphGeneration) return;
                    if (graphType == SLEEP_GRAPH) {
                        processingSleepTimePoints(sleepTimeData);
                    } else if (graphType == RATING_GRAPH) {
                        processingNightDataPoints(nightTimeData);
                        processingDayDataPoints(daytimeData);
                    }
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                isBuildingGraph = false;
                // A stale build does not mark the graph ready; the invalidate still runs, so the
                // next onDraw starts a build for the current data.
                if (generation == graphGeneration) {
                    setHasSetupGraph(true);
                }
                // call invalidate after initialization
                invalidate();
            }

            @Override
            public void onError(Throwable e) {
                isBuildingGraph = false;
                Log.e(TAG, "onError: PROCESSING POINTS", e);
            }
        });
    }

    /**
     * Rating mode: linePath1 carries the night ratings and linePath2 the day ratings, each with
     * its own color.
     */
    public void setGraphData(List<NightTimeData> nightTimeData, List<DaytimeData> daytimeData, int sleepQualityColor, int energyLevelColor) {
        this.graphType = RATING_GRAPH;
        this.nightTimeData = nightTimeData;
        this.daytimeData = daytimeData;
        this.linePaint1.setColor(sleepQualityColor);
        this.linePaint2.setColor(energyLevelColor);
        // Reset under the lock so a build already running for the previous data cannot add points
        // to the cleared paths.
        synchronized (pathLock) {
            graphGeneration++;
            this.linePath1.reset();
            this.linePath2.reset();
        }
        setHasSetupGraph(false);
        // Also makes sure invalidate is called after the layout check, which triggers the build.
        checkLayoutIsReady();
    }

    public void setGraphData(List<SleepTimeData> sleepTimeData, int bedTimeColor, int sleepTimeColor) {
        this.graphType = SLEEP_GRAPH;
        this.sleepTimeData = sleepTimeData;
        this.linePaint1.setColor(bedTimeColor);
        this.linePaint2.setColor(sleepTimeColor);
        synchronized (pathLock) {
            graphGeneration++;
            this.linePath1.reset();
            this.linePath2.reset();
        }
        setHasSetupGraph(false);
        checkLayoutIsReady();
    }

    /**
     * Expects the list to be newest first: it reads from the last index, the oldest item, while
     * moving forward from the install date.
     */
    private void processingNightDataPoints(List<NightTimeData> dataPointList) {
        if (dataPointList.isEmpty()) return;
        boolean isDateSkipped = false;
        float startX = graphPadding;
        long currentDateTimeInMillis = installedTime;
        float currentY;
        // Example with gap 20, padding 4 and items for day 0 and day 2: day 0 starts a segment at
        // x=4, day 1 has no item and sets the skip flag, and day 2 starts a new segment at x=44
        // instead of joining the day 0 point.
        int i = dataPointList.size() - 1;
        // walk day by day from the install date; an item is consumed only on its own day
        while (i >= 0) {
            NightTimeData item = dataPointList.get(i);
            if (TimeUtil.isSameDay(currentDateTimeInMillis, item.getDateTimeInMillis())) {
                // get y position of the rating
                currentY = getYByRating(item.getRating());
                // The first item, or any item after a day without data, starts a new segment, so
                // gaps in the data show as breaks in the line.
                if ((i < dataPointList.size() - 1) && (!isDateSkipped)) {
                    // keep drawing from the previous point
                    linePath1.lineTo(startX, currentY);
                } else {
                    // The two points here are almost overlapping, and when I use moveTo they don't draw anything
                    // To resolve this issue I move a little to the left
                    linePath1.moveTo(startX, currentY);
                    linePath1.lineTo(startX - 1, currentY);
                }
                i--;
                isDateSkipped = false;
            } else {
                // The index is not moved, so the same item is compared again against the next day.
                isDateSkipped = true;
            }
            // prepare for next graph point
            startX += daysGap;
            // x and the date advance together on every pass, whether or not an item was used,
            // keeping each column tied to one calendar day.
            currentDateTimeInMillis = TimeUtil.getNextDay(currentDateTimeInMillis);
        }
    }

    /**
     * Same day walk as the night ratings, but fills linePath2 from the daytime ratings.
     */
    private void processingDayDataPoints(List<DaytimeData> dataPointList) {
        if (dataPointList.isEmpty()) return;
        boolean isDateSkipped = false;
        float startX = graphPadding;
        long currentDateTimeInMillis = installedTime;
        float currentY;
        int i = dataPointList.size() - 1;
        // walk day by day from the install date; an item is consumed only on its own day
        while (i >= 0) {
            DaytimeData item = dataPointList.get(i);
            if (TimeUtil.isSameDay(currentDateTimeInMillis, item.getDateTimeInMillis())) {
                // get y position of the rating
                currentY = getYByRating(item.getRating());
                if ((i < dataPointList.size() - 1) && (!isDateSkipped)) {
                    // keep drawing from the previous point
                    linePath2.lineTo(startX, currentY);
                } else {
                    // The two points here are almost overlapping, and when I use moveTo they don't draw anything
                    // To resolve this issue I move a little to the left
                    linePath2.moveTo(startX, currentY);
                    linePath2.lineTo(startX - 1, currentY);
                }
                i--;
                isDateSkipped = false;
            } else {
                isDateSkipped = true;
            }
            // prepare for next graph point
            startX += daysGap;
            currentDateTimeInMillis = TimeUtil.getNextDay(currentDateTimeInMillis);
        }
    }

    /**
     * Sleep mode: each matching day adds one point to both paths, the bed duration to linePath1
     * and the sleep duration to linePath2, with breaks after missing days.
     */
    private void processingSleepTimePoints(List<SleepTimeData> dataPointList) {
        if (dataPointList.isEmpty()) return;
        boolean isDateSkipped = false;
        float startX = graphPadding;
        long currentDateTimeInMillis = installedTime;
        float bedTimeY;
        float sleepTimeY;
        int i = dataPointList.size() - 1;
        // walk day by day from the install date; an item is consumed only on its own day
        while (i >= 0) {
            SleepTimeData item = dataPointList.get(i);
            if (TimeUtil.isSameDay(currentDateTimeInMillis, item.getIssuedTime())) {
                // collect bed time and sleep time
                long enteredBedTimeInMillis = item.getBedDuration();
                long sleptTimeInMillis = item.getSleepDuration();
                // find points of graph according to items
                bedTimeY = getYByDuration(enteredBedTimeInMillis);
                sleepTimeY = getYByDuration(sleptTimeInMillis);
                // Both paths share the same segment decision, so their breaks always fall on the
                // same days.
                if ((i < dataPointList.size() - 1) && (!isDateSkipped)) {
                    // go with a straight line
                    linePath1.lineTo(
                            startX,
                            bedTimeY
                    );
                    linePath2.lineTo(
                            startX,
                            sleepTimeY
                    );
                } else {
                    // start a new segment
                    linePath1.moveTo(
                            startX,
                            bedTimeY
                    );
                    linePath2.moveTo(
                            startX,
                            sleepTimeY
                    );
                    // add a line to show points
                    linePath1.lineTo(
                            startX - 1,
                            bedTimeY
                    );
                    linePath2.lineTo(
                            startX - 1,
                            sleepTimeY
                    );
                }
                i--;
                isDateSkipped = false;
            } else {
                // no entry for this day
                isDateSkipped = true;
            }
            // increase the position for incoming item
            startX += daysGap;
            currentDateTimeInMillis = TimeUtil.getNextDay(currentDateTimeInMillis);
        }
    }


    private float getStartX(int position) {
        return (position - 1) * daysGap;
    }

    /**
     * A rating of 0 maps to the bottom and 1 to the top; with height 400, a rating of 0.75 gives y
     * = 400 × 0.25 = 100.
     */
    private float getYByRating(float calculatedRate) {
        return getHeight() * (1 - calculatedRate);
    }

    /**
     * 14400000 ms is the 4 hour floor and 28800000 ms the 8 hour span up to 12 hours; 8 hours
     * gives 1 − 0.5 = 0.5, so y = 200 in a 400 px view.
     */
    private float getYByDuration(long durationInMillis) {
        // 4 hours maps to the bottom, 12 hours to the top
        return (1 - (durationInMillis - 14400000f) / 28800000f) * getHeight();
    }

    private void initPaint(Context context) {
        float graphLineWidth = context.getResources().getDimension(R.dimen.graph_line_width);
        float daysLineWidth = context.getResources().getDimension(R.dimen.days_line_width);
        float pathRoundingRadius = getResources().getDimension(R.dimen.path_rounding_radius);
        // first paint
        linePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint1.setStyle(Paint.Style.STROKE);
        // The round caps make the 1 px segment added at the start of each segment render as a
        // round dot the width of the line.
        linePaint1.setStrokeCap(Paint.Cap.ROUND);
        linePaint1.setStrokeJoin(Paint.Join.ROUND);
        linePaint1.setStrokeWidth(graphLineWidth);
        // Rounds the corners where one day's segment meets the next.
        linePaint1.setPathEffect(new CornerPathEffect(pathRoundingRadius));
        // second paint
        linePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint2.setStyle(Paint.Style.STROKE);
        linePaint2.setStrokeCap(Paint.Cap.ROUND);
        linePaint2.setStrokeJoin(Paint.Join.ROUND);
        linePaint2.setStrokeWidth(graphLineWidth);
        linePaint2.setPathEffect(new CornerPathEffect(pathRoundingRadius));
        // days line paint
        daysLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        daysLinePaint.setStyle(Paint.Style.STROKE);
        daysLinePaint.setStrokeWidth(daysLineWidth);
        daysLinePaint.setColor(getResources().getColor(R.color.trend_days_line));
    }

    /**
     * One vertical line per day column, starting at graphPadding. The position keeps the fraction
     * each step: a daysGap of 20.5 gives lines every 20.5 px.
     */
    private void drawDaysLine(Canvas canvas) {
        float daysLinePositionX = graphPadding;
        // With width 580, daysGap 20 and padding 4, lines are drawn at 4, 24 … 564, which makes 29
        // lines, since the next one at 584 is past the width.
        while (daysLinePositionX <= getWidth()) {
            canvas.drawLine(daysLinePositionX, 0, daysLinePositionX, getHeight(), daysLinePaint);
            daysLinePositionX = daysLinePositionX + daysGap;
        }
    }

    public boolean isHasSetupGraph() {
        return hasSetupGraph;
    }

    public void setHasSetupGraph(boolean hasSetupGraph) {
        this.hasSetupGraph = hasSetupGraph;
    }

    public boolean isLayoutReady() {
        return isLayoutReady;
    }

    public void setLayoutReady(boolean layoutReady) {
        isLayoutReady = layoutReady;
    }
}
