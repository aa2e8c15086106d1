/*
 * Lists the notes of one night, one row per SparseArray entry, in the array's ascending key order.
 * Key 0 is the user's own note, key 175 the medication note, and any other key a factor note whose
 * arrow shows whether the night's rating counts as good. setData copies the notes and rating
 * colour from a NightTimeData; binding and view types read entries by position through keyAt and
 * valueAt.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.models.NightTimeData;

public class DiaryNotesAdapter extends RecyclerView.Adapter<DiaryNotesAdapter.ViewHolder> {
    private static final String TAG = "DiaryNotesAdapter";
    /**
     * Starts empty, so the count is zero until setData supplies notes.
     */
    private SparseArray<String> notes = new SparseArray<>();
    private int ratingColor;
    private Context context;

    private static final int OWN_NOTE_TYPE = 0;
    private static final int FACTOR_NOTE_TYPE = 1;
    private static final int MEDICATION_NOTE_TYPE = 2;

    private NightTimeData nightTimeData;

    public DiaryNotesAdapter(){
    }

    public void setData(NightTimeData nightTimeData){
        this.nightTimeData = nightTimeData;

        // With no notes the rows are cleared and the previous count is reported as removed;
        // ratingColor keeps its old value.
        if(nightTimeData.getNotes()==null||nightTimeData.getNotes().size()==0){
            int notesSize = notes.size();
            notes.clear();
            notifyItemRangeRemoved(0,notesSize);
        }else{
            ratingColor = nightTimeData.getRatingColor();
            // The clone gives the adapter its own SparseArray, so later edits to the model's map
            // do not change rows without a notify call.
            notes = nightTimeData.getNotes().clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (context == null) {
            context = parent.getContext();
        }
        if(viewType == OWN_NOTE_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_diary_own_note, parent, false);
        }else{
            view= LayoutInflater.from(context).inflate(R.layout.item_diary_note, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        String title;
        // The own-note title is the first entry of the good_sleep_factors array, and its text is
        // the value stored under key 0.
        if(type == OWN_NOTE_TYPE) {
            title = context.getResources().getStringArray(R.array.good_sleep_factors)[0];
            holder.tvNoteTitle.setText(title);
            holder.tvOwnNote.setText(notes.get(0));
            holder.viewRatingColor.setBackgroundColor(ratingColor);
        }else{
            // valueAt reads by position, matching keyAt in getItemViewType.
            title = notes.valueAt(position);
            holder.tvNoteTitle.setText(title);
            holder.viewRatingColor.setBackgroundColor(ratingColor);
            if(type == FACTOR_NOTE_TYPE) {
                // The icon depends on the night's overall rating, not on the factor itself: rating
                // 0.6 gives the positive arrow, 0.5 the negative one.
                if(isGoodFactor(nightTimeData.getRating())) {
                    holder.ivNoteIcon.setImageResource(R.mipmap.positive_night_factor_arrow);
                }else{
                    holder.ivNoteIcon.setImageResource(R.mipmap.negative_night_factor_arrow);
                }
            }else if(type == MEDICATION_NOTE_TYPE){
                // Padding is in raw pixels, not dp.
                holder.ivNoteIcon.setPadding(10,0,10,0);
                holder.ivNoteIcon.setImageResource(R.mipmap.medication_factor_tablet);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout viewRatingColor;
        ImageView ivNoteIcon;
        TextView tvNoteTitle;
        TextView tvOwnNote;

        ViewHolder(View itemView) {
            super(itemView);
            viewRatingColor = itemView.findViewById(R.id.level_color);
            ivNoteIcon = itemView.findViewById(R.id.iv_note_icon);
            tvNoteTitle = itemView.findViewById(R.id.tv_note_title);
            tvOwnNote = itemView.findViewById(R.id.tv_own_note);
        }
    }

    @Override
    public int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // keyAt returns keys in ascending order, so rows follow key order.
        if(notes.keyAt(position)==0){
            return OWN_NOTE_TYPE;
        }else if(notes.keyAt(position)==175){
            // key of the medication note
            return MEDICATION_NOTE_TYPE;
        }
        return FACTOR_NOTE_TYPE;
    }

    /**
     * Strictly greater than 0.5; exactly 0.5 counts as not good.
     */
    private boolean isGoodFactor(float firstNightRateValue){
        return firstNightRateValue > 0.5f;
    }
}
