/*
 * Fades the top and bottom of a wheel into the given color so the rows near the edges look dimmed.
 * It is drawn over the items after they are laid out. Both gradients meet at the middle of the
 * wheel, but each one is painted only in a band measured in row heights.
 */
package com.dradetro.android.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws fading gradients over the top and bottom of a wheel
 */
public class WheelGradient extends RecyclerView.ItemDecoration {
    private static final String TAG = "WheelGradient";
    private int gradientColor;
    private int itemHeight;

    public WheelGradient
            (int gradientColor, int itemHeight) {
        this.gradientColor = gradientColor;
        this.itemHeight = itemHeight;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c,
                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both gradients run straight down the horizontal centre, so the color changes only along
        // the vertical axis.
        float x = parent.getWidth() / 2.0f;

        LinearGradient topLinearGradient = new LinearGradient(
                x, 0,
                x, parent.getHeight() / 2.0f,
                gradientColor,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP);

        LinearGradient bottomLinearGradient = new LinearGradient(
                x, parent.getHeight() / 2.0f,
                x, parent.getHeight(),
                Color.TRANSPARENT,
                gradientColor,
                Shader.TileMode.CLAMP);

        //create paint for both gradient

        Paint topColorPaint = new Paint();
        topColorPaint.setDither(true);
        topColorPaint.setShader(topLinearGradient);

        Paint bottomColorPaint = new Paint();
        bottomColorPaint.setDither(true);
        bottomColorPaint.setShader(bottomLinearGradient);

        // The top band covers three row heights. For example, with 40 px rows in a 280 px wheel,
        // the band spans 0–120 px inside a gradient that reaches transparent at 140 px.
        c.drawRect(0, 0,
                parent.getWidth(),
                itemHeight * 3.0f,
                topColorPaint);

        // The bottom band covers the last two row heights. With 40 px rows in a 280 px wheel it
        // spans 200–280 px, where the gradient that started at 140 px is already partly opaque.
        c.drawRect(0, parent.getHeight() - itemHeight * 2.0f ,
                parent.getWidth(),
                parent.getHeight(),
                bottomColorPaint);
    }
}
