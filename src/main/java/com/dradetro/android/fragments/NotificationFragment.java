/*
 * Shows each reminder routine in a list and uses one shared time carousel to edit the time of the
 * tapped row. Two view-model LiveData streams drive it: the reminder list goes straight to the
 * adapter, and the routine formats are cached so a tap can look up time bounds by category. The
 * adapter calls back through NotificationListCallback. A switch toggle stores the new active state
 * and then schedules or cancels the alarm through DailyScheduledTask. A time tap slides the
 * carousel under the row, and each wheel selection stores the new time and reschedules the alarm
 * to match the row's switch.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.adapters.NotificationAdapter;
import com.dradetro.android.backend.DailyScheduledTask;
import com.dradetro.android.callbacks.NotificationListCallback;
import com.dradetro.android.callbacks.OnWheelItemListener;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.NotificationManagerViewModel;
import com.dradetro.android.views.TimeCarouselView;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment implements NotificationListCallback {
    private static final String TAG = "NotificationFragment";

    /**
     * Caps the adapter's recycled-view pool for view type 0, so up to this many routine rows can
     * be held for reuse.
     */
    private static final int MAX_TOTAL_ROUTINE = 9;

    private Context context;

    private NotificationManagerViewModel notificationManagerViewModel;

    private NotificationAdapter notificationAdapter;
    private TimeCarouselView timeCarouselView;
    /**
     * Starts empty and is replaced on each formats emission. Until the first one arrives, a time
     * tap finds no matching format and sets no bounds.
     */
    private List<RoutineFormat> routineFormats;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        routineFormats = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(this);
        notificationManagerViewModel = ViewModelProviders.of(this).get(NotificationManagerViewModel.class);
        // Observers are tied to the fragment's lifecycle, not its view's, so they survive view
        // recreation and are registered only once per fragment.
        subscribeViewModel(notificationManagerViewModel.getAllFormat(), notificationManagerViewModel.getReminders());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notification, container, false);
        timeCarouselView = root.findViewById(R.id.wheel_time_picker);
        timeCarouselView.setColors(getResources().getColor(R.color.setting_content), getResources().getColor(R.color.settings_bg_color),
                getResources().getColor(R.color.settings_bg_color));
        timeCarouselView.startComponents();

        RecyclerView rvNotificationList = root.findViewById(R.id.rv_notification_list);
        rvNotificationList.getRecycledViewPool().setMaxRecycledViews(0, MAX_TOTAL_ROUTINE);
        rvNotificationList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNotificationList.setAdapter(notificationAdapter);

        // The carousel's height is known only after layout. The listener removes itself on its
        // first call, so the adapter gets the height exactly once per created view.
        timeCarouselView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                timeCarouselView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                notificationAdapter.setWheelTimePickerHeight(timeCarouselView.getHeight());
            }
        });

        return root;
    }

    private void subscribeViewModel(LiveData<List<RoutineFormat>> dataFormat, LiveData<List<Routine>> reminders) {
        // Only the latest formats list is kept, because the bounds lookup in
        // onNotificationTimeClick reads it when a row's time is tapped.
        dataFormat.observe(NotificationFragment.this, new Observer<List<RoutineFormat>>() {
            @Override
            public void onChanged(List<RoutineFormat> rf) {
                routineFormats = rf;
            }
        });

        reminders.observe(NotificationFragment.this, new Observer<List<Routine>>() {
            @Override
            public void onChanged(List<Routine> r) {
                notificationAdapter.setData(r);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onActiveStateChanged(Routine routine, boolean newState) {
        notificationManagerViewModel.updateReminderActiveState(routine.getId(), newState);
        // The stored state is updated first, then the alarm is changed to match the same routine
        // and flag.
        updateAlarmService(routine, newState);
    }

    private void updateAlarmService(Routine routine, boolean isActive) {
        // An active routine is scheduled at its current reminder time. An inactive one has its
        // pending reminder cancelled for the same id.
        if (isActive)
            DailyScheduledTask.get().setNotification(context, routine.getId(), routine.getReminderTime(),
                    routine.getTitleResId(), routine.getDescResId());
        else
            DailyScheduledTask.get().cancelReminder(context, routine.getId(), routine.getTitleResId(),
                    routine.getDescResId());
    }

    @Override
    public void onNotificationTimeClick(final NotificationAdapter.ViewHolder holder, final Routine routine) {
        // The carousel stays hidden while it moves and is only shown in onAnimationEnd, so it
        // never appears at the previous row's position.
        timeCarouselView.setVisibility(View.INVISIBLE);
        timeCarouselView.setSelectedTimeString(TimeUtil.getTimeString(routine.getReminderTime()));

        int category = routine.getCategory();
        // Takes the bounds from the first format whose category equals the routine's, then stops.
        // With no match, the previous bounds stay.
        for (RoutineFormat routineFormat : routineFormats) {
            if (routineFormat.getCategory() == category) {
                final SparseArray<String> minReminder = routineFormat.getMinReminderTime();
                final SparseArray<String> maxReminder = routineFormat.getMaxReminderTime();

                // bounds are keyed by a time-of-day id that depends on the routine category
                if (category == 12)
                    timeCarouselView.setTimeBounds(minReminder.get(471), maxReminder.get(471));
                else if (category == 13)
                    timeCarouselView.setTimeBounds(minReminder.get(787), maxReminder.get(787));
                else
                    timeCarouselView.setTimeBounds(minReminder.get(90), maxReminder.get(90));
                break;
            }
        }

        // The target is the row's bottom edge, so the carousel sits just beneath the tapped row.
        final float y = holder.itemView.getBottom();
        timeCarouselView.animate()
                .y(y)
                .setDuration(300L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sets y again after the animation so the final position holds even if the
                        // animator left it slightly off.
                        timeCarouselView.setY(y);
                        timeCarouselView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        // Replacing the listener on every tap means selections only ever update the most recently
        // tapped row and routine.
        timeCarouselView.setOnWheelItemListener(new OnWheelItemListener() {
            @Override
            public void onWheelItemSelected(String item) {
                holder.getTvTime().setText(item);
                updateNotificationTime(routine, item);
                // Reschedules using the row's switch: a checked row gets an alarm at the new time,
                // an unchecked row has its reminder cancelled.
                updateAlarmService(routine, holder.getSwitchCompat().isChecked());
            }
        });
    }

    private void updateNotificationTime(Routine routine, String timeString) {
        // The routine takes the new time too, so the alarm is rescheduled at it.
        routine.setReminderTime(TimeUtil.getReminderTimeMillis(timeString, 0));
        notificationManagerViewModel.updateReminderTime(routine.getId(), routine.getReminderTime());
    }

    @Override
    public void onAllCollapsed() {
        timeCarouselView.setVisibility(View.INVISIBLE);
        // Returns the carousel to the top while hidden, so the next tap animates from there.
        timeCarouselView.setY(0f);
    }
}
