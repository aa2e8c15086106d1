/*
 * Three side-by-side scrolling wheels for choosing a drug, an amount and a fraction, built in code
 * from three string-array resources, with a stroked box drawn over them to mark the selection row.
 * The constructor runs its setup steps in a fixed order because each step reads fields the earlier
 * ones fill: row height, colors, adapters, then the wheels. Each wheel reports back through the
 * WheelSelectListener methods, and onItemSelected stores the chosen string and forwards all three
 * current values to the OnMedicationWheelListener. setSelectedMedicationData goes the other way:
 * it looks up each value's position off the main thread and scrolls the matching wheel to it.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.dradetro.android.R;
import com.dradetro.android.adapters.MedicationWheelAdapter;
import com.dradetro.android.callbacks.OnMedicationWheelListener;
import com.dradetro.android.callbacks.WheelSelectListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class MedicationPickerView extends LinearLayout implements WheelSelectListener {

    // Views
    private WheelView drugWheel;
    private WheelView gramWheel;
    private WheelView fractionWheel;

    // Adapters
    private MedicationWheelAdapter wheelDrugAdapter;
    private MedicationWheelAdapter wheelGramAdapter;
    private MedicationWheelAdapter wheelFractionAdapter;

    // Size properties
    private static final int TOTAL_VISIBLE_ITEM = 5;

    private static final String TAG = "MedicationPickerView";
    /**
     * Height of one row as measured from item_wheel_medication, and of a whole wheel, which is
     * five such rows; both are fixed once in initMeasurement.
     */
    private int wheelHeight;
    private int wheelItemHeight;

    private int backgroundColor;
    private int textColor;
    private int selectionColor;

    // Selection
    private float selectionBoxTop;
    /**
     * The selection box's upper edge, selectionBoxTop, is set only through initSelectionPosition
     * and is zero until then; this paint draws a 3 px outline, not a fill.
     */
    private Paint selectionPaint;

    /**
     * Strings shown in each wheel, also searched by getScrollPosition to turn a value back into a
     * position.
     */
    String[] drugs;
    String[] grams;
    String[] fractions;

    /**
     * Current value of each wheel; null until setSelectedMedicationData or a wheel selection sets
     * it, and read by the getters and by the listener callback.
     */
    private String selectedDrug;
    private String selectedGram;
    private String selectedFraction;

    // Callback
    private OnMedicationWheelListener onMedicationWheelListener;

    /**
     * Only one listener is held: a later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setOnMedicationWheelListener(OnMedicationWheelListener onMedicationWheelListener) {
        this.onMedicationWheelListener = onMedicationWheelListener;
    }

    /**
     * The order is required: startComponents uses wheelHeight, wheelItemHeight, the colors and the
     * adapters, and it calls the adapters without null checks.
     */
    public MedicationPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout normally skips its own drawing; clearing the flag lets onDrawForeground
        // run so the selection box appears.
        setWillNotDraw(false);
        initMeasurement();
        initColors();
        generateMedicationData();
        startComponents();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        // This runs after the children are drawn, so the outline sits on top of all three wheels;
        // it spans the full width and one row, e.g. top 80 with a 40 px row gives a box from 80 to
        // 120.
        super.onDrawForeground(canvas);
        float selectionBoxTopVal = selectionBoxTop;
        float selectionBoxBottom = selectionBoxTop + wheelItemHeight;
        canvas.drawRect(0, selectionBoxTopVal, getWidth(), selectionBoxBottom, selectionPaint);
    }

    private void initColors() {
        // The background color is reused for the wheels and for each WheelGradient, and the text
        // color is handed to all three adapters.
        backgroundColor = getResources().getColor(R.color.rating_night_dark);
        selectionColor = getResources().getColor(R.color.color_theme_white);
        textColor = getResources().getColor(R.color.color_theme_white);
        initSelectionPaint();
    }

    private void initMeasurement() {
        // Inflates one row with no parent and measures it with no constraint to get its natural
        // height; a 40 px row gives a 200 px wheel.
        View w = LayoutInflater.from(getContext()).
                inflate(R.layout.item_wheel_medication, null, false);
        w.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        wheelItemHeight = w.getMeasuredHeight();
        wheelHeight = wheelItemHeight * TOTAL_VISIBLE_ITEM;
    }

    private void initSelectionPaint() {
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(selectionColor);
        selectionPaint.setStrokeWidth(3);
    }

    private void startComponents() {
        // Each wheel gets the same setup except for its weight, its adapter and the id passed to
        // setProperties.
        drugWheel = new WheelView(getContext());
        gramWheel = new WheelView(getContext());
        fractionWheel = new WheelView(getContext());

        drugWheel.setId(View.generateViewId());
        gramWheel.setId(View.generateViewId());
        fractionWheel.setId(View.generateViewId());

        drugWheel.setBackgroundColor(backgroundColor);
        gramWheel.setBackgroundColor(backgroundColor);
        fractionWheel.setBackgroundColor(backgroundColor);

        LayoutParams drugLayoutParams = new
                LayoutParams(LayoutParams.MATCH_PARENT, wheelHeight);
        LayoutParams gramLayoutParams = new
                LayoutParams(LayoutParams.MATCH_PARENT, wheelHeight);
        LayoutParams fractionLayoutParams = new
                LayoutParams(LayoutParams.MATCH_PARENT, wheelHeight);

        // With MATCH_PARENT widths, LinearLayout shares the negative leftover space by weight, so
        // a larger weight gives a narrower wheel: for width W the drug wheel gets about 0.70W and
        // each of the others about 0.15W.
        drugLayoutParams.weight = 1;
        gramLayoutParams.weight = 2.8f;
        fractionLayoutParams.weight = 2.8f;

        drugWheel.setLayoutParams(drugLayoutParams);
        gramWheel.setLayoutParams(gramLayoutParams);
        fractionWheel.setLayoutParams(fractionLayoutParams);

        drugWheel.setLayoutManager(new LinearLayoutManager(getContext()));
        gramWheel.setLayoutManager(new LinearLayoutManager(getContext()));
        fractionWheel.setLayoutManager(new LinearLayoutManager(getContext()));

        wheelDrugAdapter.setTextColor(textColor);
        wheelGramAdapter.setTextColor(textColor);
        wheelFractionAdapter.setTextColor(textColor);
        drugWheel.setAdapter(wheelDrugAdapter);
        gramWheel.setAdapter(wheelGramAdapter);
        fractionWheel.setAdapter(wheelFractionAdapter);

        // Each wheel needs its own helper, because attaching a helper to a second RecyclerView
        // detaches it from the first; LinearSnapHelper settles flings with an item centered.
        SnapHelper wheelDrugSnapHelper = new LinearSnapHelper();
        SnapHelper wheelGramSnapHelper = new LinearSnapHelper();
        SnapHelper wheelFractionSnapHelper = new LinearSnapHelper();
        wheelDrugSnapHelper.attachToRecyclerView(drugWheel);
        wheelGramSnapHelper.attachToRecyclerView(gramWheel);
        wheelFractionSnapHelper.attachToRecyclerView(fractionWheel);

        // This reads each adapter's data size, so the adapters must already be filled.
        drugWheel.setDataSize(wheelDrugAdapter.getDataSize());
        gramWheel.setDataSize(wheelGramAdapter.getDataSize());
        fractionWheel.setDataSize(wheelFractionAdapter.getDataSize());

        drugWheel.setFinite(true);
        gramWheel.setFinite(true);
        fractionWheel.setFinite(true);

        // The third argument is the id that comes back in onItemSelected (7 drug, 8 gram, 9
        // fraction), and this view is passed as the WheelSelectListener.
        drugWheel.setProperties(5, wheelItemHeight, 7, this);
        gramWheel.setProperties(5, wheelItemHeight, 8, this);
        fractionWheel.setProperties(5, wheelItemHeight, 9, this);

        drugWheel.addItemDecoration(new WheelGradient(backgroundColor, wheelItemHeight));
        gramWheel.addItemDecoration(new WheelGradient(backgroundColor, wheelItemHeight));
        fractionWheel.addItemDecoration(new WheelGradient(backgroundColor, wheelItemHeight));

        // Children are added in this order, so drug, gram and fraction read left to right.
        addView(drugWheel);
        addView(gramWheel);
        addView(fractionWheel);
    }

    private void generateMedicationData() {
        // Loads the three arrays and wraps each in its own adapter; only the drug adapter gets
        // setWheelStyle(true).
        drugs = getResources().getStringArray(R.array.sleep_medication);
        grams = getResources().getStringArray(R.array.medication_gram);
        fractions = getResources().getStringArray(R.array.medication_fraction);
        wheelDrugAdapter = new MedicationWheelAdapter(drugs);
        wheelGramAdapter = new MedicationWheelAdapter(grams);
        wheelFractionAdapter = new MedicationWheelAdapter(fractions);
        wheelDrugAdapter.setSpacingComponent(5);
        wheelGramAdapter.setSpacingComponent(5);
        wheelFractionAdapter.setSpacingComponent(5);
        wheelDrugAdapter.setWheelStyle(true);
        wheelGramAdapter.setWheelStyle(false);
        wheelFractionAdapter.setWheelStyle(false);
    }

    /**
     * Sets the values in code and scrolls the wheels to them; it does not call the
     * OnMedicationWheelListener.
     */
    public void setSelectedMedicationData(String drug, String gram, String fraction) {
        selectedDrug = drug;
        selectedGram = gram;
        selectedFraction = fraction;
        scrollWheelToSelectedItem();
    }

    /**
     * Starts three independent lookups on the computation scheduler and handles each result on the
     * main thread, so the wheels may move in any order. An error in a lookup is dropped and leaves
     * that wheel where it was. synchronized covers only starting the work, not the lookups, which
     * read the arrays and selected values from a worker thread.
     */
    private synchronized void scrollWheelToSelectedItem() {
        // scroll drug list
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return getScrollPosition(drugs, selectedDrug);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Integer newPos) {
                        // Posting runs the scroll through the wheel's message queue; if the wheel
                        // is not attached yet, the runnable waits until it is.
                        drugWheel.post(new Runnable() {
                            @Override
                            public void run() {
                                drugWheel.scrollToPosition(newPos);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        // scroll gram list
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return getScrollPosition(grams, selectedGram);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Integer newPos) {
                        gramWheel.post(new Runnable() {
                            @Override
                            public void run() {
                                gramWheel.scrollToPosition(newPos);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        // scroll fraction list
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return getScrollPosition(fractions, selectedFraction);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Integer newPos) {
                        fractionWheel.post(new Runnable() {
                            @Override
                            public void run() {
                                fractionWheel.scrollToPosition(newPos);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Finds the last index whose string equals selected, or uses 0 when none does, and returns
     * that index plus 4: index 3 becomes 3 + 2 = 5, then 5 + 2 = 7. A null selected matches
     * nothing and gives 4.
     */
    private int getScrollPosition(String[] array, String selected) {
        int pos = 0;
        for (int i = 0; i < array.length; i++)
            if (array[i].equals(selected))
                pos = i;
        pos += 2;
        return pos >= 2 ? pos + 2 : array.length + pos + 2;
    }

    /**
     * Stores the y of the box's upper edge and requests a redraw so that onDrawForeground uses the
     * new value.
     */
    @Override
    public void initSelectionPosition(float initPosition) {
        selectionBoxTop = initPosition;
        invalidate();
    }

    @Override
    public void onItemSelected(int id, String data) {
        // Routes by the id given in setProperties; any other id changes nothing but still sends
        // the current three values.
        if (id == 7)
            selectedDrug = data;
        else if (id == 8)
            selectedGram = data;
        else if (id == 9)
            selectedFraction = data;
        notifySelectedMedicationData();
    }

    /**
     * Sends all three values together, so a value never chosen arrives as null.
     */
    private void notifySelectedMedicationData() {
        if (onMedicationWheelListener != null)
            onMedicationWheelListener.onMedicationSelected(selectedDrug, selectedGram, selectedFraction);
    }

    /**
     * The getters return the latest value from either path, or null before any is set.
     */
    public String getSelectedDrug() {
        return selectedDrug;
    }

    public String getSelectedGram() {
        return selectedGram;
    }

    public String getSelectedFraction() {
        return selectedFraction;
    }
}
