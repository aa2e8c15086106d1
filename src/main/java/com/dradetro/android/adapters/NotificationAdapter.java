/*
 * Lists reminder routines, each with a title, an underlined time and an alarm switch. Tapping a
 * time expands that row: the adapter records it as active, the callback is told, and every row
 * below is slid down by the wheel picker height to make room. Tapping the same time again
 * collapses it. After the first load, setData only replaces the routine whose time is being
 * edited, identified by activeId.
 */
package com.dradetro.android.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.NotificationListCallback;
import com.dradetro.android.models.Routine;
import com.dradetro.android.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private static final String TAG = "NotificationAdapter";

    /**
     * -1 means no row is expanded. Otherwise it holds the adapter position of the row whose time
     * was tapped.
     */
    private int activePosition = -1;
    private NotificationListCallback callback;
    private int wheelTimePickerHeight;
    private int switchColor;
    private long activeId;
    private List<Routine> routines = new ArrayList<>();
    /**
     * ColorStateList uses the first state set that matches. The empty array matches any state, so
     * it supplies the colour whenever the switch is not both checked and enabled.
     */
    private final int[][] switchStates = new int[][]{
            new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, //checked
            new int[]{} //unchecked
    };

    public NotificationAdapter(NotificationListCallback callback) {
        this.callback = callback;
    }

    public void setWheelTimePickerHeight(int height) {
        wheelTimePickerHeight = height;
    }

    /**
     * The first non-empty list is copied in. After that, the list is only changed by swapping in
     * the routine that has an active id, so rows keep their positions while a picker is open.
     */
    public void setData(List<Routine> data) {
        if(routines.isEmpty()) {
            if(!data.isEmpty()) {
                routines.addAll(data);
                notifyDataSetChanged();
            }
        } else {
            if(activeId > 0) {
                updateDate(data);
            }
        }

    }

    /**
     * Finds the routine with activeId in the new data and puts it at the index of the equal
     * element in routines, according to Routine.equals. The change shows on the next bind.
     */
    private void updateDate(List<Routine> data) {
        for(Routine r : data) {
            if(r.getId() == activeId) {
                int index = routines.indexOf(r);
                routines.set(index, r);
                break;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        SwitchCompat switchCompat;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_notification_title);
            tvTime = itemView.findViewById(R.id.tv_notification_time);
            tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            switchCompat = itemView.findViewById(R.id.switch_notification);
            // switchColor must already be set here, which onCreateViewHolder does before
            // constructing the holder. The checked track takes that colour and every other state
            // is white.
            int[] switchThumbColor = new int[]{switchColor, Color.WHITE};
            DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(switchStates, switchThumbColor));
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public SwitchCompat getSwitchCompat() {
            return switchCompat;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        if (switchColor == 0) switchColor = parent.getContext().getResources().getColor(R.color.notification_switch_on);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // bind data to views
        final Routine routine = routines.get(position);
        holder.tvTitle.setText(routine.getTitleResId());
        holder.tvTime.setText(TimeUtil.getTimeString(routine.getReminderTime()));
        // The listener of the row's last binding must not take the restored state for a switch.
        holder.switchCompat.setOnCheckedChangeListener(null);
        holder.switchCompat.setChecked(routine.isAlarmActive());

        // Moves this row down when it lies below the expanded row and back to zero otherwise. This
        // runs on every bind, so a full rebind repositions all rows.
        switchEmptyView(position, holder);
        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                routine.setAlarmActive(isChecked);
                callback.onActiveStateChanged(routine, isChecked);
            }
        });
        holder.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already active row collapses it. A tap on any other row makes that
                // row active and remembers its id for later setData calls. notifyDataSetChanged
                // then rebinds every row so their offsets follow the new state.
                if(activePosition == position) {
                    activePosition = -1;
                    callback.onAllCollapsed();
                } else {
                    activeId = routine.getId();
                    activePosition = position;
                    callback.onNotificationTimeClick(holder,routine);
                }

                notifyDataSetChanged();


            }
        });
    }

    private void switchEmptyView(int position, ViewHolder holder) {
        // For example, with row 1 active, rows 2 and up slide down by wheelTimePickerHeight over
        // 300 ms, while rows 0 and 1 stay at 0.
        if (activePosition > -1 && position > activePosition)
            holder.itemView.animate()
                    .translationY(wheelTimePickerHeight)
                    .setDuration(300)
                    .start();
        else
            holder.itemView.animate()
                    .translationY(0)
                    .setDuration(300)
                    .start();
    }


    @Override
    public int getItemCount() {
        return routines == null ? 0 : routines.size();
    }

    /**
     * Returns the default type, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
