/*
 * Overlays a TimeCarouselView wheel just below a host reminder bar and copies each chosen time
 * into the host's time TextView. newInstance keeps the host views in fields and puts position,
 * colors, bar height and time bounds in the arguments, which onCreate reads back. onCreateView
 * places the carousel and moves a shade view. Each wheel selection updates the host text and emits
 * on the timeString subject. Tapping the shade sets the bar's background to contentColor and its
 * text to backgroundColor, then asks the callback to dismiss the picker, so setCallback must be
 * called before that tap.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.OnWheelItemListener;
import com.dradetro.android.callbacks.TimePickerFragmentCallback;
import com.dradetro.android.views.TimeCarouselView;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class WheelTimePickerFragment extends Fragment {
    private static final String TAG = "WheelTimePickerFragment";

    private static final String PARAM_Y = "param_y";
    private static final String PARAM_BG_COLOR = "param_bg_color";
    private static final String PARAM_CONTENT_COLOR = "param_content_color";
    private static final String PARAM_REMINDER_HEIGHT = "param_reminder_height";
    private static final String PARAM_MIN_BOUND = "param_min_bound";
    private static final String PARAM_MAX_BOUND = "param_max_bound";

    private View reminderContainer;
    private TextView tvReminderInfo;
    private TextView tvReminderTime;
    /**
     * This is the vertical offset from the arguments. The carousel is placed reminderBarHeight
     * below it.
     */
    private float topY;
    private int reminderBarHeight;
    private int backgroundColor;
    private int contentColor;
    private String minTimeBound;
    private String maxTimeBound;
    private Subject<String> timeString;
    private TimePickerFragmentCallback callback;


    /**
     * Used when the system restores the picker with its host. The restored picker has no host
     * views, so it does not open on the host's time.
     */
    public WheelTimePickerFragment() {
        this.timeString = PublishSubject.create();
    }

    /**
     * The host views are kept only in fields, so an instance built by the no-argument constructor
     * has all three as null.
     */
    private WheelTimePickerFragment(View reminderContainer, TextView tvReminderInfo, TextView tvReminderTime) {
        this();
        this.reminderContainer = reminderContainer;
        this.tvReminderInfo = tvReminderInfo;
        this.tvReminderTime = tvReminderTime;
    }

    /**
     * Views cannot go into a Bundle, so they travel through the constructor while the plain values
     * go into the arguments.
     */
    public static WheelTimePickerFragment newInstance(View reminderContainer,
                                                      TextView tvReminderInfo, TextView tvReminderTime,
                                                      float y, int reminderHeight, int bgColor, int contentColor,
                                                      String minBound, String maxBound) {
        WheelTimePickerFragment fragment = new WheelTimePickerFragment(reminderContainer, tvReminderInfo, tvReminderTime);
        Bundle args = new Bundle();
        args.putFloat(PARAM_Y, y);
        args.putInt(PARAM_BG_COLOR, bgColor);
        args.putInt(PARAM_CONTENT_COLOR, contentColor);
        args.putInt(PARAM_REMINDER_HEIGHT, reminderHeight);
        args.putString(PARAM_MIN_BOUND, minBound);
        args.putString(PARAM_MAX_BOUND, maxBound);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(TimePickerFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing numeric arguments fall back to 0, and missing bounds become null.
        if (getArguments() != null) {
            topY = getArguments().getFloat(PARAM_Y, 0);
            backgroundColor = getArguments().getInt(PARAM_BG_COLOR, 0);
            contentColor = getArguments().getInt(PARAM_CONTENT_COLOR, 0);
            reminderBarHeight = getArguments().getInt(PARAM_REMINDER_HEIGHT, 0);
            minTimeBound = getArguments().getString(PARAM_MIN_BOUND);
            maxTimeBound = getArguments().getString(PARAM_MAX_BOUND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wheel_time, container, false);

        TimeCarouselView timeCarousel = root.findViewById(R.id.time_picker);
        // For example, topY 200 with a 56 px bar puts the carousel at y = 256.
        timeCarousel.setY(topY + reminderBarHeight);
        timeCarousel.setColors(backgroundColor, contentColor, contentColor);
        timeCarousel.setTimeBounds(minTimeBound, maxTimeBound);
        timeCarousel.startComponents();
        timeCarousel.setOnWheelItemListener(wheelItemListener);
        // The wheel starts on the host's current time text when the host view is available.
        // Otherwise it keeps its own starting selection.
        if (tvReminderTime != null) {
            timeCarousel.setSelectedTimeString(tvReminderTime.getText().toString());
        }

        View shade = root.findViewById(R.id.shade);

        // Measuring with 0, 0 (unspecified specs) gives the carousel a measured height before
        // layout runs, which the shade offset below needs.
        timeCarousel.measure(0, 0);
        // The shade is moved up by the bar height, the carousel height and medium_size. For
        // example, 56 + 300 + 16 moves it 372 px up.
        shade.setTranslationY(-(reminderBarHeight
                + timeCarousel.getMeasuredHeight()
                + getResources().getDimension(R.dimen.medium_size)));
        shade.setOnClickListener(shadeClickListener);

        return root;
    }

    private View.OnClickListener shadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This restores the bar colors in place and then dismisses the picker. It uses the
            // host views and the callback, both set only through newInstance and setCallback.
            reminderContainer.setBackgroundColor(contentColor);
            tvReminderInfo.setTextColor(backgroundColor);
            tvReminderTime.setTextColor(backgroundColor);
            callback.dismissWheelTimePicker();
        }
    };

    private OnWheelItemListener wheelItemListener = new OnWheelItemListener() {
        @Override
        public void onWheelItemSelected(String time) {
            // The host text changes at once, and the time is emitted only to subscribers already
            // attached to the PublishSubject.
            tvReminderTime.setText(time);
            timeString.onNext(time);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public Subject<String> getTimeString() {
        return timeString;
    }
}
