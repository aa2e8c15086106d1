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
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.FiniteWheelAdapter;
import com.dradetro.android.adapters.InfiniteWheelAdapter;
import com.dradetro.android.callbacks.OnWheelItemListener;
import com.dradetro.android.callbacks.WheelSelectListener;

import java.util.List;

/**
 * Wheel picker for a list of string items, backed by a finite or infinite wheel adapter
 */
public class WheelPickerView extends LinearLayout implements WheelSelectListener {
    //region Properties and Fields
    private static final String TAG = "WheelPickerView";
    private int selectionColor;
    private int textColor;
    private int bgColor;
    private float selectionBoxTop;
    private Paint selectionPaint;

    /**
     * Default number of rows shown. wheelPickerHeight is this times the row height, e.g. 3 × 48 px
     * = 144 px.
     */
    private int totalVisibleItem = 3;
    private String startItem;
    private int wheelPickerHeight;
    private int wheelItemHeight;
    private boolean isWheelFinite;

    private List<String> data;
    private RecyclerView.Adapter adapter;
    private WheelView wheelView;

    private OnWheelItemListener onWheelItemListener;
    //endregion

    //region Public Methods
    public WheelPickerView(Context context) {
        super(context);
        // Lets this ViewGroup draw, so onDrawForeground paints the selection box.
        setWillNotDraw(false);
        setMeasurement();
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setMeasurement();
    }

    private void setMeasurement() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_wheel, null, false);
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        wheelItemHeight = v.getMeasuredHeight();
        wheelPickerHeight = totalVisibleItem * wheelItemHeight;
    }

    /**
     * Draw the selection box
     * @param canvas Canvas
     */
    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // selectionPaint exists only after setColors, so colors must be set before the view draws.
        canvas.drawRect(0, selectionBoxTop, getWidth(), selectionBoxTop + wheelItemHeight, selectionPaint);
    }

    public void setOnWheelItemListener(OnWheelItemListener onWheelItemListener) {
        this.onWheelItemListener = onWheelItemListener;
    }

    public void setStartItem(String startItem) {
        this.startItem = startItem;
        scrollWheelToSelectedItem();
    }

    /**
     * Set the total visible item on the wheel picker, if not set, by default it's 3
     * @param totalVisibleItem totalVisibleItem
     */
    public void setTotalVisibleItem(int totalVisibleItem) {
        // Recomputes the height only. An existing wheel keeps its size until setData builds a new
        // one.
        this.totalVisibleItem = totalVisibleItem;
        setMeasurement();
    }

    /**
     * Set custom color for wheel view, can set only background, text and wheel color
     * @param bgColor backgroundColor
     * @param wheelColor wheelColor
     * @param textColor textColor
     */
    public void setColors(int bgColor, int wheelColor, int textColor) {
        // Values are applied as given, including zero. The wheel reads them when setData builds
        // it, so set colors first.
        this.bgColor = bgColor;
        this.selectionColor = wheelColor;
        this.textColor = textColor;

        //set background color
        setBackgroundColor(bgColor);

        // custom selection paint
        initSelectionPaint();
    }

    private void initSelectionPaint() {
        this.selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectionPaint.setStyle(Paint.Style.STROKE);
        this.selectionPaint.setColor(selectionColor);
        this.selectionPaint.setStrokeWidth(3);
    }

    //endregion

    //region Getter and Setter

    public List<String> getData() {
        return data;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Must be called before setData, which fills this adapter and attaches it to the new
        // wheel.
        this.adapter = adapter;
        isWheelFinite = adapter instanceof FiniteWheelAdapter;
    }

    public void setData(List<String> data) {
        //set adapter to wheel view
        this.data = data;

        // Adapters of any other type get no data or text color, but they are still attached.
        if(adapter instanceof InfiniteWheelAdapter) {
            ((InfiniteWheelAdapter) adapter).setTextColor(textColor);
            ((InfiniteWheelAdapter) adapter)
                    .setData(data.toArray(new String[0]));
        } else if(adapter instanceof FiniteWheelAdapter) {
            ((FiniteWheelAdapter) adapter).setTextColor(textColor);
            ((FiniteWheelAdapter) adapter).setSpacingComponent(totalVisibleItem);
            ((FiniteWheelAdapter) adapter)
                    .setData(data.toArray(new String[0]));
        }

        startWheelView();

    }

    private void startWheelView() {
        // Each setData replaces the previous wheel, so only one wheel is a child at a time.
        if(indexOfChild(wheelView) > -1) {
            removeView(wheelView);
        }
        wheelView = new WheelView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, wheelPickerHeight);
        wheelView.setLayoutParams(layoutParams);
        wheelView.setLayoutManager(new LinearLayoutManager(getContext()));
        wheelView.setAdapter(adapter);
        // data must not be null here.
        wheelView.setDataSize(data.size());
        wheelView.setBackgroundColor(bgColor);
        wheelView.setFinite(isWheelFinite);
        // Type 0. onItemSelected forwards the item without looking at the type.
        wheelView.setProperties(totalVisibleItem, wheelItemHeight, 0, this);

        wheelView.addItemDecoration(new WheelGradient(bgColor, wheelItemHeight));
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(wheelView);


        addView(wheelView);

        //scroll to selected Item
        scrollWheelToSelectedItem();
    }

    private void scrollWheelToSelectedItem() {
        if(wheelView == null) return;

        // post runs the scroll later on the main thread, after the new wheel has been added.
        wheelView.post(new Runnable() {
            @Override
            public void run() {
                wheelView.scrollToPosition(getScrollPosition(startItem));
            }
        });
    }

    /**
     * With 3 visible rows, half is 1. On an infinite wheel, index 4 gives 5 and index 0 gives 0 +
     * 3 + 1 = 4. On a finite wheel, index 0 becomes 1 after padding, then 2.
     */
    private int getScrollPosition(String startItemToScroll) {
        // An item not found in data scrolls to position 0.
        int pos = data.indexOf(startItemToScroll);
        if(pos > -1) {

            // finite wheel has padding items before the data
            pos += isWheelFinite ? totalVisibleItem / 2
                    : 0;
            //offset so the item lands in the middle of the visible items
            return pos >= totalVisibleItem / 2
                    ? pos + totalVisibleItem / 2
                    : pos + totalVisibleItem + totalVisibleItem / 2;
        } else return 0;
    }


    public int getWheelPickerHeight() {
        return wheelPickerHeight;
    }
    //endregion

    //region Method from interface

    /**
     * To get initial top selected position to create selection box
     * @param selectionBoxTop top position of the selected item
     */
    @Override
    public void initSelectionPosition(float selectionBoxTop) {
        this.selectionBoxTop = selectionBoxTop;
        invalidate();
    }

    @Override
    public void onItemSelected(int wheelType, String selectedItem) {
        //return item from data
        if(onWheelItemListener != null)
            onWheelItemListener.onWheelItemSelected(selectedItem);

    }
    //endregion

    //region Getter

    public int getWheelItemHeight() {
        return wheelItemHeight;
    }


    //endregion
}
