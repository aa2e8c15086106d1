/*
 * Holds an EnergyTrendView followed by an inflated panel with sleep and energy trend arrows, and
 * feeds them once both night-time and daytime lists have arrived. Each setter stores its list,
 * raises its flag and calls checkAndTransferData, so whichever list arrives second triggers the
 * chart update and the arrow rotation. The flags are never cleared, so any later call to either
 * setter reruns both with the latest lists. The arrow angles come from DataCalculation on a
 * computation thread and are applied as rotations on the main thread. No orientation is set in
 * code, so the layout direction comes from XML attributes or the LinearLayout default.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradetro.android.R;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.utils.DataCalculation;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EnergyTrendContainer extends LinearLayout {
    private static final String TAG = EnergyTrendContainer.class.getSimpleName();

    private EnergyTrendView energyTrendView;
    private View energyTrendAverageView;

    private ImageView ivSleepTrendArrow;
    private ImageView ivEnergyTrendArrow;

    /**
     * Both lists stay null until their setter runs, and the both-arrived check keeps them from
     * being read before then.
     */
    private List<NightTimeData> nightTimeData;
    private List<DaytimeData> daytimeData;
    private int energyTrendViewHeight, energyTrendViewPadding;
    /**
     * Each flag is set once by its setter and never reset.
     */
    private boolean isNightTimeDataArrived, isDayTimeDataArrived;

    public EnergyTrendContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        energyTrendViewHeight = context.getResources().getDimensionPixelSize(R.dimen.sleep_trend_view_height);
        energyTrendViewPadding = context.getResources().getDimensionPixelSize(R.dimen.trend_view_padding);

        addComponents();
    }

    private void addComponents() {
        addEnergyTrendView();
        addEnergyTrendInfo();
    }

    private void addEnergyTrendView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, energyTrendViewHeight);
        // The bottom margin is twice the trend layout spacing and separates the chart from the
        // arrow panel.
        params.setMargins(0, 0, 0, (getResources().getDimensionPixelSize(R.dimen.trend_layout_spacing) * 2));

        energyTrendView = new EnergyTrendView(getContext());
        energyTrendView.setBackgroundColor(getResources().getColor(R.color.color_white));
        energyTrendView.setLayoutParams(params);
        energyTrendView.setPadding(energyTrendViewPadding, energyTrendViewPadding,
                energyTrendViewPadding, energyTrendViewPadding);

        addView(energyTrendView);
    }

    private void addEnergyTrendInfo() {
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // this container's default layout params.
        energyTrendAverageView = LayoutInflater.from(getContext())
                .inflate(R.layout.component_energy_level_trend, null);

        ivSleepTrendArrow = energyTrendAverageView.findViewById(R.id.iv_sleep_quality_trend);
        ivEnergyTrendArrow = energyTrendAverageView.findViewById(R.id.iv_energy_level_trend);

        addView(energyTrendAverageView);
    }

    public void setNightTimeData(List<NightTimeData> nightTimeData) {
        this.nightTimeData = nightTimeData;
        setNightTimeDataArrived();
        checkAndTransferData();
    }

    public void setDaytimeData(List<DaytimeData> daytimeData) {
        this.daytimeData = daytimeData;
        setDayTimeDataArrived();
        checkAndTransferData();
    }

    private void checkAndTransferData() {
        // Only the second of the two setter calls gets through. For example, after
        // setNightTimeData alone nothing happens, and the following setDaytimeData updates both
        // the chart and the arrows.
        if (isNightTimeDataArrived() && isDayTimeDataArrived()) {
            setEnergyData();
            updateTrendArrow();
        }
    }

    private void updateTrendArrow() {
        // An empty list skips only the rotation. The chart has already been handed the lists, and
        // the arrows keep their last angles.
        if (nightTimeData.isEmpty() || daytimeData.isEmpty()) {
            return;
        }

        Single.fromCallable(
            new Callable<Float[]>() {
                @Override
                public Float[] call() throws Exception {
                    // With fewer than 14 entries, that angle calculation receives an empty list. The
                    // angles are computed on the computation thread and applied on the main
                    // thread.
                    List<NightTimeData> sleepDataList = new ArrayList<>();
                    List<DaytimeData> energyDataList = new ArrayList<>();

                    // trend uses the first 14 entries
                    if (nightTimeData.size() >= 14) {
                        // subList is a view backed by the caller's list, and it is read here on
                        // the computation thread.
                        sleepDataList = nightTimeData.subList(0, 14);
                    }
                    if (daytimeData.size() >= 14) {
                        energyDataList = daytimeData.subList(0, 14);
                    }

                    float sleepRotation = DataCalculation.getSleepTrendAngle(sleepDataList);
                    float energyRotation = DataCalculation.getEnergyTrendAngle(energyDataList);

                    // The order [sleep, energy] matches the indices read in onSuccess.
                    return new Float[] {sleepRotation, energyRotation};
                }
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Float[]>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Float[] rotation) {
                    // View.setRotation takes degrees about the view's pivot, which is its centre
                    // by default.
                    ivSleepTrendArrow.setRotation(rotation[0]);
                    ivEnergyTrendArrow.setRotation(rotation[1]);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "onError: ROTATE ARROW", e);
                }
            });
    }

    private void setEnergyData() {
        // The chart receives the full lists, not the 14-entry slices used for the arrows.
        energyTrendView.setEnergyData(nightTimeData, daytimeData);
    }

    private boolean isNightTimeDataArrived() {
        return isNightTimeDataArrived;
    }

    private void setNightTimeDataArrived() {
        this.isNightTimeDataArrived = true;
    }

    private boolean isDayTimeDataArrived() {
        return isDayTimeDataArrived;
    }

    private void setDayTimeDataArrived() {
        this.isDayTimeDataArrived = true;
    }
}
