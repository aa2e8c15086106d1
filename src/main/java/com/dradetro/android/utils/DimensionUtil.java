package com.dradetro.android.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtil {

    /**
     * Converts a value in dp to pixels on this device's screen.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
