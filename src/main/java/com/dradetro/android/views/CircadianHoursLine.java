/*
 * Item decoration that draws thin horizontal lines behind a RecyclerView's items, one per hour of
 * the scale. The constructor turns one hour into a fraction of the total span, and onDraw steps a
 * ratio by that fraction down the parent's height.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.utils.DimensionUtil;
import com.dradetro.android.utils.TimeUtil;

public class CircadianHoursLine extends RecyclerView.ItemDecoration {
    private static final String TAG = CircadianHoursLine.class.getSimpleName();

    private float fraction;
    private int lineWidth;
    private Paint linePaint;

    public CircadianHoursLine(Context context, int[] durationTime) {
        // With a span of 12 h 0 m this fraction would be 1/12. It must be positive, or the loop in
        // onDraw never ends.
        fraction = TimeUtil.getTimeScaleFraction(1, 0, durationTime[0], durationTime[1]);
        lineWidth = Math.round(
                context.getResources().getDimension(R.dimen.circadian_line_width));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DimensionUtil.convertDpToPixel(context, 1));
        linePaint.setColor(context.getResources().getColor(R.color.circadian_line_hours));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth();

        float ratio = 0;
        int totalTime = 1;

        // one line per hour step, skipping the first and stopping after the twelfth
        while (ratio < 1) {
            if (totalTime > 1 && totalTime < 13) {
                // The half line width shift matches the one CircadianTimeDecoration applies to its
                // line tops. With fraction 1/12 and a 600 px list, lines fall near 100, 150 … 600,
                // less half the width.
                float y = ratio * parent.getHeight() - (lineWidth/2f);
                c.drawLine(0, y, width, y, linePaint);
            }

            ratio += fraction;
            totalTime++;
        }
    }
}
