/*
 * A wheel-style picker: `setProperties` sets the per-item angle, the radius and the scroll
 * listener, and all later behaviour runs from that listener. On each scroll the listener jumps the
 * list position to keep it looping, then rotates, shifts in depth and repositions every child.
 * Once a full set of children is laid out, it records the selection line's Y. When scrolling
 * stops, it reports the text of the child nearest that line to the callback. `setDataSize` must be
 * given a non-zero value before scrolling, because the listener takes positions modulo it.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.WheelSelectListener;

/**
 * A carousel-style wheel picker built on {@link RecyclerView}. Children are rotated and translated
 * on every scroll to look like items on a rotating wheel.
 */

public class WheelView extends RecyclerView {

    private static final int baseTotal = 7;

    private static final String TAG = "TimePickerCarouselView";
    public static final int NORMAL_WHEEL = 0;
    public static final int HOUR_WHEEL = 1;
    public static final int MINUTE_WHEEL = 2;
    public static final int DRUG_WHEEL = 7;
    public static final int GRAM_WHEEL = 8;
    public static final int FRACTION_WHEEL = 9;
    private int dataSize = 0;
    private boolean isFinite = false;
    private boolean hasInitSelection = false;

    // for calculation
    private int totalVisibleItem;
    private int itemHeight;
    /**
     * Degrees of rotation per item-height of distance from the view's vertical center.
     */
    private float angleOffset;
    private float radius;
    private int wheelType;

    /**
     * Captured only once, in `initSelection`; `findSelectedPosition` measures children against
     * this line.
     */
    private float selectionTopY;

    private WheelSelectListener callback;

    public WheelView(Context context) {
        super(context);

    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the user scrolls. The angle and radius are set before the listener is
     * attached, since the listener's first call uses both.
     */
    public void setProperties(int totalVisibleItem, int itemHeight, int wheelType, WheelSelectListener callback) {
        this.totalVisibleItem = totalVisibleItem;
        this.itemHeight = itemHeight;
        this.wheelType = wheelType;
        this.callback = callback;

        setAngleOffset();
        setWheelRadius();
        setCarouselComponent();

    }

    private void setWheelRadius() {
        radius = getResources().getDimension(R.dimen.wheel_radius_normal);

    }

    private void setAngleOffset() {

        // With 7 visible items each step is 22.5 degrees, so the item three steps from center
        // tilts 67.5 degrees.
        switch (totalVisibleItem) {
            case 7:
                angleOffset = 22.5f;
                break;
            default:
                angleOffset = 20f;
        }
    }

    // Attach the scroll listener that drives the wheel effect and selection
    private void setCarouselComponent() {

        addOnScrollListener(scrollListener);
    }

    public void setFinite(boolean finite) {
        isFinite = finite;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int size) {
        dataSize = size;
    }

    /**
     *
     * @param childCount Current visible item count in view. Equals to {@code totalVisibleItem} when
     *                   wheel does not touch top and bottom edge of {@code RecyclerView}
     * @return position of current selected item on wheel
     */
    private int findSelectedPosition(int childCount) {
        // Starts from the middle child and then checks the children just above, at and below the
        // middle, keeping the one whose Y is closest to `selectionTopY`. With 7 children it checks
        // indices 2, 3 and 4.
        final int base = childCount / 2; // normal base
        View tempView = getChildAt(base);
        float diff = tempView.getY();
        int result = base;
        for (int i = base - 1; i <= base + 1; i++) {
            View cv = getChildAt(i);
            float dd = Math.abs(cv.getY() - selectionTopY);
            if (dd < diff) {
                diff = dd;
                result = i;
            }
        }

        return result;
    }

    // when childCount = totalVisibleItem means we can get selectionTop
    // The top Y of selection is the top of item in the middle(center) position.
    private void initSelection() {
        if (!hasInitSelection) {
            int childCount = getChildCount();

            // The middle child is the selection line only when a full wheel of children is
            // present, so this waits for that count and notifies the callback just once.
            if (childCount == totalVisibleItem) {
                hasInitSelection = true;
                selectionTopY = getChildAt(totalVisibleItem / 2).getY();
                if (callback != null) {
                    callback.initSelectionPosition(selectionTopY);
                }
            }
        }
    }

    private void updateScaling() {

        float centerY = getHeight() / 2.0f;
        float itemDeltaY = itemHeight;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            final View child = getChildAt(i);
            final float childCenterY = (child.getTop() + child.getBottom()) / 2.0f;
            // The distance from center measured in item heights, positive above center. With
            // `itemHeight` 100, a child centered 200 pixels above center gets delta 2, which is 45
            // degrees at a 22.5 offset.
            final float delta = (centerY - childCenterY) / itemDeltaY;
            final float scaledAngle = angleOffset * delta;

            // Get zOffset and yOffset
            double cosOfAngle = Math.cos(Math.toRadians(scaledAngle));
            double sinOfAngl  = Math.sin(Math.toRadians(scaledAngle));

            // Projects the child onto a circle of the given radius. `translateZ` is 0 at center
            // and negative elsewhere, so off-center items sink back.
            float zOffset = (float) (radius * cosOfAngle);
            float yOffset = centerY - (float) (radius * sinOfAngl);
            float translateZ = zOffset - radius;

            child.setRotationX(scaledAngle);
            child.setZ(translateZ);

            // At 90 degrees or more an item would lie on the back of the wheel, so it is placed a
            // radius beyond the view's edge instead.
            if (scaledAngle < 0 && Math.abs(scaledAngle) >= 90) {
                child.setY(getBottom() + radius);
            } else if (scaledAngle > 0 && Math.abs(scaledAngle) >= 90) {
                child.setY(getTop() - radius);
            } else {
                child.setY(yOffset);

            }

        }

    }

    public void scrollWheelToTimeData(int hour, int totalVisibleItem, int wheelType) {

        // `pos2Scroll` becomes the first visible item, which puts the target in the middle row.
        // For hour 2 with 7 visible items, 2 − 3 = −1, which wraps to 23 on an hour wheel.
        int pos2Scroll = hour - totalVisibleItem / 2;
        if (pos2Scroll < 0) {
            if (wheelType == HOUR_WHEEL) {
                pos2Scroll += 24;
            } else if (wheelType == MINUTE_WHEEL) {
                pos2Scroll += 60;
            }
        }
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        llm.scrollToPositionWithOffset(pos2Scroll, 0);
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = ((LinearLayoutManager)getLayoutManager());

            // Make infinite scroll
            int firstVisibleItemType = layoutManager.findFirstVisibleItemPosition();
            // When the first visible position is 1 more than a multiple of `dataSize` (other than
            // 1 itself), the list jumps back to position 1. With `dataSize` 24, position 25
            // returns to 1.
            if (firstVisibleItemType != 1 && firstVisibleItemType % getDataSize() == 1) {
                getLayoutManager().scrollToPosition(1);
            }

            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

            // For a looping wheel, reaching position 0 jumps forward to `dataSize` so upward
            // scrolling can continue.
            if (!isFinite && firstCompletelyVisibleItemPosition == 0) {
                layoutManager.scrollToPositionWithOffset(getDataSize(), 0);
            }

            // Scaling runs first so that `initSelection` reads each child's Y after `setY` has
            // moved it.
            updateScaling();

            initSelection();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int selectedPosition = findSelectedPosition(getChildCount());

                // The adapter's item views must be `TextView`s, or this cast throws.
                TextView child = (TextView) getChildAt(selectedPosition);

                if (callback != null) {
                    callback.onItemSelected(wheelType, child.getText().toString());
                }
            }

        }

    };

}
