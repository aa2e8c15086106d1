/*
 * Container for a rating screen that draws ten tick marks down each side and a curve that bends
 * from smile to frown as a vertical position moves from the top tick to the bottom one. The same
 * position mixes two colors to tint other views. Sizes are known only after the first layout pass,
 * when a one-shot listener records them, places the curve and adds a RatingLevelView child that
 * receives this container. updateArc turns a y position into a level and a curve depth and
 * repaints. setColorStyle must be called before any updateArc, since updating the color writes to
 * the views it supplies.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dradetro.android.R;
import com.dradetro.android.utils.DimensionUtil;

public class RatingContainerView extends RelativeLayout {

    private static final String TAG = "RatingContainerView";

    // Components
    private Button btnSaveRating;
    private RelativeLayout rootBackground;
    private RelativeLayout ratingStartLayout;
    private Paint ratingMeterPaint;
    private Paint ratingArcPaint;

    // Color components
    private int currentLevelColor;
    /**
     * Per-channel color of level 0 (upColor) and the signed difference to downColor, so level 0
     * gives upColor and level 1 gives downColor.
     */
    private int minColorR;
    private int minColorG;
    private int minColorB;
    private int stepColorR;
    private int stepColorG;
    private int stepColorB;

    // Dimen components
    private float paddingTopBottom;
    /**
     * The first tick sits paddingTopBottom below the top and the tenth the same distance above the
     * bottom, with meterLineGap between ticks.
     */
    private float meterLineLength;
    private float meterLineGap;
    private int viewContainerHeight;
    private int viewContainerWidth;

    // Arc offset
    private float arcStartX;
    /**
     * The curve's horizontal ends, its center and its vertical center are set from the size in
     * initArcPosition; arcEdgeY is recomputed on every draw.
     */
    private float arcFinishX;
    private float arcCenterX;
    private float arcCenterY;
    private float arcEdgeY;
    private float arcSmileLevel;

    private final int RATING_SPACE = 10;
    /**
     * Curve depth range: the top of the scale maps to -200 (smile) and the bottom to +200 (frown),
     * a span of 400.
     */
    private final int ARC_SMILE = -200;
    private final int ARC_FROWN = 200;
    private final int ARC_SCALE = Math.abs(ARC_SMILE) + ARC_FROWN;
    /**
     * Level where 1 is the top tick and 0 the bottom; it starts at 0.5, so the first color is the
     * midpoint of the two colors, and a y outside the ticks gives a level outside 0..1.
     */
    private float currentLevel = 0.5f;
    private float normalizedScale;

    /**
     * Stores the views, splits the colors into channels and paints them at once with the current
     * level. Example: upColor (200,100,0) and downColor (0,100,200) at level 0.25 give
     * (150,100,50).
     */
    public void setColorStyle(RelativeLayout rootLayout, RelativeLayout btnLayout, Button saveButton,
                              int downColor, int upColor) {
        rootBackground = rootLayout;
        ratingStartLayout = btnLayout;
        btnSaveRating = saveButton;
        minColorR = Color.red(upColor);
        minColorG = Color.green(upColor);
        minColorB = Color.blue(upColor);
        int maxColorR = Color.red(downColor);
        int maxColorG = Color.green(downColor);
        int maxColorB = Color.blue(downColor);

        stepColorR = maxColorR - minColorR;
        stepColorG = maxColorG - minColorG;
        stepColorB = maxColorB - minColorB;
        updateRatingColor(getCurrentLevel());
    }

    private void updateRatingColor(float currentLevel) {
        int levelColor = Color.rgb(
                Math.round(minColorR + (stepColorR * currentLevel)),
                Math.round(minColorG + (stepColorG * currentLevel)),
                Math.round(minColorB + (stepColorB * currentLevel)));
        setCurrentLevelColor(levelColor);
        rootBackground.setBackgroundColor(levelColor);
        btnSaveRating.setTextColor(levelColor);
        // set background color when start layout is visible
        if (ratingStartLayout != null) {
            ratingStartLayout.setBackgroundColor(levelColor);
            ratingStartLayout = null;
        }
    }

    private void initArcPosition() {
        // The curve is inset on each side by the pixel value convertDpToPixel gives for 100 and is
        // centered vertically; arcEdgeY starts on the center line.
        arcStartX = DimensionUtil.convertDpToPixel(getContext(), 100);
        arcFinishX = getViewContainerWidth() - arcStartX;
        arcCenterX = getViewContainerWidth() / 2.0f;
        arcCenterY = getViewContainerHeight() / 2.0f;
        arcEdgeY = arcCenterY;
    }

    public RatingContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initPaint();
        paddingTopBottom = DimensionUtil.convertDpToPixel(getContext(), 10);
        meterLineLength = DimensionUtil.convertDpToPixel(getContext(), 20);
        // The listener field is initialised before this constructor body runs, so the listener
        // registered here is not null.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // This runs only once: the sizes, tick gap, curve anchors, child view and
                    // normalizedScale are fixed at the first layout and not updated if the view is
                    // resized later. normalizedScale is the distance between the top and bottom
                    // ticks.
                    setViewContainerHeight(getHeight());
                    setViewContainerWidth(getWidth());
                    meterLineGap = getMeterLineGap();
                    initArcPosition();
                    initRatingContainer();
                    normalizedScale = getLowestMeterLineY() - getHighestMeterLineY();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };

    private void initRatingContainer() {
        addRatingLevelBar();
    }

    /**
     * The child fills the container with the same top and bottom padding as the ticks and is
     * transparent, so the ticks and curve drawn here stay visible behind it.
     */
    private void addRatingLevelBar() {
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RatingLevelView ratingLevelView = new RatingLevelView(getContext());
        ratingLevelView.setBackgroundColor(Color.TRANSPARENT);
        ratingLevelView.setLayoutParams(params);
        ratingLevelView.setPadding(0, Math.round(paddingTopBottom), 0, Math.round(paddingTopBottom));
        ratingLevelView.initComponents(this);
        addView(ratingLevelView);
    }

    /**
     * Forwards to the child at index 0, which is the RatingLevelView when no other children exist;
     * with no children yet, getChildAt returns null and this throws.
     */
    public void dispatchTouch(MotionEvent event) {
        View child = getChildAt(0);
        child.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMeterLinesOnBothSides(canvas);
        drawSmileArc(canvas, arcSmileLevel);
    }

    private void drawSmileArc(Canvas canvas, float yOffset) {
        Path path = new Path();

        // The angle steps reduce to a constant: with the end right of the start, atan2(0,
        // positive) is 0°, plus 90 minus 180 gives -90°, and sin(-90°) is -1, so the ends sit at
        // arcCenterY + yOffset and the middle control point mirrors them about the center. With
        // center 300 and yOffset -200 the ends are at 100 and the control at 500, a smile; +200
        // gives a frown, and 0 a straight line.
        float touchEventX = (arcFinishX - arcStartX) / 2.0f + arcStartX;
        float touchEventY = 0;
        float deltaX = touchEventX - arcStartX;
        float deltaY = touchEventY - 0;
        double rad = Math.atan2(deltaY, deltaX);
        float qRad = (float) rad;
        double deg = Math.toDegrees(qRad);
        float angle = (float) deg + 90;
        angle -= 180;
        double radianAngle = Math.toRadians(angle);

        arcEdgeY = (float) (arcCenterY - (yOffset * Math.sin(radianAngle)));
        float controlPointY1 = arcCenterY + (arcCenterY - arcEdgeY);

        path.moveTo(arcStartX, arcEdgeY);
        path.cubicTo(arcStartX, arcEdgeY,
                arcCenterX, controlPointY1,
                arcFinishX, arcEdgeY);
        canvas.drawPath(path, ratingArcPaint);
    }

    private void drawMeterLinesOnBothSides(Canvas canvas) {
        // Draws ten ticks inward from each edge, the first and last twice as long; e.g. height 920
        // and padding 10 give a gap of 100 and ticks at 10, 110 … 910.
        float startY = paddingTopBottom;
        for (int index = 1; index <= 10; index++) {
            float extraLength = meterLineLength;
            float extraWidth = getViewContainerWidth() - meterLineLength;
            // make first and last is bigger
            if (index == 1 || index == 10) {
                extraLength = meterLineLength * 2f;
                extraWidth = getViewContainerWidth() - meterLineLength * 2f;
            }
            // draw line from the left edge
            canvas.drawLine(0, startY, extraLength, startY, ratingMeterPaint);
            // draw line from the right edge
            canvas.drawLine(getViewContainerWidth(), startY, extraWidth, startY, ratingMeterPaint);
            startY = startY + meterLineGap;
        }
    }

    public float getMeterLineGap() {
        // Ten ticks have nine gaps between the padded top and bottom.
        float totalHeight = getViewContainerHeight() - paddingTopBottom * 2;
        return totalHeight / 9f;
    }

    private void initPaint() {
        ratingMeterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ratingMeterPaint.setColor(getResources().getColor(R.color.color_theme_white));
        float strokeWidth = DimensionUtil.convertDpToPixel(getContext(), 1);
        ratingMeterPaint.setStrokeWidth(strokeWidth);
        ratingArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ratingArcPaint.setStyle(Paint.Style.STROKE);
        ratingArcPaint.setColor(getResources().getColor(R.color.color_theme_white));
        strokeWidth = DimensionUtil.convertDpToPixel(getContext(), 4);
        ratingArcPaint.setStrokeWidth(strokeWidth);
    }

    public int getViewContainerHeight() {
        return viewContainerHeight;
    }

    public int getViewContainerWidth() {
        return viewContainerWidth;
    }

    public void setViewContainerHeight(int viewContainerHeight) {
        this.viewContainerHeight = viewContainerHeight;
    }

    public void setViewContainerWidth(int viewContainerWidth) {
        this.viewContainerWidth = viewContainerWidth;
    }

    public float getMeterLineLength() {
        return meterLineLength;
    }

    public float getHighestMeterLineY() {
        return paddingTopBottom;
    }

    public float getLowestMeterLineY() {
        return viewContainerHeight - paddingTopBottom;
    }

    /**
     * getArcSmileLevel must run first, because it sets the level that updateRatingColor then
     * reads.
     */
    void updateArc(float yOffset) {
        arcSmileLevel = getArcSmileLevel(yOffset);
        updateRatingColor(getCurrentLevel());
        invalidate();
    }

    private float getArcSmileLevel(float yOffset) {
        // fraction is 0 at the top tick and 1 at the bottom, so the level runs from 1 to 0 and the
        // depth from -200 to +200; halfway gives level 0.5 and a flat line. This needs
        // normalizedScale from the first layout.
        float fraction = (yOffset - getHighestMeterLineY()) / (float) normalizedScale;
        setCurrentLevel(1 - fraction);
        return ((fraction * ARC_SCALE) - ARC_FROWN);
    }

    public float getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(float currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setCurrentLevelColor(int currentLevelColor) {
        this.currentLevelColor = currentLevelColor;
    }

    /**
     * Last color applied by updateRatingColor.
     */
    public int getLevelColor() {
        return currentLevelColor;
    }
}
