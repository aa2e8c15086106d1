package com.dradetro.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.GraphAdapter;
import com.dradetro.android.callbacks.GraphScrollCallback;
import com.dradetro.android.models.SleepTimeData;

import java.util.List;

public class SleepTrendView extends RelativeLayout {

    private static final String TAG = "SleepTrendView";

    /**
     * These ids let the RelativeLayout rules below refer to the legend and axis views, so they
     * must stay distinct among this view's children.
     */
    private static final int BEDTIME_ID = 490;
    private static final int SLEEP_TIME_ID = 467;
    private static final int HOUR_AXIS_ID = 917;

    private GraphAdapter graphAdapter;
    private LinearLayoutManager layoutManager;

    private GraphScrollCallback graphScrollCallback;

    /**
     * The children are added after the first layout pass. The listener is removed first because
     * onGlobalLayout fires on every layout, and otherwise the components would be added again each
     * time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    addComponents();
                }
            };

    private RecyclerView.OnScrollListener graphScrollListener =
            new RecyclerView.OnScrollListener() {

                // This holds the last value seen in onScrolled, which can be
                // RecyclerView.NO_POSITION when no item is completely visible.
                int visibleItemPosition;

                /**
                 * Callback method to be invoked when the RecyclerView has been scrolled. This will be
                 * called after the scroll has completed.
                 * <p>
                 * This callback will also be called if visible item range changes after a layout
                 * calculation. In that case, dx and dy will be 0.
                 *
                 * @param recyclerView The RecyclerView which scrolled.
                 * @param dx           The amount of horizontal scroll.
                 * @param dy           The amount of vertical scroll.
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    visibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                }

                /**
                 * Callback method to be invoked when RecyclerView's scroll state changes.
                 *
                 * @param recyclerView The RecyclerView whose scroll state has changed.
                 * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
                 *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
                 */
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // setGraphScrollCallback must have been called before the graph is
                        // scrolled, because the callback is used without a null check.
                        graphScrollCallback.onGraphScrolled(visibleItemPosition);
                    }
                }
            };

    public SleepTrendView(Context context) {
        super(context);

        // ViewGroups skip onDraw by default, and this turns drawing back on.
        setWillNotDraw(false);

        int bedTimeColor = context.getResources().getColor(R.color.bedtime_line_legend);
        int sleepTimeColor = context.getResources().getColor(R.color.sleep_time_line_legend);
        this.graphAdapter = new GraphAdapter(GraphAdapter.SLEEP_TREND_DATA, bedTimeColor, sleepTimeColor);

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public SleepTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSleepData(List<SleepTimeData> list) {
        // The adapter exists from construction, so data set before the first layout is kept and
        // shown once the RecyclerView is attached.
        graphAdapter.setData(list);
    }

    /**
     * Adds all the components that the trend view uses
     */
    private void addComponents() {
        addBedTimeLineLegend();
        addSleepTimeLineLegend();
        addHourAxis();
        // The RecyclerView is added last, after the views whose ids its rules reference, so it is
        // also drawn above them.
        addRecyclerView();
    }

    /**
     * Add the RecyclerView to view the sleep graph.
     */
    private void addRecyclerView() {
        RecyclerView graphRecyclerView = new RecyclerView(getContext());
        LayoutParams graphParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The graph fills the space between the two legends and ends where the hour axis begins.
        graphParams.addRule(ALIGN_PARENT_START);
        graphParams.addRule(ABOVE, SLEEP_TIME_ID);
        graphParams.addRule(BELOW, BEDTIME_ID);
        graphParams.addRule(START_OF, HOUR_AXIS_ID);

        /* Add the recyclerview into the sleep trend view */
        addView(graphRecyclerView);
        graphRecyclerView.setLayoutParams(graphParams);

        /* Add horizontal reverse layout manager for RecyclerView */
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, true);

        graphRecyclerView.setLayoutManager(layoutManager);
        graphRecyclerView.setAdapter(graphAdapter);
        graphRecyclerView.addOnScrollListener(graphScrollListener);
        // The snap helper settles the item nearest the center after a fling, so the idle state
        // lands on a whole item.
        new LinearSnapHelper().attachToRecyclerView(graphRecyclerView);
    }

    /**
     * Adds the bed time line legend to the trend view
     */
    private void addBedTimeLineLegend() {
        Resources resources = getResources();
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.component_trend_legend, null);

        // This id is what the graph and axis rules use to sit below this legend.
        view.setId(BEDTIME_ID);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_START);
        view.setLayoutParams(layoutParams);

        ImageView ivLineLegend = view.findViewById(R.id.iv_line_legend);
        TextView tvLineLegend = view.findViewById(R.id.tv_line_legend);

        int color = resources.getColor(R.color.bedtime_line_legend);
        // MULTIPLY tints the legend image with the bedtime color.
        ivLineLegend.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        tvLineLegend.setText(resources.getString(R.string.line_legend_bedtime));

        addView(view);
    }

    /**
     * Adds the sleep time line legend to the trend view
     */
    private void addSleepTimeLineLegend() {
        Resources resources = getResources();
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.component_trend_legend, null);

        // The graph and axis use this id to sit above this legend.
        view.setId(SLEEP_TIME_ID);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(ALIGN_PARENT_START);
        view.setLayoutParams(layoutParams);

        ImageView ivLineLegend = view.findViewById(R.id.iv_line_legend);
        TextView tvLineLegend = view.findViewById(R.id.tv_line_legend);

        int color = resources.getColor(R.color.sleep_time_line_legend);
        ivLineLegend.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        tvLineLegend.setText(resources.getString(R.string.line_legend_sleep_time));

        addView(view);
    }

    /**
     * Inflates a view to display the vertical hour axis
     */
    private void addHourAxis() {
        // The dimension is in pixels as a float, rounded here because LayoutParams need an int.
        int width = Math.round(getResources().getDimension(R.dimen.hour_axis_width));
        View verticalAxis = LayoutInflater.from(getContext())
                .inflate(R.layout.component_sleep_trend_hour_axis, null);

        verticalAxis.setId(HOUR_AXIS_ID);

        // The width is fixed, and the height stretches between the two legends through the rules
        // below.
        LayoutParams axisParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        axisParams.addRule(ALIGN_PARENT_END);
        axisParams.addRule(ABOVE, SLEEP_TIME_ID);
        axisParams.addRule(BELOW, BEDTIME_ID);
        verticalAxis.setLayoutParams(axisParams);

        addView(verticalAxis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setGraphScrollCallback(GraphScrollCallback callback) {
        this.graphScrollCallback = callback;
    }
}
