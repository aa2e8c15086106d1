/*
 * Draws one night's vertical bar on a time scale that runs from highestHour at the top to
 * lowestHour at the bottom across the view's height. A grey rectangle spans bedtime to out-of-bed
 * time, and a rating-coloured one spans sleep to wake-up. drawBar stores the times and clears
 * hasSetupDraw, so the next onDraw runs setupDrawing instead of painting. Its completion fills
 * both Rects, sets the flag and invalidates, and that second onDraw paints. When the grey bar runs
 * past the top or bottom edge, a white notch shapes that end as an arrow point, and the coloured
 * bar's time is printed there if it overflows too. All geometry is read from the measured size, so
 * it needs a completed measure pass.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.dradetro.android.R;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CircadianBar extends LinearLayout {
    private static final String TAG = CircadianBar.class.getSimpleName();

    /**
     * Indexes into the [hour, minute] arrays that TimeUtil returns.
     */
    public static final int HOUR = 0;
    public static final int MINUTE = 1;

    /**
     * Neither minute field is ever reassigned, so both scale edges fall on whole hours.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int highestMinute = 0;
    @SuppressWarnings("FieldCanBeLocal")
    private int lowestMinute = 0;
    private long bedtime, sleepTime, wakeupTime, outOfBedTime;

    private float timeTextSize, timeTextX;
    private boolean hasSetupDraw, isEmptyData;
    private int highestHour, lowestHour;

    private Rect greyBarRect, blueBarRect;
    private Paint barGreyPaint, barBluePaint, arrowFilterPaint, timeTextPaint;
    private Disposable setupDisposable;

    public CircadianBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, and this call enables it.
        setWillNotDraw(false);

        greyBarRect = new Rect();
        blueBarRect = new Rect();
        timeTextSize = getResources().getDimension(R.dimen.small_text_size);
        timeTextX = getResources().getDimension(R.dimen.circadian_bar_text_margin);

        barGreyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowFilterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowFilterPaint.setStyle(Paint.Style.FILL);
        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setColor(Color.WHITE);
        timeTextPaint.setTextSize(timeTextSize);

        barGreyPaint.setColor(getResources().getColor(R.color.bar_color_gray));
        barBluePaint.setColor(getResources().getColor(R.color.circadian_rating_empty));
        arrowFilterPaint.setColor(getResources().getColor(R.color.color_white));
    }

    public void drawBar(SleepTimeData item, int highestHour, int lowestHour) {
        setHasSetupDraw(false);
        // Cancels a setup still pending for earlier data, so it cannot mark the new data as ready
        // with old rectangles.
        disposeSetup();
        isEmptyData = item.isEmptyData();
        bedtime = item.getBedTime();
        sleepTime = item.getSleepTime();
        wakeupTime = item.getWakeUpTime();
        outOfBedTime = item.getOffBedTime();
        this.highestHour = highestHour;
        this.lowestHour = lowestHour;

        // A colour of 0 leaves the previous bar colour in place.
        setBarRatingColor(item.getRatingColor());

        // Because the flag is now false, the onDraw this triggers schedules setup instead of
        // painting.
        invalidate();
    }

    /**
     * Rect geometry is computed on the main thread. The flag is set and invalidate called
     * on the main thread, which triggers a second onDraw that paints the bars.
     */
    private void setupDrawing() {
        disposeSetup();
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                if (isEmptyData) {
                    emptyAllRect();

                } else {
                    // durationTime is the full span of the scale as [hours, minutes], and both
                    // rectangles are scaled against it.
                    int[] durationTime = TimeUtil.getTimeScale(highestHour, highestMinute,
                            lowestHour, lowestMinute);
                    setBarGreyRect(durationTime);
                    setBarBlueRect(durationTime);
                }
            }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that disposeSetup can cancel this run if drawBar or another setup
                // starts first.
                setupDisposable = d;
            }

            @Override
            public void onComplete() {
                // The flag must be set before invalidate, or the next onDraw would schedule setup
                // again and never paint.
                setHasSetupDraw(true);
                invalidate();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: CONSTRUCT BAR RECT", e);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The pass that starts setup paints nothing, so rectangles from earlier data are not
        // shown.
        if (!hasSetupDraw) {
            setupDrawing();

        } else {
            drawGreyBar(canvas);
            drawBlueBar(canvas);
        }
    }

    private void drawGreyBar(Canvas canvas) {
        canvas.drawRect(greyBarRect, barGreyPaint);
    }

    private void drawBlueBar(Canvas canvas) {
        canvas.drawRect(blueBarRect, barBluePaint);
        drawTriangleFilter(canvas);
    }

    private void drawTriangleFilter(Canvas canvas) {
        // A negative top means bedtime falls before the start of the scale, so the bar is cut off
        // at the top edge.
        if (greyBarRect.top < 0) {
            drawArrowTop(canvas);

            if (blueBarRect.top < 0) {
                // One-twelfth of the height times 0.9 puts the baseline just inside the top arrow.
                // On a 600 px view that is 45 px.
                float y = getUnitHeight() * .9f;
                drawTimeInfoText(canvas, TimeUtil.getTimeString(sleepTime), timeTextX, y);
            }
        }

        // A bottom below the view's height means out-of-bed time falls after the end of the scale.
        if (greyBarRect.bottom > getItemHeight()) {
            drawArrowBottom(canvas);

            if (blueBarRect.bottom > getItemHeight()) {
                // On a 600 px view the baseline sits 30 px above the bottom.
                float y = getItemBottom() - (getUnitHeight() * .6f);
                drawTimeInfoText(canvas, TimeUtil.getTimeString(wakeupTime), timeTextX, y);
            }
        }
    }

    private void drawTimeInfoText(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y, timeTextPaint);
    }

    /**
     * Fills the two corner triangles between the top edge and a V through the centre, leaving the
     * bar's end as an upward point. With width 40 and height 600, each triangle is 25 px tall and
     * the point is at x 20.
     */
    private void drawArrowTop(Canvas canvas) {
        float arrowHeight = getUnitHeight() / 2f;
        float arrowLeftMargin = getItemWidth() / 2f;

        Path arrowPath = new Path();
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(0, arrowHeight);
        arrowPath.lineTo(arrowLeftMargin, 0);
        arrowPath.lineTo(getItemWidth(), arrowHeight);
        arrowPath.lineTo(getItemWidth(), 0);
        arrowPath.lineTo(0, 0);
        canvas.drawPath(arrowPath, arrowFilterPaint);
    }

    private void drawArrowBottom(Canvas canvas) {
        float arrowHeight = getUnitHeight() / 2f;
        float arrowLeftMargin = getItemWidth() / 2f;
        // The same shape mirrored, anchored to the bottom edge with its point at the centre of the
        // bottom edge.
        float arrowStartY = (getItemBottom() - arrowHeight);

        Path arrowPath = new Path();
        arrowPath.moveTo(0, getItemBottom());
        arrowPath.lineTo(0, arrowStartY);
        arrowPath.lineTo(arrowLeftMargin, getItemBottom());
        arrowPath.lineTo(getItemWidth(), arrowStartY);
        arrowPath.lineTo(getItemWidth(), getItemBottom());
        arrowPath.lineTo(0, getItemBottom());
        canvas.drawPath(arrowPath, arrowFilterPaint);
    }

    /**
     * Zero-size rectangles draw nothing, and their zero top and bottom also keep the overflow
     * arrows and text from drawing.
     */
    private void emptyAllRect() {
        greyBarRect.left = 0;
        greyBarRect.right = 0;
        greyBarRect.top = 0;
        greyBarRect.bottom = 0;

        blueBarRect.left = 0;
        blueBarRect.right = 0;
        blueBarRect.top = 0;
        blueBarRect.bottom = 0;
    }

    private void setBarGreyRect(int[] durationTime) {
        greyBarRect.left = 0;
        greyBarRect.right = getItemWidth();
        greyBarRect.top = getBarTop(bedtime, durationTime);
        greyBarRect.bottom = getBarBottom(outOfBedTime, durationTime);
    }

    private void setBarBlueRect(int[] durationTime) {
        blueBarRect.left = 0;
        blueBarRect.right = getItemWidth();
        blueBarRect.top = getBarTop(sleepTime, durationTime);
        blueBarRect.bottom = getBarBottom(wakeupTime, durationTime);
    }

    /**
     * Measures from the scale start to the item's time with the same getTimeScale used for the
     * full span, then turns that into pixels with a fraction of the height. A fraction of 0.25 on
     * a 600 px view gives a top at 150 px.
     */
    private int getBarTop(long itemBedTime, int[] timeScale) {
        int[] originalTime = TimeUtil.getScaledHourAndMinute(itemBedTime, 7);
        int[] barTime = TimeUtil.getTimeScale(highestHour, highestMinute,
                originalTime[HOUR], originalTime[MINUTE]);

        return Math.round(TimeUtil.getTimeScaleFraction(barTime[HOUR], barTime[MINUTE],
                timeScale[HOUR], timeScale[MINUTE]) * getItemHeight());
    }

    /**
     * Measures from the item's time down to the scale end and subtracts it from the bottom edge. A
     * fraction of 0.1 on a 600 px view gives 600 - 60 = 540 px.
     */
    private int getBarBottom(long outOfBedTime, int[] timeScale) {
        int[] originalTime = TimeUtil.getScaledHourAndMinute(outOfBedTime, 19);
        int[] barTime = TimeUtil.getTimeScale(originalTime[HOUR], originalTime[MINUTE],
                lowestHour, lowestMinute);
        float fraction = TimeUtil.getTimeScaleFraction(barTime[HOUR], barTime[MINUTE],
                timeScale[HOUR], timeScale[MINUTE]);

        return (getItemBottom() - Math.round(fraction * getItemHeight()));
    }

    private float getUnitHeight() {
        // One-twelfth of the height, which sizes the arrows and places the text: 50 px on a 600 px
        // view.
        return getItemHeight() * (1f/12);
    }

    private void setBarRatingColor(int color) {
        if (color != 0) {
            barBluePaint.setColor(color);
        }
    }

    /**
     * Both height getters return the measured height, one as an int pixel edge and one as a float
     * for scaling.
     */
    private int getItemBottom() {
        return getMeasuredHeight();
    }

    private float getItemHeight() {
        return getMeasuredHeight();
    }

    private int getItemWidth() {
        return getMeasuredWidth();
    }

    private void setHasSetupDraw(boolean hasSetupDraw) {
        this.hasSetupDraw = hasSetupDraw;
    }

    private void disposeSetup() {
        if (setupDisposable != null) {
            setupDisposable.dispose();
        }
    }

}
