/*
 * Opens the platform time-picker dialog at an "HH:mm" time passed in the arguments. The picked
 * time is published, formatted by TimeUtil.getTimeString, on a PublishSubject that callers get
 * through getFormattedTime. A subscriber only sees times set after it subscribes.
 */
package com.dradetro.android.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.dradetro.android.utils.TimeUtil;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String PARAM_DEFAULT_TIME = "param_default_time";

    private Date defaultTime;
    /**
     * Each instance, including one recreated by the system, gets its own new subject with no
     * subscribers.
     */
    private Subject<String> formattedTime;

    // Used when the system restores the dialog; the time comes back from the arguments.
    public TimePickerFragment() {
        formattedTime = PublishSubject.create();
    }

    public TimePickerFragment(String defaultTime) {
        this();
        Bundle args = new Bundle();
        args.putString(PARAM_DEFAULT_TIME, defaultTime);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            // The parse uses a fixed US locale and a 24-hour pattern, so "07:30" opens at 7:30. If
            // parsing fails, defaultTime stays null.
            this.defaultTime = sdf.parse(getArguments().getString(PARAM_DEFAULT_TIME));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Subject<String> getFormattedTime() {
        return formattedTime;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute of the parsed Date are read. Its date part is not used.
        calendar.setTime(defaultTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The Calendar starts at the current moment, so the date and seconds are today's. Only the
        // hour and minute are replaced before formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        String timeString = TimeUtil.getTimeString(calendar.getTimeInMillis());
        formattedTime.onNext(timeString);
    }
}
