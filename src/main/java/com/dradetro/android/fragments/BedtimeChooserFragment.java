/*
 * Shows a bedtime overlay placed at a given vertical position. The wake-up time and the current
 * bedtime come in as argument strings. When the embedded BedtimeChooserView reports a duration
 * index, the listener computes a bedtime from the wake-up time and updates the info label, an
 * optional external TextView and a PublishSubject. Tapping the shade asks the callback to dismiss
 * the overlay, so setCallback has to be called before that can happen.
 */
package com.dradetro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.OnBedtimeSelectedListener;
import com.dradetro.android.callbacks.TimePickerFragmentCallback;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.views.BedtimeChooserView;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Locale;

public class BedtimeChooserFragment extends Fragment {

    private static final String PARAM_BEDTIME = "param_bedtime";
    private static final String PARAM_WAKE_UP_TIME = "param_wake_up";
    private static final String PARAM_Y = "param_y";
    private static final String PARAM_REMINDER_HEIGHT = "param_reminder_height";

    /**
     * Supplied only through the one-argument constructor; the framework's no-argument constructor
     * leaves it null.
     */
    private TextView bedtimeView;
    private TextView tvDurationInfo;

    /**
     * Y coordinate given to the chooser container in onCreateView.
     */
    private float topY;

    private String bedTime;
    /**
     * Millisecond value parsed from the wake-up string in onCreate; it is the base for every
     * computed bedtime.
     */
    private long wakeupTime;
    private int reminderBarHeight;

    private BedtimeChooserView bedtimeChooserView;

    private TimePickerFragmentCallback callback;

    /**
     * A PublishSubject sends subscribers only the strings emitted after they subscribe; earlier
     * selections are not replayed.
     */
    private Subject<String> timeTextObservable = PublishSubject.create();

    private OnBedtimeSelectedListener listener = new OnBedtimeSelectedListener() {
        @Override
        public void onDurationSelected(int index) {
            // Stays 0 when the index is outside 0 to 4.
            long bedtime = 0;

            // Indexes 0 to 4 map to offsets from -7.0 to -9.0 in steps of 0.5; index 2 gives -8.0.
            if (index == 0) {
                bedtime = TimeUtil.getNextTime(wakeupTime, -7.0);
            } else if (index == 1) {
                bedtime = TimeUtil.getNextTime(wakeupTime, -7.5);
            } else if (index == 2) {
                bedtime = TimeUtil.getNextTime(wakeupTime, -8.0);
            } else if (index == 3) {
                bedtime = TimeUtil.getNextTime(wakeupTime, -8.5);
            } else if (index == 4) {
                bedtime = TimeUtil.getNextTime(wakeupTime, -9.0);
            }

            String timeString = TimeUtil.getTimeString(bedtime);
            // Label text, a space, then the formatted time.
            String infoString = String.format(
                    Locale.getDefault(), "%s %s",
                    getResources().getString(R.string.bedtime_set_duration_info),
                    timeString);
            tvDurationInfo.setText(infoString);

            // Emitted after the label update, so subscribers get the same string the label shows.
            timeTextObservable.onNext(timeString);

            // The external TextView exists only when the fragment was made through newInstance.
            if (bedtimeView != null) {
                bedtimeView.setText(timeString);
            }
        }
    };

    private View.OnClickListener shadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on setCallback having been called.
            callback.dismissBedtimeChooser();
        }
    };

    public static BedtimeChooserFragment newInstance(float y, int reminderBarHeight,
                                                     String wakeupTime, String bedTime,
                                                     TextView view) {
        // Uses the one-argument constructor so the passed TextView receives later selections; the
        // other values go in the arguments Bundle.
        BedtimeChooserFragment fragment = new BedtimeChooserFragment(view);
        Bundle args = new Bundle();
        args.putFloat(PARAM_Y, y);
        args.putInt(PARAM_REMINDER_HEIGHT, reminderBarHeight);
        args.putString(PARAM_WAKE_UP_TIME, wakeupTime);
        args.putString(PARAM_BEDTIME, bedTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor is required for the framework to recreate the fragment; a
     * recreated instance has no external TextView.
     */
    public BedtimeChooserFragment() {
    }

    public BedtimeChooserFragment(TextView view) {
        bedtimeView = view;
    }

    public void setCallback(TimePickerFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys default to 0 for the position and the bar height.
            topY = getArguments().getFloat(PARAM_Y, 0f);
            reminderBarHeight = getArguments().getInt(PARAM_REMINDER_HEIGHT, 0);
            bedTime = getArguments().getString(PARAM_BEDTIME);
            String wakeStr = getArguments().getString(PARAM_WAKE_UP_TIME);
            wakeupTime = TimeUtil.getTimeMillis(wakeStr);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_bedtime_chooser, container, false);

        LinearLayout llChooseContainer = view.findViewById(R.id.ll_choose_container);
        llChooseContainer.setY(topY);

        tvDurationInfo = view.findViewById(R.id.tv_bedtime_info);
        // The info label is made as tall as the reminder bar height passed in.
        tvDurationInfo.setHeight(reminderBarHeight);

        // Before any selection the label shows the bedtime string from the arguments unchanged.
        String infoString = String.format(
                Locale.getDefault(), "%s %s",
                getResources().getString(R.string.bedtime_set_duration_info),
                bedTime);
        tvDurationInfo.setText(infoString);

        bedtimeChooserView = view.findViewById(R.id.bedtime_chooser);
        bedtimeChooserView.setOnBedtimeSelectedListener(listener);

        // Shift the shade up by the chooser's measured height
        View shadeView = view.findViewById(R.id.shade);
        // Measuring with an unspecified spec gives the container a measured height before the
        // first layout pass; the constant on its own is a valid unspecified spec of size 0.
        llChooseContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shadeView.setTranslationY(-llChooseContainer.getMeasuredHeight());
        shadeView.setOnClickListener(shadeClickListener);

        return view;
    }

    /**
     * Subscribers receive each bedtime string produced by later selections.
     */
    public Subject<String> getTimeTextObservable() { return timeTextObservable; }
}
