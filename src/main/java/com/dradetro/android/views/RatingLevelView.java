package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dradetro.android.R;
import com.dradetro.android.utils.DimensionUtil;

public class RatingLevelView extends View {

    private static final String TAG = "RatingLevelView";

    private RatingContainerView containerView;

    private float deltaY;
    private float lastY;

    private Paint ratingLevelPaint;

    public RatingLevelView(Context context) {
        super(context);
        initPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset between the view's top and the finger is fixed at touch-down, so the
                // view keeps its grab point while dragging. For example, top 300 and finger 340
                // give deltaY -40, and a later finger at 360 puts the top at 320.
                float currentY = event.getRawY();
                deltaY = getY() - currentY;
                lastY = currentY;
                return true;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getRawY();
                // This is positive when the finger moves up, because screen Y decreases upward.
                float delta = lastY - currentY;
                float rawY = deltaY + currentY;

                float halfHeight = (float) getHeight() / 2;
                // The center is the value checked against the meter lines and passed to updateArc,
                // matching where onDraw draws the markers.
                float newCenterPoint = rawY + halfHeight;

                // meter highest and lowest center point
                if (delta > 0 && newCenterPoint >= containerView.getHighestMeterLineY() ||
                        delta < 0 && newCenterPoint <= containerView.getLowestMeterLineY()) {
                    // A zero duration moves the view immediately, so it follows the finger without
                    // lag.
                    animate().y(rawY).setDuration(0).start();
                    containerView.updateArc(newCenterPoint);
                    // lastY only advances on an accepted move, so while the view is held at a
                    // meter end, the direction is judged against the last accepted position.
                    lastY = currentY;
                }
                return true;
            default:
                // Other actions, such as up and cancel, are not consumed.
                return false;
        }
    }

    /**
     * Initializes the {@link RatingContainerView} instance from {@link RatingContainerView}
     *
     * @param containerView RatingContainerView instance
     */
    public void initComponents(RatingContainerView containerView) {
        // This must be called before the view is drawn or touched, because onDraw and onTouchEvent
        // dereference containerView.
        this.containerView = containerView;
    }

    /**
     * Initializes the Paint of the rating level indication view
     */
    private void initPaint() {
        ratingLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ratingLevelPaint.setColor(getResources().getColor(R.color.color_theme_white));

        // The stroke width is 5dp converted to pixels, which is the thickness of the marker lines.
        float height = DimensionUtil.convertDpToPixel(getContext(), 5);
        ratingLevelPaint.setStrokeWidth(height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMeterLevelOnBothSides(canvas);
    }

    /**
     * Draws the center marker of the rating on both sides
     *
     * @param canvas Canvas to draw the indication view
     */
    private void drawMeterLevelOnBothSides(Canvas canvas) {
        float viewHalfHeight = (float) getHeight() / 2;
        float lineLength = containerView.getMeterLineLength();

        // 왼쪽
        canvas.drawLine(0, viewHalfHeight, lineLength,
                viewHalfHeight, ratingLevelPaint);

        // 오른쪽
        canvas.drawLine(getWidth(), viewHalfHeight, getWidth() - lineLength,
                viewHalfHeight, ratingLevelPaint);
    }

    /**
     * Return the touched Y point added half of its view's height
     *
     * @param rawY touched on Y pos
     * @return the center's touched Y point
     */
    float getPointerY(float rawY) {
        // This applies the same half-height offset as the center point computed in onTouchEvent.
        return rawY + ((float) getHeight() / 2);
    }

}
