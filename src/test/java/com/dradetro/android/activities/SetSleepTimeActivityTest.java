/*
 * Walks SetSleepTimeActivity through its two steps: first a single bed-time bar, then, after Next,
 * seven bars with the action button reading Save. Bars are moved with synthetic drags from drag.
 * awaitFrames advances the paused main looper in 50 ms slices while bar views are added or
 * removed. The saved SleepTimeData row and the routine format's reminder time are then read
 * through the DAOs on the io scheduler.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.views.TimeBarView;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Setting last night's sleep times, started as the routine tab starts SetSleepTimeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SetSleepTimeActivityTest {

    @Test
    public void setLastNightsSleepTimes() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        DradetroRepo repo = DradetroRepo.get();
        Activity activity = Robolectric.buildActivity(SetSleepTimeActivity.class).setup().get();
        ViewGroup bars = activity.findViewById(R.id.rl_interactive_bars_container);
        Button action = activity.findViewById(R.id.btn_set_time_action);
        // The bed bar is added after setup, so the test waits for the first child.
        TestHost.await(() -> bars.getChildCount() == 1);

        // Next without a dragged bar does nothing
        action.performClick();
        assertEquals(activity.getString(R.string.btn_next_txt), action.getText().toString());

        drag((TimeBarView) bars.getChildAt(0));
        action.performClick();
        assertEquals(activity.getString(R.string.btn_save_txt), action.getText().toString());
        // The label switches to Save as soon as the button is clicked, but the seven bars appear
        // over several frames.
        awaitFrames(() -> bars.getChildCount() == 7);

        // Back starts again from the bed bar
        activity.findViewById(R.id.iv_back).performClick();
        awaitFrames(() -> bars.getChildCount() == 1);
        assertEquals(activity.getString(R.string.btn_next_txt), action.getText().toString());
        action.performClick();
        assertFalse(activity.isFinishing());

        TimeBarView bed = (TimeBarView) bars.getChildAt(0);
        // The rebuilt bed bar is dragged again, and its time is the one the saved row must keep.
        drag(bed);
        action.performClick();
        awaitFrames(() -> bars.getChildCount() == 7);
        // An hour and a half awake in the night
        ((CompoundButton) activity.findViewById(R.id.switch_awake_in_the_night)).setChecked(true);
        ((SeekBar) activity.findViewById(R.id.seek_bar_duration)).setProgress(90);
        action.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        TestHost.await(() -> io(() -> repo.getSleepTimeDataDao().loadLastSleepTimeData()) != null);
        SleepTimeData saved = io(() -> repo.getSleepTimeDataDao().loadLastSleepTimeData());
        assertEquals(bed.getTime(), saved.getBedTime());
        assertTrue(saved.getOffBedTime() > saved.getBedTime());
        // The sleep duration is the span from falling asleep to waking, minus the 90 awake
        // minutes: 90 * 60,000 = 5,400,000 ms.
        assertEquals(saved.getWakeUpTime() - saved.getSleepTime() - 90 * 60_000L, saved.getSleepDuration());
        String asleep = TimeUtil.getTimeString(saved.getSleepTime());
        // The formatted sleep time is expected at index 90 of routine format 1's minimum reminder
        // times. That list is written after the activity finishes, hence the polling.
        TestHost.await(() -> asleep.equals(io(() -> repo.getRoutineFormatDao().getFormat(1)).getMinReminderTime().get(90)));
    }

    /** Drags a bar down by 150 px in small steps, as a finger does. */
    private static void drag(View bar) {
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // The vertical centre of the bar is taken in screen coordinates from getLocationOnScreen,
        // and x is a fixed 10 px.
        float y = at[1] + bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Fifteen 10 px moves, 1 ms apart, followed by ACTION_UP at the final 150 px offset,
        // complete one gesture.
        for (int i = 1; i <= 15; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, 10, y + i * 10, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_UP, 10, y + 150, 0));
    }

    /** Lets the bars' animations and layout passes run until the condition holds. */
    private static void awaitFrames(Callable<Boolean> condition) throws Exception {
        // Runs at most 100 rounds of 50 ms, so up to 5 s of looper time, before the final assert
        // reports a condition that never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    @SuppressWarnings("unchecked")
    private static <T> T io(Callable<T> query) {
        // The one-element array lets a query return null, which an RxJava 2 Single would otherwise
        // reject.
        return (T) Single.fromCallable(() -> new Object[]{query.call()}).subscribeOn(Schedulers.io()).blockingGet()[0];
    }
}
