/*
 * Binds a list of routines to RecyclerView rows, beginning with an empty placeholder row that asks
 * the callback to add routines when tapped. Each routine row is colored by its category, or
 * animated to completed or expired colors. It shows a bell for its alarm state and, for missed
 * routines outside categories 0 to 2, a yes/no question. The constructor registers this adapter
 * and its callback with RoutineListManager, and setData and setMissedData pass their lists to that
 * manager. Completing or expiring an item rebinds its row so the 400 ms color animation runs, then
 * removes the row 800 ms later on the main thread.
 */
package com.dradetro.android.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.RoutineListCallback;
import com.dradetro.android.models.Routine;
import com.dradetro.android.utils.InfoDialog;
import com.dradetro.android.utils.RoutineListManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoutineListAdapter extends RecyclerView.Adapter<RoutineListAdapter.ViewHolder> {
    private static final String TAG = "RoutineListAdapter";
    /**
     * Index 0 holds the placeholder Routine, so real routines start at index 1; getRoutines hands
     * out this same list object.
     */
    private List<Routine> routines;
    private Context context;
    private Resources resources;
    private RoutineListCallback callback;
    private static final int ANIM_DURATION = 400;
    /**
     * Set from outside through setAdapterBusy; while true, taps on routine cards and on the yes/no
     * answers do nothing, though a tap on the placeholder still calls addRoutine.
     */
    private boolean isAdapterBusy = false;

    public RoutineListAdapter(Context context, RoutineListCallback callback) {
        this.callback = callback;
        this.context = context;
        resources = context.getResources();

        // The shared manager receives this adapter and the callback here; setData and
        // setMissedData below give their lists to the manager rather than to this adapter's list.
        RoutineListManager.get().setAdapter(this);
        RoutineListManager.get().setCallback(callback);

        // Position 0 holds an empty placeholder item
        routines = new ArrayList<>();
        routines.add(0, new Routine());
        notifyItemInserted(0);
    }

    /**
     * Forwards the list and the alarm flag to RoutineListManager; nothing in this adapter changes
     * here.
     */
    public void setData(List<Routine> routines, boolean updateAlarm) {
        RoutineListManager.get().setData(routines, updateAlarm);
    }

    public void setMissedData(List<Routine> missedData, boolean updateAlarm) {
        RoutineListManager.get().setMissedData(missedData, updateAlarm);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
        } else if (viewType > -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routine, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return routines == null ? 0 : routines.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as -1 without reading the list, so the placeholder Routine's own
        // category never matters; other rows use their category as the view type, which the
        // category checks in onBindViewHolder and setItemStyle reuse.
        if (position > 0) {
            return routines.get(position).getCategory();
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The placeholder row is the room the smart bubble floats over; a tap on it adds routines.
        // Its holder fields were looked up in item_empty and are not touched.
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.addRoutine();
                }
            });
            return;
        }

        // Everything below assumes the item_routine layout, which onCreateViewHolder gives every
        // non-negative view type.
        final Routine routine = routines.get(position);
        final long id = routine.getId();

        holder.data = routine;
        holder.tvRoutineTime.setText(routine.getTimeText());
        holder.tvRoutineTitle.setText(routine.getTitleResId());
        holder.tvRoutineDesc.setText(routine.getDescResId());

        holder.cvRoutine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap needs the busy flag clear and the time check passed, and the time check
                // may show a dialog on the way. Categories 0, 1 and 2 then start the routine even
                // when missed. Every other category starts it only if not missed, because missed
                // ones are answered through the yes/no question instead.
                if (!isAdapterBusy() && satisfyTimeConstraint(routine.getReminderTime())) {
                    if (routine.getCategory() == 1 ||
                            routine.getCategory() == 2 ||
                            routine.getCategory() == 0) {
                        callback.doRoutine(id);
                    }
                    else if (routine.isRoutineMissed() == false) {
                        callback.doRoutine(id);
                    }
                }
            }
        });

        // Categories 0 to 2 show the white arrow and never the question; for the rest the arrow is
        // hidden and the question shown only when missed. Both branches rewrite the title, which
        // matters because a recycled holder may still show question text.
        if (getItemViewType(position) == 1 ||
            getItemViewType(position) == 2 ||
            getItemViewType(position) == 0) {
            holder.ivGotoRoutine.setVisibility(View.VISIBLE);
            holder.ivGotoRoutine.setImageResource(R.mipmap.goto_routine_white);
            hideMissedRoutineQuestion(holder, routine);
        } else {
            holder.ivGotoRoutine.setVisibility(View.INVISIBLE);
            if (routine.isRoutineMissed()) {
                showMissedRoutineQuestion(holder, routine);
            } else {
                hideMissedRoutineQuestion(holder, routine);
            }
        }

        // Completed is checked first, so a routine both completed and expired gets the check icon
        // and completed colors. Those two styles animate from the card's current colors, while
        // setItemStyle sets the category colors at once.
        if (routine.isCompleted()) {
            setCompletedIcon(holder);
            setCompletedItemStyle(holder);
        }
        else if (routine.isRoutineExpired()) {
            setExpiredItemStyle(holder);
        } else {
            setItemStyle(holder, getItemViewType(position));
        }

        if (routine.isAlarmActive()) {
            holder.ivRoutineBell.setImageResource(R.mipmap.bell_orange);
        } else {
            holder.ivRoutineBell.setImageResource(R.mipmap.bell_grey);
        }
    }

    // A routine may only be started within 30 minutes of its reminder time
    private boolean satisfyTimeConstraint(long reminderTime) {
        // reminderTime minus now must be at most 1,800,000 ms. A reminder 45 minutes ahead gives
        // 2,700,000, so the info dialog is shown and false returned; a reminder already past gives
        // a negative value and passes.
        long timePassed = reminderTime - System.currentTimeMillis();

        if(timePassed <= 30 * 60000) {
            return true;
        }else {
            InfoDialog.get().showInfoAlertDialog(context, context.getString(R.string.routine_on_time_title),
                    context.getString(R.string.routine_on_time_desc));
            return false;
        }
    }

    public List<Routine> getRoutines() {
        return routines;
    }

    /**
     * Index 1 is the first real routine because index 0 is the placeholder; returns null when only
     * the placeholder is left or the list is empty.
     */
    public Routine getTopRoutine() {
        if (routines.size() > 1) {
            return routines.get(1);
        }

        return null;
    }

    /**
     * Shows the yes/no answers and wires them to confirm the routine done or expired, both ignored
     * while busy, then replaces the title with the routine's question string, formatted with its
     * time text in the default locale.
     */
    private void showMissedRoutineQuestion(final ViewHolder holder, final Routine routine) {
        holder.tvDoneRoutineYes.setVisibility(View.VISIBLE);
        holder.tvDoneRoutineNo.setVisibility(View.VISIBLE);
        holder.tvDoneRoutineYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdapterBusy()) {
                    callback.onRoutineConfirmedDone(routine);
                }
            }
        });
        holder.tvDoneRoutineNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdapterBusy()) {
                    callback.onRoutineConfirmedExpired(routine);
                }
            }
        });

        String textQuestion = resources.getString(routine.getQuestionResId());
        holder.tvRoutineTitle.setText(String.format(Locale.getDefault(), textQuestion, routine.getTimeText()));
    }

    /**
     * Hides and unhooks both answers so a recycled row cannot send confirmations for a routine it
     * no longer shows, and restores the plain title.
     */
    private void hideMissedRoutineQuestion(final ViewHolder holder, final Routine routine) {
        holder.tvDoneRoutineYes.setVisibility(View.INVISIBLE);
        holder.tvDoneRoutineNo.setVisibility(View.INVISIBLE);
        holder.tvDoneRoutineYes.setOnClickListener(null);
        holder.tvDoneRoutineNo.setOnClickListener(null);

        holder.tvRoutineTitle.setText(routine.getTitleResId());
    }

    /**
     * Linear scan returning the first matching routine's category, or -1, the same value used for
     * the placeholder view type, when no id matches.
     */
    public int getItemCategoryById(long id) {
        for(Routine r : routines) {
            if(r.getId() == id) {
                return r.getCategory();
            }
        }

        return -1;
    }

    /**
     * notifyItemChanged rebinds the row; if the routine now reports expired and not completed,
     * that rebind runs setExpiredItemStyle's animation before removeCompletedItem drops the row
     * 800 ms later.
     */
    public void updateExpiredItem(final Routine routine) {
        final int index = routines.indexOf(routine);
        notifyItemChanged(index);

        removeCompletedItem(routine);
    }

    /**
     * Marks the first routine with this id completed and rebinds its row so onBindViewHolder shows
     * the check icon and completed animation, then schedules its removal. Returns that routine, or
     * null with nothing changed when no id matches.
     */
    public Routine updateCompletedItem(long id) {
        for(Routine routine : routines) {
            if(routine.getId() == id) {
                final int index = routines.indexOf(routine);
                routine.setCompleted(true);
                notifyItemChanged(index);

                removeCompletedItem(routine);

                return routine;
            }
        }

        return null;
    }

    /**
     * The 800 ms wait is twice ANIM_DURATION, so the 400 ms color change finishes before the row
     * goes. The routine is removed by identity on the main thread, and the notified index is its
     * position at the time of removal.
     */
    private void removeCompletedItem(final Routine routine) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int current = routines.indexOf(routine);
                // A negative index means the routine has already left the list, for example when
                // its removal was scheduled twice, so the later run does nothing.
                if (current >= 0) {
                    routines.remove(current);
                    notifyItemRemoved(current);
                }
            }
        }, 800);
    }

    /**
     * Animates the card background and four text colors from their current values to the completed
     * pair over ANIM_DURATION; all four text animations start from the title's current color, not
     * each view's own.
     */
    private void setCompletedItemStyle(ViewHolder holder) {
        final int bgColor = resources.getColor(R.color.routine_complete_bg);
        final int textColor = resources.getColor(R.color.routine_complete_text);
        final int bgColorOld = holder.cvRoutine.getCardBackgroundColor().getDefaultColor();
        final int textColorOld = holder.tvRoutineTitle.getTextColors().getDefaultColor();
        ObjectAnimator bgAnim = ObjectAnimator.ofObject(holder.cvRoutine,
                "cardBackgroundColor", new ArgbEvaluator(), bgColorOld, bgColor);
        bgAnim.setDuration(ANIM_DURATION);
        ObjectAnimator txtAnim = ObjectAnimator.ofObject(holder.tvRoutineTitle,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        txtAnim.setDuration(ANIM_DURATION);
        ObjectAnimator btnAnim1 = ObjectAnimator.ofObject(holder.tvRoutineDesc,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        btnAnim1.setDuration(ANIM_DURATION);
        ObjectAnimator btnAnim2 = ObjectAnimator.ofObject(holder.tvDoneRoutineYes,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        btnAnim2.setDuration(ANIM_DURATION);
        ObjectAnimator btnAnim3 = ObjectAnimator.ofObject(holder.tvDoneRoutineNo,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        btnAnim3.setDuration(ANIM_DURATION);
        bgAnim.start();
        txtAnim.start();
        btnAnim1.start();
        btnAnim2.start();
        btnAnim3.start();
    }

    /**
     * Same animation as setCompletedItemStyle, using the expired color pair.
     */
    private void setExpiredItemStyle(ViewHolder holder) {
        final int bgColor = resources.getColor(R.color.routine_expired_bg);
        final int textColor = resources.getColor(R.color.routine_expired_text);
        final int bgColorOld = holder.cvRoutine.getCardBackgroundColor().getDefaultColor();
        final int textColorOld = holder.tvRoutineTitle.getTextColors().getDefaultColor();
        ObjectAnimator bgAnim = ObjectAnimator.ofObject(holder.cvRoutine,
                "cardBackgroundColor", new ArgbEvaluator(), bgColorOld, bgColor);
        bgAnim.setDuration(ANIM_DURATION);
        ObjectAnimator txtAnim = ObjectAnimator.ofObject(holder.tvRoutineTitle,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        txtAnim.setDuration(ANIM_DURATION);
        ObjectAnimator btnAnim1 = ObjectAnimator.ofObject(holder.tvRoutineDesc,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        btnAnim1.setDuration(ANIM_DURATION);
        ObjectAnimator btnAnim2 = ObjectAnimator.ofObject(holder.tvDoneRoutineYes,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        btnAnim2.setDuration(ANIM_DURATION);
        ObjectAnimator btnAnim3 = ObjectAnimator.ofObject(holder.tvDoneRoutineNo,
                "textColor", new ArgbEvaluator(), textColorOld, textColor);
        btnAnim3.setDuration(ANIM_DURATION);
        bgAnim.start();
        txtAnim.start();
        btnAnim1.start();
        btnAnim2.start();
        btnAnim3.start();
    }

    /**
     * Resets the alpha and drops the MULTIPLY filter that setItemStyle puts on this icon, so the
     * check image is drawn in its own colors.
     */
    private void setCompletedIcon(ViewHolder holder) {
        holder.ivGotoRoutine.setAlpha(1f);
        holder.ivGotoRoutine.clearColorFilter();
        holder.ivGotoRoutine.setImageDrawable(context.getDrawable(
                R.mipmap.routine_check));
    }

    /**
     * Looks up the row's views once per inflated view so binding needs no further lookups; data is
     * set to the bound routine in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        Routine data;
        CardView cvRoutine;
        TextView tvRoutineTime;
        TextView tvRoutineTitle;
        TextView tvRoutineDesc;
        ImageView ivGotoRoutine;
        ImageView ivRoutineBell;
        TextView tvDoneRoutineYes;
        TextView tvDoneRoutineNo;

        ViewHolder(View itemView) {
            super(itemView);
            cvRoutine = itemView.findViewById(R.id.cv_routine);
            tvRoutineTime = itemView.findViewById(R.id.tv_routine_time);
            tvRoutineTitle = itemView.findViewById(R.id.tv_routine_title);
            tvRoutineDesc = itemView.findViewById(R.id.tv_routine_desc);
            ivGotoRoutine = itemView.findViewById(R.id.iv_goto_routine);
            ivRoutineBell = itemView.findViewById(R.id.iv_routine_bell);
            tvDoneRoutineYes = itemView.findViewById(R.id.tv_yes);
            tvDoneRoutineNo = itemView.findViewById(R.id.tv_no);
        }
    }

    public boolean isAdapterBusy() {
        return isAdapterBusy;
    }

    public void setAdapterBusy(boolean busy) {
        isAdapterBusy = busy;
    }

    /**
     * Sets category colors at once with no animation; categories 12 and 13 share the regularity
     * pair. The text color also tints the arrow icon through a MULTIPLY filter, which
     * setCompletedIcon later clears.
     */
    private void setItemStyle(ViewHolder holder, int category) {
        int bgColor = 0;
        int txtColor = 0;

        switch (category) {
            case 0:
                bgColor = resources.getColor(R.color.bg_card_fill_sleep_time);
                txtColor = resources.getColor(R.color.text_card_fill_sleep_time);
                break;
            case 1:
                bgColor = resources.getColor(R.color.bg_card_rate_sleep);
                txtColor = resources.getColor(R.color.text_card_rate_sleep);
                break;
            case 2:
                bgColor = resources.getColor(R.color.bg_card_rate_day);
                txtColor = resources.getColor(R.color.text_card_rate_day);
                break;
            case 3:
                bgColor = resources.getColor(R.color.bg_card_bedroom);
                txtColor = resources.getColor(R.color.text_card_bedroom);
                break;
            case 4:
                bgColor = resources.getColor(R.color.bg_card_caffeine);
                txtColor = resources.getColor(R.color.text_card_caffeine);
                break;
            case 5:
                bgColor = resources.getColor(R.color.bg_card_alcohol);
                txtColor = resources.getColor(R.color.text_card_alcohol);
                break;
            case 6:
                bgColor = resources.getColor(R.color.bg_card_activity);
                txtColor = resources.getColor(R.color.text_card_activity);
                break;
            case 7:
                bgColor = resources.getColor(R.color.bg_card_daylight);
                txtColor = resources.getColor(R.color.text_card_daylight);
                break;
            case 8:
                bgColor = resources.getColor(R.color.bg_card_relax);
                txtColor = resources.getColor(R.color.text_card_relax);
                break;
            case 9:
                bgColor = resources.getColor(R.color.bg_card_night_routine);
                txtColor = resources.getColor(R.color.text_card_night_routine);
                break;
            case 10:
                bgColor = resources.getColor(R.color.bg_card_sex_and_sleep);
                txtColor = resources.getColor(R.color.text_card_sex_and_sleep);
                break;
            case 11:
                bgColor = resources.getColor(R.color.bg_card_cannot_sleep);
                txtColor = resources.getColor(R.color.text_card_cannot_sleep);
                break;
            case 12:
                bgColor = resources.getColor(R.color.bg_card_regularity);
                txtColor = resources.getColor(R.color.text_card_regularity);
                break;
            case 13:
                bgColor = resources.getColor(R.color.bg_card_regularity);
                txtColor = resources.getColor(R.color.text_card_regularity);
                break;
        }

        holder.cvRoutine.setCardBackgroundColor(bgColor);
        holder.tvRoutineTitle.setTextColor(txtColor);
        holder.tvRoutineDesc.setTextColor(txtColor);
        holder.tvDoneRoutineYes.setTextColor(txtColor);
        holder.tvDoneRoutineNo.setTextColor(txtColor);
        holder.ivGotoRoutine.setColorFilter(txtColor, PorterDuff.Mode.MULTIPLY);
    }
}
