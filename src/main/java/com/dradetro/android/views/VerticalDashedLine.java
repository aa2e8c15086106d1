/*
 * Draws one dashed line through the centre of the view, horizontal or vertical, using dash length,
 * gap, stroke width, color and orientation read from XML attributes. If an attribute is missing,
 * the defaults are 5 px dashes, 5 px gaps, a 3 px black stroke and horizontal orientation.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.dradetro.android.R;

/** Dashed line widget, drawn horizontally or vertically */
public class VerticalDashedLine extends View {
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private int orientation;
    private Paint mPaint;

    public VerticalDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalDashedLine, 0, 0);

        int dashLen , gapLen, strokeWidth, strokeColor;
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            dashLen = a.getDimensionPixelSize(R.styleable.VerticalDashedLine_dashLength, 5);
            gapLen = a.getDimensionPixelSize(R.styleable.VerticalDashedLine_dashGap, 5);
            strokeWidth = a.getDimensionPixelSize(R.styleable.VerticalDashedLine_dashStrokeWidth, 3);
            strokeColor = a.getColor(R.styleable.VerticalDashedLine_dashColor, Color.BLACK);

            // Only 0 means horizontal; every other value takes the vertical branch in onDraw.
            orientation = a.getInt(R.styleable.VerticalDashedLine_dashOrientation, ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }

        //region paint

        //Draw stroke
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth((float) strokeWidth);

        //Dashed Line
        PathEffect effect = new DashPathEffect(new float[]{dashLen, gapLen}, 0);
        // The interval array alternates drawn and skipped lengths starting at phase 0, so each
        // line begins with a dash.
        mPaint.setPathEffect(effect);

        //endregion
    }

    public VerticalDashedLine(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line runs at half the view's height; for example, a 40 px tall view gets a line
            // at y = 20 spanning the full width.
            float center = getHeight() * 0.5f;
            canvas.drawLine(0, center, getWidth(), center, mPaint);

        } else {
            float center = getWidth() * 0.5f;
            canvas.drawLine(center, 0, center, getHeight(), mPaint);
        }
    }
}
