/*
 * Feeds a grid sized for seven columns in which the first seven positions are fixed day-name
 * headers and every later position is one day cell built from a DaytimeData. The constructor fills
 * the list with seven placeholder entries so list indexes match adapter positions, and setData
 * replaces everything after them. The first onCreateViewHolder call caches the context and
 * computes one item size from the parent's measured width, which every later holder reuses.
 * Binding resets a cell's views before applying its today, active, completed or idle state,
 * because holders are recycled.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DaytimeGridAdapter extends RecyclerView.Adapter<DaytimeGridAdapter.ViewHolder> {
    private static final String TAG = "DaytimeGridAdapter";
    private String[] nameOfDays;
    private List<DaytimeData> daytimeData;
    private Context context;
    private int itemWidth,itemHeight;

    /**
     * Counts the header row and marks the index in daytimeData where real day entries begin.
     */
    private final int NUMBER_OF_DAYS = 7;
    private static final int ITEM_TYPE_DAYS_NAME = 0;
    private static final int ITEM_TYPE_DAYS_NUMBER = 1;

    public DaytimeGridAdapter(Context context) {
        // onBindViewHolder indexes this array with positions 0 to 6, so it needs at least seven
        // entries.
        this.nameOfDays = context.getResources().getStringArray(R.array.days_of_week);
        // Placeholder entries for the row of day names
        daytimeData = new ArrayList<>();
        for(int i=0;i<NUMBER_OF_DAYS;i++){
            daytimeData.add(new DaytimeData());
        }
        notifyItemRangeInserted(0, NUMBER_OF_DAYS);
    }

    public void setData(List<DaytimeData> dailyData){
        // Clears every entry past the placeholders so a repeat call replaces the days instead of
        // appending; with 7 placeholders plus 30 days, subList(7, 37) is cleared, leaving 7.
        if(daytimeData.size() > NUMBER_OF_DAYS) {
            daytimeData.subList(NUMBER_OF_DAYS,daytimeData.size()).clear();
        }
        // Inserting at index 7 puts the new days right after the headers, so day i lands at
        // adapter position 7 + i.
        daytimeData.addAll(NUMBER_OF_DAYS, dailyData);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // context also acts as a first-call flag: sizes are computed once, so a later change in
        // the parent's width is not picked up.
        if (context == null) {
            context = parent.getContext();
            TypedValue typedValue = new TypedValue();
            int parentWidth=parent.getMeasuredWidth();
            int spaceBetweenItems=context.getResources().getDimensionPixelSize(R.dimen.diary_spacing);
            context.getResources().getValue(R.dimen.diary_height_to_width_ratio,typedValue,true);
            // Eight gaps, one before each column and one after the last; width 1080 and spacing 10
            // give (1080 - 80) / 7 = 142 with integer division.
            itemWidth=(parentWidth-spaceBetweenItems*8)/7;
            // The dimension is read as a float ratio; a ratio of 1.2 turns 142 into 170.4, rounded
            // to 170.
            itemHeight=Math.round(itemWidth*typedValue.getFloat());
        }
        if(viewType == ITEM_TYPE_DAYS_NAME) {
            view = LayoutInflater.from(context).inflate(R.layout.item_diary_days, parent, false);
        }else {
            view= LayoutInflater.from(context).inflate(R.layout.item_diary_numbers, parent, false);
        }
        // The cast holds only when the RecyclerView's layout manager is a GridLayoutManager, which
        // generates params of this type.
        GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams)view.getLayoutParams();
        layoutParams.width=itemWidth;
        layoutParams.height=itemHeight;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(getItemViewType(position) == ITEM_TYPE_DAYS_NAME) {
            // Header positions 0 to 6 map straight onto the day-name array.
            holder.tvDiaryDay.setText(nameOfDays[position]);
        }else if(getItemViewType(position) == ITEM_TYPE_DAYS_NUMBER){
            //1. bg_color, days_number
            DaytimeData data = daytimeData.get(position);
            holder.rlLayout.setBackgroundColor(data.getRatingColor());
            holder.tvDiaryDay.setText(TimeUtil.getDayNumber(data.getDateTimeInMillis()));

            //2. today underline, star, idle X
            holder.tvDiaryDay.setTextColor(holder.defaultDayTextColors);
            // These resets, together with restoring the default text colours just above, clear the
            // underline, star, X or colour a recycled holder may still show for another day.
            holder.tvDiaryDay.setVisibility(View.VISIBLE);
            holder.ivTodayUnderline.setVisibility(View.INVISIBLE);
            holder.ivStar.setVisibility(View.INVISIBLE);
            holder.ivDiaryIdle.setVisibility(View.INVISIBLE);
            // A day with no record only gets the today highlight; other unrecorded days stay
            // plain.
            if(!data.isRecorded()){
                if(data.isToday()){
                    holder.tvDiaryDay.setTextColor(context.getResources().getColor(R.color.diary_day_text_today));
                    holder.ivTodayUnderline.setVisibility(View.VISIBLE);
                }
            }else{
                // A recorded active day gets the active colour and, if completed, the star; a
                // recorded inactive day hides its number and shows the X instead.
                if(data.isActive()){
                    holder.ivTodayUnderline.setVisibility(View.INVISIBLE);
                    holder.tvDiaryDay.setTextColor(context.getResources().getColor(R.color.diary_day_text_active));
                    if(data.isCompleted()){
                        holder.ivStar.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.ivDiaryIdle.setVisibility(View.VISIBLE);
                    holder.tvDiaryDay.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlLayout;
        ImageView ivTodayUnderline;
        TextView tvDiaryDay;
        ImageView ivDiaryIdle;
        ImageView ivStar;
        ColorStateList defaultDayTextColors;

        ViewHolder(View itemView) {
            super(itemView);
            rlLayout = itemView.findViewById(R.id.rl_layout);
            tvDiaryDay = itemView.findViewById(R.id.tv_diary_day);
            // Read here, before any bind changes it, so onBindViewHolder can restore the layout's
            // own text colours.
            defaultDayTextColors = tvDiaryDay.getTextColors();
            ivTodayUnderline = itemView.findViewById(R.id.iv_today_underline);
            ivStar = itemView.findViewById(R.id.iv_note);
            ivDiaryIdle = itemView.findViewById(R.id.iv_idle_x);
        }
    }

    @Override
    public int getItemCount() {
        // The total includes the seven header positions, so it is never below 7 once constructed.
        return daytimeData == null ? 0 : daytimeData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 6 are headers regardless of the data.
        if(position < NUMBER_OF_DAYS){
            return ITEM_TYPE_DAYS_NAME;
        }
        return ITEM_TYPE_DAYS_NUMBER;
    }
}
