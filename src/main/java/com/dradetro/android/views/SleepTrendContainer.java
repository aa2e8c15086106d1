package com.dradetro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.GraphScrollCallback;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.DataCalculation;
import com.dradetro.android.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepTrendContainer extends LinearLayout {

    private static final String TAG = "SleepTrendContainer";

    private int sleepTrendViewHeight;
    private int sleepTrendViewPadding;

    private SleepTrendView sleepTrendView;
    private View sleepTrendAverageView;

    private TextView tvAverageSleepTime;
    private TextView tvAverageDifference;

    public SleepTrendContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both dimensions are read before addComponents, because addSleepTrendView uses them.
        sleepTrendViewHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.sleep_trend_view_height);
        sleepTrendViewPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.trend_view_padding);

        addComponents();
    }

    /**
     * Set all private components and its properties
     */
    private void addComponents() {
        // The trend view is added first, so it precedes the average info in this layout.
        addSleepTrendView();
        addSleepTrendAverageInfo();
    }

    /**
     * Add main sleep trend view and add it into the container
     */
    private void addSleepTrendView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, sleepTrendViewHeight);
        // A bottom margin of twice the trend spacing separates the graph from the average info
        // below it.
        layoutParams.setMargins(0, 0, 0, 2 * getResources().getDimensionPixelSize(R.dimen.trend_layout_spacing));

        // create new sleep trend view
        sleepTrendView = new SleepTrendView(getContext());
        sleepTrendView.setBackgroundColor(getResources().getColor(R.color.color_white));
        sleepTrendView.setLayoutParams(layoutParams);
        sleepTrendView.setPadding(sleepTrendViewPadding, sleepTrendViewPadding,
                sleepTrendViewPadding, sleepTrendViewPadding);

        addView(sleepTrendView);
    }

    /**
     * Create the average view containing the average sleep hours and the average
     * difference, then add it into the container
     */
    private void addSleepTrendAverageInfo() {
        // With a null root the layout's own layout_ attributes are ignored, and addView gives it
        // this container's default layout params.
        sleepTrendAverageView = LayoutInflater.from(getContext())
                .inflate(R.layout.component_average_sleep_trend, null);

        // initialize average info views
        tvAverageSleepTime = sleepTrendAverageView.findViewById(R.id.tv_average_sleep_time);
        tvAverageDifference = sleepTrendAverageView.findViewById(R.id.tv_average_difference);

        // add average sleep time container to layout
        addView(sleepTrendAverageView);
    }

    /**
     * Passes the created sleep data into the main sleep trend view
     *
     * @param list list of sleep time data objects
     */
    public void setSleepData(List<SleepTimeData> list) {
        // The graph receives the full list, while the averages use only the first 7 entries.
        sleepTrendView.setSleepData(list);

        // Clearing a sublist of this copy leaves the caller's list, also given to the graph,
        // unchanged. With 10 entries, indices 0 to 6 are kept.
        List<SleepTimeData> filteredList = new ArrayList<>(list);
        if (filteredList.size() > 7) {
            filteredList.subList(7, list.size()).clear();
        }

        // calculate the average time in milliseconds
        if (!filteredList.isEmpty()) {
            setAverageDataInfo(filteredList);
        }
    }

    /**
     * Sets the calculated average sleep time and the average difference to the
     * average sleep info views
     */
    private void setAverageDataInfo(List<SleepTimeData> list) {
        long averageTime = DataCalculation.getAverageSleepTime(list);
        double averageDifference = DataCalculation.getAverageDifference(list);

        String averageTimeString = TimeUtil.getTimeString(averageTime);
        // The default locale sets the decimal separator, so 1.5 shows as "1.50" or "1,50"
        // depending on the device.
        String averageDifferenceString = String.format(Locale.getDefault(),
                "%.2f", averageDifference);

        tvAverageSleepTime.setText(averageTimeString);
        tvAverageDifference.setText(averageDifferenceString);
    }

    /**
     * sleepTrendView is created in the constructor, so this can be called any time after
     * construction.
     */
    public void setGraphScrollCallback(GraphScrollCallback callback) {
        sleepTrendView.setGraphScrollCallback(callback);
    }

}
