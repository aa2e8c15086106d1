/*
 * Lists daily analysis formats as colored cards, with two intro rows that start videos. setData
 * copies the formats and inserts blank entries at positions 0 and 4, which getItemViewType reports
 * as TYPE_INTRO. Every other row uses its format's category as its view type, and that category
 * picks the card layout and, in setItemStyle, the card's colors. Card clicks go to the
 * AddRoutineCallback: a format whose category is not in scheduledCategories is offered for adding,
 * and one that is gets removed. setShadowMode dims and disables every row except those of one
 * guide step, and this is applied first in every bind.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.AddRoutineCallback;
import com.dradetro.android.models.RoutineFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows list of daily analysis options
 */
public class ChooseRoutineListAdapter extends RecyclerView.Adapter<ChooseRoutineListAdapter.ViewHolder> {

    private static final String TAG = "ChooserListAdapter";

    /**
     * Negative so that onCreateViewHolder, which treats any view type of 0 or more as a card,
     * inflates the intro layout for it.
     */
    private static final int TYPE_INTRO = -1;

    private static final int VIDEO_POSITION_1 = 0;

    /**
     * An index in the final list, counted after the first intro row is inserted at 0, so three
     * formats sit between the two intro rows.
     */
    private static final int VIDEO_POSITION_2 = 4;

    /**
     * List of user's scheduled daily analysis; empty until the database delivers it, which may
     * come after the formats.
     */
    private List<Integer> scheduledCategories = new ArrayList<>();

    private List<RoutineFormat> routineFormats;

    private Context context;

    private Resources resources;

    private AddRoutineCallback callback;

    /**
     * Controls which items are highlighted.
     * <br>$shadowMode == -2 by default, items are left as they are.
     * <br>$shadowMode == -1 shows every item enabled.
     * <br>$shadowMode > 0 highlights only the positions of that step and dims the rest.
     */
    private int shadowMode = -2;

    public ChooseRoutineListAdapter(AddRoutineCallback callback) {
        this.callback = callback;
        routineFormats = new ArrayList<>();
    }

    /**
     * Needs at least three formats: after the insert at 0 the list must hold four items for the
     * insert at index 4 to succeed. Example: formats A, B, C, D become intro, A, B, C, intro, D.
     */
    public void setData(List<RoutineFormat> routineFormats) {
        this.routineFormats.clear();
        this.routineFormats.addAll(routineFormats);
        this.routineFormats.add(0, new RoutineFormat()); //Add video instruction
        this.routineFormats.add(VIDEO_POSITION_2, new RoutineFormat());//Add video quickguide
        notifyDataSetChanged();
    }

    /**
     * Binding and clicks call contains on this list; until it is set they see no category as
     * scheduled, and setting it rebinds every card.
     */
    public void setScheduledCategories(List<Integer> userRoutines) {
        this.scheduledCategories = userRoutines;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isNote;
        View view;
        // The context and resources are taken from the first parent only once and reused in every
        // later bind.
        if (context == null) {
            context = parent.getContext();
            resources = context.getResources();
        }
        // Category view types select the card layout. The holder flag true looks up the card
        // views, and false looks up only the intro text.
        if (viewType >= 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_routine, parent, false);
            isNote = true;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_routine_intro, parent, false);
            isNote = false;
        }
        return new ViewHolder(view, isNote);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Shadow state is applied before the intro check, so intro rows are dimmed or enabled
        // along with the cards.
        filterShadowMode(holder, position);

        final int itemViewType = getItemViewType(position);
        // Intro rows bind only their bold text and a click that passes the row position, 0 or 4,
        // to onVideoItemClicked. The blank format stored at that index is never read.
        if (itemViewType == TYPE_INTRO) {
            if (position == VIDEO_POSITION_1) {
                holder.tvIntroBold.setText(resources.getString(R.string.def_routine_choose_intro_bold_1) + " ");
            } else {
                holder.tvIntroBold.setText(resources.getString(R.string.def_routine_choose_intro_bold_2) + " ");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onVideoItemClicked(position);
                }
            });
            return;
        }
        final RoutineFormat format = routineFormats.get(position);
        final int category = format.getCategory();
        holder.tvRoutineTitle.setText(format.getTitleResId());
        setCanAddIcon(holder, format.isCanAdd());
        // Only addable formats show their scheduled state. A scheduled one is faded to 0.3 alpha
        // with its add icon turned 45 degrees. An unscheduled one is reset to full alpha and no
        // rotation, so a recycled card does not keep the previous row's look.
        if (format.isCanAdd()) {
            if (scheduledCategories.contains(format.getCategory())) {
                holder.cvRoutine.setAlpha(0.3f);
                holder.ivAddRoutine.setImageResource(R.mipmap.add_routine_white);
                holder.ivAddRoutine.setRotation(45f);
            } else {
                holder.cvRoutine.setAlpha(1f);
                holder.ivAddRoutine.setImageResource(R.mipmap.add_routine_white);
                holder.ivAddRoutine.setRotation(0f);
            }
        }
        setItemStyle(holder, itemViewType);

        // The listener reads scheduledCategories when clicked, not when bound, so it follows a
        // list set later. It acts on every card, whether or not the format can be added.
        holder.cvRoutine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!scheduledCategories.contains(category)) { //If not exist then to AddRoutine
                    callback.onRoutineFormatClick(format);
                } else { //If exist then remove it
                    callback.removeExistingRoutine(category);
                }
            }
        });
    }

    private void filterShadowMode(ViewHolder holder, int position) {
        // At -1 every row is restored to full alpha and enabled. At -2, or any other value of 0 or
        // below, nothing is touched, so rows keep the state left by their last bind.
        if (shadowMode == -1) {
            holder.itemView.setAlpha(1f);
            // Intro holders have no card view, so the row itself is enabled or disabled instead.
            if (holder.cvRoutine != null) {
                holder.cvRoutine.setEnabled(true);
            } else {
                holder.itemView.setEnabled(true);
            }
        } else if (shadowMode > 0) {
            // Step 1 highlights position 0, step 2 position 1, and step 3 positions 2 and 3; any
            // step above 3 falls back to position 0. Example: shadowMode 3 leaves rows 2 and 3 at
            // full alpha and dims the rest to 0.3.
            int postition1, postition2;
            switch (shadowMode){
                case 1 : postition1 = postition2 = shadowMode-1; break;
                case 2 : postition1 = postition2 = shadowMode-1; break;
                case 3 : postition1 = 2; postition2 = 3; break;
                default: postition1 = 0; postition2 = 0;
            }
            if (position == postition1 || position == postition2) {
                holder.itemView.setAlpha(1f);
                if (holder.cvRoutine != null) {
                    holder.cvRoutine.setEnabled(true);
                } else {
                    holder.itemView.setEnabled(true);
                }
            } else {
                holder.itemView.setAlpha(0.3f);
                if (holder.cvRoutine != null) {
                    holder.cvRoutine.setEnabled(false);
                } else {
                    holder.itemView.setEnabled(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return routineFormats == null ? 0 : routineFormats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The literals 0 and 4 match VIDEO_POSITION_1 and VIDEO_POSITION_2. For other rows the
        // format's category is the view type, so RecyclerView reuses holders only between rows of
        // the same category.
        return position == 0 || position == 4 ? TYPE_INTRO : routineFormats.get(position).getCategory();
    }

    /**
     * Rebinds all rows so the new mode reaches every visible one.
     */
    public void setShadowMode(int shadowMode) {
        this.shadowMode = shadowMode;
        notifyDataSetChanged();
    }

    /**
     * Adjust icon on item based on whether it is Routine that can be added or not
     */
    private void setCanAddIcon(ViewHolder holder, boolean canAdd) {
        // Non-addable formats get the note image, while addable ones get the add image in
        // onBindViewHolder.
        if (!canAdd) {
            holder.ivAddRoutine.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.note_routine_white));
        }
    }

    /**
     * Adjust item colour based on category
     */
    private void setItemStyle(ViewHolder holder, int viewType) {
        // Both colors start at 0, so a category outside 0 to 13 gets a background and text color
        // of 0, which as an ARGB value is fully transparent.
        int bg = 0, text = 0;
        switch (viewType) {
            case 0:
                bg = resources.getColor(R.color.bg_card_fill_sleep_time);
                text = resources.getColor(R.color.text_card_fill_sleep_time);
                break;
            case 1:
                bg = resources.getColor(R.color.bg_card_rate_sleep);
                text = resources.getColor(R.color.text_card_rate_sleep);
                break;
            case 2:
                bg = resources.getColor(R.color.bg_card_rate_day);
                text = resources.getColor(R.color.text_card_rate_day);
                break;
            case 3:
                bg = resources.getColor(R.color.bg_card_bedroom);
                text = resources.getColor(R.color.text_card_bedroom);
                break;
            case 4:
                bg = resources.getColor(R.color.bg_card_caffeine);
                text = resources.getColor(R.color.text_card_caffeine);
                break;
            case 5:
                bg = resources.getColor(R.color.bg_card_alcohol);
                text = resources.getColor(R.color.text_card_alcohol);
                break;
            case 6:
                bg = resources.getColor(R.color.bg_card_activity);
                text = resources.getColor(R.color.text_card_activity);
                break;
            case 7:
                bg = resources.getColor(R.color.bg_card_daylight);
                text = resources.getColor(R.color.text_card_daylight);
                break;
            case 8:
                bg = resources.getColor(R.color.bg_card_relax);
                text = resources.getColor(R.color.text_card_relax);
                break;
            case 9:
                bg = resources.getColor(R.color.bg_card_night_routine);
                text = resources.getColor(R.color.text_card_night_routine);
                break;
            case 10:
                bg = resources.getColor(R.color.bg_card_sex_and_sleep);
                text = resources.getColor(R.color.text_card_sex_and_sleep);
                break;
            case 11:
                bg = resources.getColor(R.color.bg_card_cannot_sleep);
                text = resources.getColor(R.color.text_card_cannot_sleep);
                break;
            case 12:
                bg = resources.getColor(R.color.bg_card_regularity);
                text = resources.getColor(R.color.text_card_regularity);
                break;
            case 13:
                bg = resources.getColor(R.color.bg_card_regularity);
                text = resources.getColor(R.color.text_card_regularity);
                break;
        }
        holder.cvRoutine.setCardBackgroundColor(bg);
        holder.tvRoutineTitle.setTextColor(text);
        holder.tvRoutineDesc.setTextColor(text);
        // The icon's pixels are multiplied by the text color, tinting the icon to match the text.
        holder.ivAddRoutine.setColorFilter(text, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Card holders leave tvIntroBold null and intro holders leave the card fields null, so callers
     * must know which kind of holder they have before using these fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cvRoutine;
        public TextView tvRoutineTitle, tvRoutineDesc, tvIntroBold;
        public ImageView ivAddRoutine;

        public ViewHolder(View view, boolean isNote) {
            super(view);
            if (isNote) {
                cvRoutine = view.findViewById(R.id.cv_routine);
                tvRoutineTitle = view.findViewById(R.id.tv_routine_title);
                tvRoutineDesc = view.findViewById(R.id.tv_routine_desc);
                ivAddRoutine = view.findViewById(R.id.iv_add_routine);
            } else {
                tvIntroBold = view.findViewById(R.id.tv_routine_intro_bold);
            }
        }
    }
}
