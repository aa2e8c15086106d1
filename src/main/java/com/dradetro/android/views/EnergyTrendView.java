/*
 * Builds a trend panel of two colored line legends, "good" and "bad" axis labels and a horizontal,
 * snapping RecyclerView backed by a GraphAdapter. The adapter is created in the constructor, so
 * data can be passed in at any time, but the child views are only built on the first global
 * layout. The RecyclerView is placed between the two axis labels through RelativeLayout rules that
 * refer to the labels' view ids, so the labels have to be added before it.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.GraphAdapter;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;

import java.util.List;

public class EnergyTrendView extends RelativeLayout {
    private static final String TAG = "SleepTrendView";

    /**
     * Fixed view ids that the RelativeLayout rules refer to, letting siblings be positioned
     * relative to each other once added.
     */
    private static final int ENERGY_LEVEL_ID = 508;
    private static final int GOOD_AXIS_ID = 695;
    private static final int BAD_AXIS_ID = 534;
    private static final int SLEEP_QUALITY_ID = 165;
    /**
     * Owned by this view for its whole life; the RecyclerView is attached to it only when the
     * components are built on first layout.
     */
    private GraphAdapter graphAdapter;
    private Typeface typeface;

    public EnergyTrendView(Context context) {
        this(context, null);
    }

    /**
     * The legend colors passed to the adapter are the same resources later used to tint the legend
     * icons, so the graph lines and legend swatches match.
     */
    public EnergyTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag lets the onDraw override run.
        setWillNotDraw(false);
        int sleepQualityLegendColor = context.getResources().getColor(R.color.sleep_quality_line_legend);
        int energyLevelLegendColor = context.getResources().getColor(R.color.energy_level_line_legend);
        typeface = ResourcesCompat.getFont(context, R.font.mission_gothic_regular);
        graphAdapter = new GraphAdapter(GraphAdapter.ENERGY_TREND_DATA, sleepQualityLegendColor, energyLevelLegendColor);
        // Building the children is put off until the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * Data goes straight to the adapter made in the constructor. It can arrive before
     * the list is attached on first layout.
     */
    public void setEnergyData(List<NightTimeData> nightData, List<DaytimeData> dayData) {
        graphAdapter.setData(nightData, dayData);
    }

    /**
     * Order matters: the RecyclerView's BELOW and ABOVE rules name GOOD_AXIS_ID and BAD_AXIS_ID,
     * and the energy legend's END_OF rule names SLEEP_QUALITY_ID.
     */
    private void addComponents() {
        addSleepQualityLineLegend();
        addEnergyLevelLineLegend();
        addGoodVerdictAxis();
        addBadVerdictAxis();
        addRecyclerView();
    }

    private void addRecyclerView() {
        // getDimension returns pixels as a float; it is rounded because setPadding takes whole
        // pixels.
        int hourAxisWidth = Math.round(getResources().getDimension(R.dimen.hour_axis_width));
        RecyclerView recyclerView = new RecyclerView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Spans the full width and is stretched vertically between the top "good" label and the
        // bottom "bad" label.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.BELOW, GOOD_AXIS_ID);
        params.addRule(RelativeLayout.ABOVE, BAD_AXIS_ID);
        // Reserves right-side padding of the hour axis width, so items are never laid out under
        // that strip.
        recyclerView.setPadding(0, 0, hourAxisWidth, 0);
        addView(recyclerView);

        // addView without params gave the child default params; replacing them here applies the
        // rule-bearing params and requests a new layout.
        recyclerView.setLayoutParams(params);
        // Horizontal with reverseLayout true, so adapter position 0 sits at the end side and later
        // positions extend toward the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        recyclerView.setAdapter(graphAdapter);
        // After a fling or drag, the item nearest the center is snapped into place.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private void addSleepQualityLineLegend() {
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null root, so any layout params in the XML root are dropped; the code
        // sets them explicitly just below.
        View legend = inflater.inflate(R.layout.component_trend_legend, null);
        legend.setId(SLEEP_QUALITY_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        legend.setLayoutParams(params);
        ImageView lineIcon = legend.findViewById(R.id.iv_line_legend);
        TextView label = legend.findViewById(R.id.tv_line_legend);
        // MULTIPLY tints the icon by multiplying its pixels with the legend color, so a white icon
        // takes that color exactly.
        lineIcon.setColorFilter(resources.getColor(R.color.sleep_quality_line_legend), PorterDuff.Mode.MULTIPLY);
        label.setText(resources.getString(R.string.line_legend_sleep_quality));
        this.addView(legend);
    }

    private void addEnergyLevelLineLegend() {
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View legend = inflater.inflate(R.layout.component_trend_legend, null);
        legend.setId(ENERGY_LEVEL_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Sits at the bottom, just after the sleep quality legend, so both legends form one row in
        // the bottom-start corner.
        params.addRule(RelativeLayout.END_OF, SLEEP_QUALITY_ID);
        legend.setLayoutParams(params);
        ImageView lineIcon = legend.findViewById(R.id.iv_line_legend);
        TextView label = legend.findViewById(R.id.tv_line_legend);
        lineIcon.setColorFilter(resources.getColor(R.color.energy_level_line_legend), PorterDuff.Mode.MULTIPLY);
        label.setText(resources.getString(R.string.line_legend_energy_level));
        this.addView(legend);
    }

    private void addGoodVerdictAxis() {
        Resources resources = getResources();
        TextView goodVerdictAxis = new TextView(getContext());
        goodVerdictAxis.setId(GOOD_AXIS_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        goodVerdictAxis.setLayoutParams(params);
        goodVerdictAxis.setTypeface(typeface);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the value from being
        // scaled a second time as sp.
        goodVerdictAxis.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.tiny_text_size)
        );
        goodVerdictAxis.setText(resources.getString(R.string.good_verdict_axis));
        this.addView(goodVerdictAxis);
    }

    private void addBadVerdictAxis() {
        Resources resources = getResources();
        TextView badVerdictAxis = new TextView(getContext());
        badVerdictAxis.setId(BAD_AXIS_ID);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        badVerdictAxis.setLayoutParams(params);
        badVerdictAxis.setTypeface(typeface);
        badVerdictAxis.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.tiny_text_size)
        );
        badVerdictAxis.setText(resources.getString(R.string.bad_verdict_axis));
        this.addView(badVerdictAxis);
    }


    /**
     * Runs once: it unregisters itself before adding children, because adding views triggers more
     * layout passes, and each pass would otherwise add another full set of components.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            addComponents();
        }
    };


    /**
     * Only defers to RelativeLayout; the children draw themselves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
