/*
 * Shows one check icon per routine, tinted by the routine's status, and after each data change
 * reports to the callback whether all routines are completed and whether any was missed. The
 * adapter keeps the given list itself rather than a copy. An empty list clears the current items
 * with a removal notification instead of swapping lists.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.RoutineListCallback;
import com.dradetro.android.models.Routine;

import java.util.ArrayList;
import java.util.List;

public class RoutineCompletionAdapter extends RecyclerView.Adapter<RoutineCompletionAdapter.ViewHolder> {

    private static final String TAG = "RoutineCompletionAdapter";

    private List<Routine> tasks = new ArrayList<>();
    private RoutineListCallback callback;
    private Context context;

    public RoutineCompletionAdapter(RoutineListCallback callback) {
        this.callback = callback;
    }

    /**
     * Both status callbacks run after every call, including an empty one, so the listener always
     * receives fresh values. With an empty list, both report false.
     */
    public void setData(List<Routine> taskList) {
        if (taskList.size() == 0){
            resetAdapterData();
        } else {
            // The caller's list is now shared. A later empty setData clears this same list object.
            tasks = taskList;
            notifyDataSetChanged();
        }
        callback.onRoutineCompletion(getCompletionStatus());
        callback.onRoutineMissed(getMissedStatus());
    }

    private void resetAdapterData() {
        // The count is captured before clearing so that the removal range covers every old row. If
        // there are no rows, nothing is notified.
        int itemCount = tasks.size();
        if (itemCount > 0) {
            tasks.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCheckTask;

        ViewHolder(View view) {
            super(view);
            ivCheckTask = view.findViewById(R.id.iv_check);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_completion_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Resources res = context.getResources();
        Routine task = tasks.get(position);

        // Checks run in order, so the first match wins: completed is green, then expired is red,
        // then missed is yellow, and anything else is grey. A routine that is both expired and
        // missed therefore shows red. MULTIPLY tints the icon's own colours.
        if (task.isCompleted()) {
            int greenColor = res.getColor(R.color.routine_check_green);
            holder.ivCheckTask.setColorFilter(greenColor, PorterDuff.Mode.MULTIPLY);

        } else if (task.isRoutineExpired()) {
            int redColor = res.getColor(R.color.routine_check_red);
            holder.ivCheckTask.setColorFilter(redColor, PorterDuff.Mode.MULTIPLY);

        } else if (task.isRoutineMissed()) {
            int yellowColor = res.getColor(R.color.routine_check_yellow);
            holder.ivCheckTask.setColorFilter(yellowColor, PorterDuff.Mode.MULTIPLY);

        } else {
            int greyColor = res.getColor(R.color.routine_check_grey);
            holder.ivCheckTask.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }
    // returns true if at least one of the routines was missed
    private boolean getMissedStatus() {
        if (tasks.isEmpty()) return false;

        for (Routine task : tasks) {
            if (task.isRoutineMissed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when there is at least one routine and every routine is completed. For example,
     * three routines with one unfinished return false.
     */
    public boolean getCompletionStatus() {
        if (tasks.isEmpty()) return false;

        for (Routine task : tasks) {
            if (!task.isCompleted())
                return false;
        }

        return true;
    }
}
