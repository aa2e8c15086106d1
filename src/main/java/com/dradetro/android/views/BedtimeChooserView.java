/*
 * Shows a row of five tappable duration labels and highlights one of them by swapping its
 * background and text colours. The constructor reads sizes and colours from resources, then
 * addDurations builds one label per entry of durations and applies the highlight. A tap finds the
 * tapped label's child index, passes it to the registered listener, stores it and repaints every
 * label. Because the labels are added in array order, the reported index maps back to its text
 * through getDurations.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.OnBedtimeSelectedListener;

public class BedtimeChooserView extends LinearLayout {
    private static final String TAG = BedtimeChooserView.class.getSimpleName();

    /**
     * Display order of the labels: child i shows durations[i], and the index passed to the
     * listener relies on this.
     */
    private final String[] durations = {"7h", "7.5h", "8h", "8.5h", "9h"};
    private OnBedtimeSelectedListener listener;

    private int bgColor;
    private int textColor;
    private int itemWidth;
    private int itemSpacing;

    /**
     * Default index 2 highlights "8h" before any tap.
     */
    private int currentSelection = 2;

    private OnClickListener tvClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // indexOfChild gives -1 for a view that is not a child of this layout, so only the
            // row's own labels get past the check.
            int index = indexOfChild(v);
            if (index > -1) {
                // The listener is notified first; the stored index and the highlight change after
                // it.
                listener.onDurationSelected(index);
                currentSelection = index;
                highlightSelection();
            }
        }
    };

    public BedtimeChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        itemWidth = Math.round(getResources()
                .getDimension(R.dimen.bedtime_chooser_item_width));
        itemSpacing = Math.round(getResources()
                .getDimension(R.dimen.bedtime_chooser_spacing));
        // The half-spacing side padding plus each label's half-spacing margin makes every gap one
        // full spacing: with spacing 8, the outer edges get 4 + 4 and neighbouring labels 4 + 4.
        setPadding(itemSpacing/2, itemSpacing, itemSpacing/2, itemSpacing);

        bgColor = getResources().getColor(R.color.bg_card_regularity);
        textColor = getResources().getColor(R.color.text_card_regularity);

        addDurations();
    }

    private void addDurations() {
        for (int i = 0; i < durations.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setPadding(0, itemSpacing ,0 ,itemSpacing);

            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            params.setMargins(itemSpacing/2, 0, itemSpacing/2, 0);
            tv.setLayoutParams(params);
            tv.setBackgroundColor(bgColor);
            tv.setGravity(Gravity.CENTER);
            // The text appearance is applied before setTextColor, so the colour from resources
            // overrides any colour the style sets.
            tv.setTextAppearance(getContext(), R.style.choosableTimeText);
            tv.setTextColor(textColor);
            tv.setText(durations[i]);
            tv.setOnClickListener(tvClickListener);

            addView(tv);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.bg_bedtime_chooser);
        // MULTIPLY tints the container background drawable with the text colour.
        drawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

        setBackground(drawable);

        // Applies the default selection once all labels exist.
        highlightSelection();
    }

    private void highlightSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being one of the TextViews that addDurations adds.
            TextView textView = (TextView) getChildAt(i);

            if (i == currentSelection) {
                textView.setBackgroundColor(textColor);
                textView.setTextColor(bgColor);

            } else {
                textView.setBackgroundColor(bgColor);
                textView.setTextColor(textColor);
            }
        }
    }

    public void setOnBedtimeSelectedListener(OnBedtimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by a caller show up here.
     */
    public String[] getDurations() {
        return durations;
    }
}
