/*
 * Builds by hand a bar holding an info label and a time label reading "22:30" above a fragment
 * container, then adds a WheelTimePickerFragment with the bounds "20:00" and "02:00". The first
 * WheelView child of the fragment's TimeCarouselView is taken as the hour wheel, scrolled by whole
 * row heights, and the time label and the getTimeString stream must both take each new time with
 * the minutes kept. frames() advances the main looper in 20 ms steps so the scrolls can finish.
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradetro.android.R;
import com.dradetro.android.views.TimeCarouselView;
import com.dradetro.android.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The reminder time wheel as a routine screen opens it under its reminder bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelTimePickerFragmentTest {

    @Test
    public void turningTheHourWheelSetsTheReminderTime() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout bar = new LinearLayout(host);
        TextView info = new TextView(host);
        TextView time = new TextView(host);
        time.setText("22:30");
        bar.addView(info);
        bar.addView(time);
        FrameLayout container = new FrameLayout(host);
        // The container needs an id to be the target of the fragment transaction.
        container.setId(View.generateViewId());
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        host.setContentView(root);

        WheelTimePickerFragment picker = WheelTimePickerFragment.newInstance(bar, info, time, 0, 0,
                Color.BLACK, Color.WHITE, "20:00", "02:00");
        List<String> emitted = new ArrayList<>();
        // Subscribes before the fragment is added so nothing emitted afterwards is missed.
        picker.getTimeString().subscribe(emitted::add);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), picker).commitNow();
        // Ten 20 ms steps let the fragment lay out its wheels before rows are measured.
        frames(10);

        TimeCarouselView carousel = picker.getView().findViewById(R.id.time_picker);
        WheelView hours = null;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i) instanceof WheelView) {
                hours = (WheelView) carousel.getChildAt(i);
                break;
            }
        }
        // the host's time sits in the middle of seven rows
        assertEquals("22", ((TextView) hours.getChildAt(3)).getText().toString());

        // One row height is the scroll step for one hour, so a scroll of one row moves 22 to 23.
        int row = hours.getChildAt(0).getHeight();
        hours.smoothScrollBy(0, row);
        frames(40);
        assertEquals("23:30", time.getText().toString());

        // past 23 the hours start again at 00
        hours.smoothScrollBy(0, 2 * row);
        frames(40);
        assertEquals("01:30", time.getText().toString());
        // Exactly two values were emitted, one per finished scroll: none for the starting "22:30"
        // and none for the 00 passed mid-scroll.
        assertEquals(List.of("23:30", "01:30"), emitted);
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step moves the clock 20 ms, so frames(40) covers 800 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
