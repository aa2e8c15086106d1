/*
 * Draws two dashed lines over a RecyclerView's items, one at a bedtime position and one at a
 * wake-up position, each labelled with a time string near the right edge. setCircadianLine
 * supplies both positions and both labels and has to be called before the list draws. Lines are
 * drawn over the items, after them, so they stay visible above item content.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;

public class CircadianTimeDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = CircadianTimeDecoration.class.getSimpleName();

    private Paint textPaint;
    private Context context;

    private int lineWidth;
    private int bedTimeLineTop, wakeUpLineTop;
    private String bedTime, wakeUpTime;
    private int textPaddingEnd;

    public CircadianTimeDecoration(Context context) {
        this.context = context;

        lineWidth = Math.round(context.getResources()
                .getDimension(R.dimen.circadian_line_width));

        float textSize = context.getResources().getDimension(R.dimen.small_text_size);
        textPaddingEnd = Math.round(context.getResources()
                .getDimension(R.dimen.circadian_text_padding));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.circadian_line_text));
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int parentWidth = parent.getWidth();

        // Two separate drawable instances are fetched so that each keeps its own bounds.
        Drawable drawableBedTimeLine = context.getResources().getDrawable(R.drawable.circadian_dashed_line);
        drawableBedTimeLine.setBounds(0, bedTimeLineTop, parentWidth, (bedTimeLineTop + lineWidth));

        Drawable drawableWakeUpLine = context.getResources().getDrawable(R.drawable.circadian_dashed_line);
        drawableWakeUpLine.setBounds(0, wakeUpLineTop, parentWidth, (wakeUpLineTop + lineWidth));

        drawableBedTimeLine.draw(c);
        drawableWakeUpLine.draw(c);

        // The baseline sits one line width above the line's top, so the label rests just above the
        // line. With the default left alignment the text starts textPaddingEnd from the right
        // edge, so that padding has to fit the text.
        c.drawText(bedTime, (parentWidth - textPaddingEnd), (bedTimeLineTop - lineWidth), textPaint);
        c.drawText(wakeUpTime, (parentWidth - textPaddingEnd), (wakeUpLineTop - lineWidth), textPaint);
    }

    public void setCircadianLine(int originBedTimeLineTop, int originWakeUpLineTop,
                                 String bedTime, String wakeUpTime) {
        // Moves the top up by half the line width so the drawn band is centred on the given y.
        // With width 4 and y 100, the band covers 98 to 102.
        this.bedTimeLineTop = Math.round(originBedTimeLineTop - (lineWidth/2f));
        this.wakeUpLineTop = Math.round(originWakeUpLineTop - (lineWidth/2f));
        this.bedTime = bedTime;
        this.wakeUpTime = wakeUpTime;
    }
}
