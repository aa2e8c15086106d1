/*
 * Builds a two-wheel 24-hour time picker: an hour wheel and a minute wheel on either side of a
 * centred spacer, with a selection rectangle drawn over them and a label showing the allowed
 * range. The constructor prepares colors, paint, the zero-padded hour and minute strings with
 * their adapters, and the item height, but no child views exist until startComponents runs, so
 * colors, bounds and the initial time should be set first. The wheels report back through
 * initSelectionPosition and onItemSelected. onItemSelected stores the picked value and notifies
 * the listener only when the time falls inside the bounds, which may wrap past midnight.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.dradetro.android.R;
import com.dradetro.android.adapters.InfiniteWheelAdapter;
import com.dradetro.android.callbacks.OnWheelItemListener;
import com.dradetro.android.callbacks.WheelSelectListener;
import com.dradetro.android.utils.TimeUtil;

import java.util.Locale;

/**
 * Customizable wheel for selecting time. 24-hour time format
 */
public class TimeCarouselView extends RelativeLayout implements WheelSelectListener {

    //region Properties and Fields
    private static final String TAG = "TimeCarouselView";
    /**
     * Zero-padded HH:MM pattern, used both for selectedTimeString and for the string handed to
     * TimeUtil in the bounds check; for example, 9 and 5 become "09:05".
     */
    private final String TIME_STRING_FORMAT = "%02d:%02d";
    /**
     * Pixel widths, since they go straight into LayoutParams without any density conversion.
     */
    private final static int SEPARATOR_WIDTH = 30;
    private InfiniteWheelAdapter wheelHourAdapter;
    private InfiniteWheelAdapter wheelMinuteAdapter;
    //wheel consists of 7 visible item
    private final static int WHEEL_WIDTH = 100;
    private final static int TOTAL_VISIBLE_ITEM = 7;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    // colors for wheel
    private int backgroundColor;
    private int selectionColor;
    private int textColor;

    //selection box
    private Paint selectionPaint;
    private float selectionBoxTop;

    //wheel height and item height
    private int wheelHeight;
    private int wheelItemHeight;

    /**
     * Initial selection is 02:06 until a setter overrides it; startComponents scrolls the wheels
     * to whatever is stored here.
     */
    private int selectedHour;
    private int selectedMinute;

    //time range
    private long minTimeBound;
    private long maxTimeBound;
    private TextView tvTimeBoundInfo;
    /**
     * True when the max bound is earlier than the min bound, meaning the allowed range crosses
     * midnight; set only by setTimeBounds.
     */
    private boolean isTransitionDay;
    private String timeBoundText;
    /**
     * Stays null until setSelectedHourAndMinute runs or the wheels report an in-bounds selection.
     */
    private String selectedTimeString;

    private OnWheelItemListener onWheelItemListener;

    //endregion

    //region Public Methods

    public TimeCarouselView(Context context, AttributeSet attrs) {
        // Order matters: initColors must run before initSelectionPaint reads selectionColor, and
        // generateTimeData must create both adapters before startComponents uses them.
        super(context, attrs);

        selectedHour = 2;
        selectedMinute = 6;
        setWillNotDraw(false);
        initColors();
        initSelectionPaint();
        generateTimeData();
        initMeasurement();
    }

    private void initColors() {
        backgroundColor = Color.TRANSPARENT;
        selectionColor = Color.LTGRAY;
        textColor = Color.BLACK;
    }

    private void initMeasurement() {

        // One wheel row is inflated with no parent and measured with UNSPECIFIED specs, so its
        // natural height becomes the row height for every wheel and for the selection box.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_wheel, null, false);
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        wheelItemHeight = v.getMeasuredHeight();
        // The wheel height is the row height times seven visible rows; for example, a 40 px row
        // gives a 280 px wheel.
        wheelHeight = wheelItemHeight  * TOTAL_VISIBLE_ITEM;
    }

    public void setOnWheelItemListener(OnWheelItemListener onWheelItemListener) {
        this.onWheelItemListener = onWheelItemListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Draw the selection box
     * @param canvas Canvas
     */
    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // This is drawn in the foreground, after the children, so the outline sits on top of both
        // wheels across the full width; its top stays at 0 until a wheel calls
        // initSelectionPosition.
        canvas.drawRect(0, selectionBoxTop, getWidth(), selectionBoxTop + wheelItemHeight, selectionPaint);
    }

    /**
     * Set custom color for wheel view, can set only background, text and wheel color
     * @param backgroundColor backgroundColor
     * @param wheelColor wheelColor
     * @param textColor textColor
     */
    public void setColors(@ColorInt int backgroundColor,
                          @ColorInt int wheelColor,
                          @ColorInt int textColor) {
        // A zero argument keeps the current color, so Color.TRANSPARENT (0) cannot be chosen here.
        // The wheels and adapters receive these colors only inside startComponents, so a later
        // call changes just this layout's background and the selection paint.
        if(backgroundColor != 0) this.backgroundColor = backgroundColor;
        if(wheelColor != 0) this.selectionColor = wheelColor;
        if(textColor != 0) this.textColor = textColor;

        //set background color
        setBackgroundColor(this.backgroundColor);

        // custom selection paint
        initSelectionPaint();
    }

    private void initSelectionPaint() {
        this.selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectionPaint.setStyle(Paint.Style.STROKE);
        this.selectionPaint.setColor(selectionColor);
        this.selectionPaint.setStrokeWidth(3);

    }

    /**
     * Build and add all wheel components; call after custom settings are applied
     */
    public void startComponents() {
        // initialize all components
        View mSeparator = new View(getContext());
        // Meant to run once: each call creates and adds a new set of child views.
        hourWheel = new WheelView(getContext());
        minuteWheel = new WheelView(getContext());
        tvTimeBoundInfo = new TextView(getContext());
        tvTimeBoundInfo.setTextAppearance(getContext(), R.style.choosableTimeText);
        tvTimeBoundInfo.setText(timeBoundText);

        //give id to all view for setting layout params
        mSeparator.setId(View.generateViewId());
        hourWheel.setId(View.generateViewId());
        minuteWheel.setId(View.generateViewId());

        //set attribute
        hourWheel.setBackgroundColor(backgroundColor);
        minuteWheel.setBackgroundColor(backgroundColor);
        tvTimeBoundInfo.setTextColor(textColor);

        //layout param for separator
        LayoutParams separatorLayoutParams = new LayoutParams(SEPARATOR_WIDTH, wheelHeight);
        // The spacer is centred horizontally, and the hour and minute wheels are anchored to its
        // start and end sides, so the pair stays centred with a 30 px gap between them.
        separatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        //layout param for hour and minute wheel
        LayoutParams hourLayoutParams = new LayoutParams(WHEEL_WIDTH, wheelHeight);
        hourLayoutParams.addRule(RelativeLayout.START_OF, mSeparator.getId());

        LayoutParams minuteLayoutParams = new LayoutParams(WHEEL_WIDTH, wheelHeight);
        minuteLayoutParams.addRule(RelativeLayout.END_OF, mSeparator.getId());

        //layout param for text
        LayoutParams choosableTimeParams = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning the label to the spacer's top places it at the top of the wheel area, centred
        // horizontally.
        choosableTimeParams.addRule(RelativeLayout.ALIGN_TOP, mSeparator.getId());
        choosableTimeParams.addRule(CENTER_HORIZONTAL);

        mSeparator.setLayoutParams(separatorLayoutParams);
        hourWheel.setLayoutParams(hourLayoutParams);
        minuteWheel.setLayoutParams(minuteLayoutParams);
        tvTimeBoundInfo.setLayoutParams(choosableTimeParams);

        //set Layout Manager
        hourWheel.setLayoutManager(new LinearLayoutManager(getContext()));
        minuteWheel.setLayoutManager(new LinearLayoutManager(getContext()));

        //set adapter
        wheelHourAdapter.setTextColor(textColor);
        wheelMinuteAdapter.setTextColor(textColor);
        // Both adapters already exist because generateTimeData ran in the constructor.
        hourWheel.setAdapter(wheelHourAdapter);
        minuteWheel.setAdapter(wheelMinuteAdapter);

        //snap helper to make wheel scroll like slot machine spin
        LinearSnapHelper snapHelperHourWheel = new LinearSnapHelper();
        LinearSnapHelper snapHelperMinuteWheel = new LinearSnapHelper();
        snapHelperHourWheel.attachToRecyclerView(hourWheel);
        snapHelperMinuteWheel.attachToRecyclerView(minuteWheel);

        //set data size
        hourWheel.setDataSize(wheelHourAdapter.getDataSize());
        minuteWheel.setDataSize(wheelMinuteAdapter.getDataSize());

        //custom wheel, wheel type 1 is hour and 2 is minute
        hourWheel.setProperties(TOTAL_VISIBLE_ITEM, wheelItemHeight, 1, this);
        minuteWheel.setProperties(TOTAL_VISIBLE_ITEM, wheelItemHeight, 2, this);

        //gradient
        hourWheel.addItemDecoration(new WheelGradient(backgroundColor, wheelItemHeight));
        minuteWheel.addItemDecoration(new WheelGradient(backgroundColor, wheelItemHeight));

        //add view
        addView(mSeparator);
        addView(hourWheel);
        addView(minuteWheel);
        // The label is added last, so it draws above the wheels; after this,
        // scrollWheelToSelectedTime passes its null guard.
        addView(tvTimeBoundInfo);

        //scroll to selected time
        scrollWheelToSelectedTime();
    }

    /**
     * Generate 24-hour time data
     */
    private void generateTimeData() {

        //generate time data
        String[] wheelHourData = new String[24];
        String[] wheelMinuteData = new String[60];

        //total 24 hour , counts from 0 to 23
        for(int hour = 0; hour <= 23; hour++) {
            // Each slot holds its own index zero-padded; for example, hour 7 becomes "07".
            // onItemSelected later parses these strings back into numbers with Integer.parseInt.
            wheelHourData[hour] = String.format(
                    Locale.getDefault(),
                    "%02d",
                    hour
            );
        }

        //total 60 minute, counts from 0 to 59
        for(int minute = 0; minute <= 59; minute++) {
            wheelMinuteData[minute] = String.format(
                    Locale.getDefault(),
                    "%02d", minute
            );
        }

        //set adapter
        wheelHourAdapter = new InfiniteWheelAdapter(wheelHourData);
        // Both adapters are created here, before any wheel exists; startComponents sets their text
        // color and attaches them.
        wheelMinuteAdapter = new InfiniteWheelAdapter(wheelMinuteData);
    }

    public void setSelectedTimeString(@NonNull String selectedClock) {
        // The "HH:MM" string is turned into a millisecond value through TimeUtil, and the hour and
        // minute are read back out of that value.
        long selectedClockMillis = TimeUtil.getTimeMillis(selectedClock);
        int initialHour = TimeUtil.getTimeHour(selectedClockMillis);
        int initialMinute = TimeUtil.getTimeMinute(selectedClockMillis);
        setSelectedHourAndMinute(initialHour, initialMinute);
    }

    public void setSelectedHourAndMinute(int selectedHour, int selectedMinute) {
        // No range or bounds check is done here; the values are stored as given.
        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;

        setSelectedTimeString();
        scrollWheelToSelectedTime();
    }

    public void setSelectedTimeString() {
        // For example, hour 23 and minute 0 give "23:00".
        selectedTimeString =  String.format(Locale.getDefault(), TIME_STRING_FORMAT,
                selectedHour,
                selectedMinute);
    }

    /**
     * Scroll wheel to selected time
     */
    private void scrollWheelToSelectedTime() {
        // Before startComponents the wheels are null, so only the fields change; the stored time
        // is applied by the scroll at the end of startComponents.
        if(hourWheel != null && minuteWheel != null) {
            hourWheel.scrollWheelToTimeData(selectedHour,
                    TOTAL_VISIBLE_ITEM,
                    1);
            minuteWheel.scrollWheelToTimeData(selectedMinute,
                    TOTAL_VISIBLE_ITEM,
                    2);
        }
    }

    /**
     * To get initial top selected position to create selection box
     * @param selectionBoxTop top position of the selected item
     */
    @Override
    public void initSelectionPosition(float selectionBoxTop) {
        // invalidate forces a redraw so onDrawForeground moves the selection box to the new top.
        this.selectionBoxTop = selectionBoxTop;
        invalidate();
    }

    @Override
    public void onItemSelected(int wheelType, String selectedItem) {

        // Type 1 is the hour wheel; any other type is treated as the minute wheel.
        if(wheelType == 1) {
            selectedHour = Integer.parseInt(selectedItem);
        } else {
            selectedMinute = Integer.parseInt(selectedItem);
        }

        // The hour or minute field is updated even when the result is out of bounds, but
        // selectedTimeString and the listener change only for in-bounds times. In that case
        // getSelectedHour can differ from getSelectedTimeString.
        if(!isOutOfTimeBounds(selectedHour, selectedMinute)) {
            setSelectedTimeString();
            if(onWheelItemListener != null)
                onWheelItemListener.onWheelItemSelected(selectedTimeString);
        }
    }

    /**
     * Check if selected time is between max time and min time
     * @param selectedHour selectedHour
     * @param selectedMinute selectedMinute
     * @return is out of bound
     */
    private boolean isOutOfTimeBounds(int selectedHour, int selectedMinute) {
        boolean isOutOfTimeBounds = true;
        // The candidate time is rebuilt as "HH:MM" and converted through the same TimeUtil call
        // used by setTimeBounds, so both sides of the comparison use the same scale.
        long selectedClockMillis = TimeUtil.getTimeMillis(String.format(Locale.getDefault(),
                TIME_STRING_FORMAT,
                selectedHour,
                selectedMinute));

        long maxTimeBoundMillis = getMaxTimeBound();

        // In a range that wraps past midnight, such as 22:00 to 02:00, times from zero hour up to
        // the max get a day added, and so does the max. For example, 01:00 is then compared as
        // 25:00 against 22:00–26:00 and passes, while 12:00 is not shifted, falls below 22:00, and
        // fails.
        if(isTransitionDay) {
            long dayMillis = TimeUtil.get24HourMillis();
            if(selectedClockMillis >= TimeUtil.getZeroHourMillis()
                    && selectedClockMillis <= maxTimeBoundMillis) {
                selectedClockMillis += dayMillis;
            }

            maxTimeBoundMillis += dayMillis;
        }

        // Both ends of the range are inclusive.
        if(selectedClockMillis >= minTimeBound && selectedClockMillis <= maxTimeBoundMillis)
            isOutOfTimeBounds = false;

        return isOutOfTimeBounds;
    }
    /**
     * Set the time range
     * @param minString String Format: HH:MM, in 24 hours format
     * @param maxString String Format: HH:MM, in 24 hours format
     */
    public void setTimeBounds(String minString, String maxString) {
        setMinTimeBound(TimeUtil.getTimeMillis(minString));
        setMaxTimeBound(TimeUtil.getTimeMillis(maxString));

        // Equal bounds are not treated as a wrap, so only that exact time is in range.
        isTransitionDay = getMaxTimeBound() < getMinTimeBound();

        setTimeBoundText(minString, maxString);
    }

    public int getSelectedHour() { return selectedHour; }

    public int getSelectedMinute() {
        return selectedMinute;
    }

    public  String getSelectedTimeString() {
        return selectedTimeString;
    }

    //endregion

    //region Getters and Setters
    public void setTimeBoundText(String minTimeString, String maxTimeString) {

        // Produces the range label, the selected times and a separator, for example "<label>:
        // 08:00 - 18:00", using the time_range string resource.
        timeBoundText = String.format(Locale.getDefault(),
                "%s: %s - %s",
                getResources().getString(R.string.time_range),
                minTimeString,
                maxTimeString);

        // Before startComponents the label does not exist yet; the text is kept and applied when
        // the label is created.
        if(tvTimeBoundInfo != null)
            tvTimeBoundInfo.setText(timeBoundText);

    }

    /**
     * This setter and setMaxTimeBound do not recompute isTransitionDay; use setTimeBounds when a
     * range may cross midnight.
     */
    public void setMinTimeBound(long minTimeBound) {
        this.minTimeBound = minTimeBound;
    }

    public void setMaxTimeBound(long maxTimeBound) {
        this.maxTimeBound = maxTimeBound;
    }

    public long getMinTimeBound() {
        return minTimeBound;
    }

    public long getMaxTimeBound() {
        return maxTimeBound;
    }

    //endregion
}
