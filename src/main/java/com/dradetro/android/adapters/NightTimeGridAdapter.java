/*
 * Displays a week grid in a RecyclerView: positions 0 to 6 are weekday headers from a string
 * array, and later positions are night cells bound from NightTimeData. The list always begins with
 * seven placeholder entries so list indexes match adapter positions, and setData replaces only
 * what comes after them. Cell size is computed once from the parent's width so that seven columns
 * and their gaps fill a row. Tapping a night cell passes its data to the DiaryNotesCallback.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.DiaryNotesCallback;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NightTimeGridAdapter extends RecyclerView.Adapter<NightTimeGridAdapter.ViewHolder> {

    private static final String TAG = "NightTimeGridAdapter";

    private Context context;
    private final int NUMBER_OF_DAYS = 7;
    private DiaryNotesCallback callback;
    private String[] nameOfDays;
    private List<NightTimeData> nightTimeData;

    private static final int ITEM_TYPE_DAYS_NAME = 0;
    private static final int ITEM_TYPE_DAYS_NUMBER = 1;
    private int itemWidth;
    private int itemHeight;

    public NightTimeGridAdapter(Context context, DiaryNotesCallback callback) {
        nameOfDays = context.getResources().getStringArray(R.array.days_of_week);
        this.callback = callback;
        nightTimeData = new ArrayList<>();

        // Seven empty entries sit under the weekday headers. They are never bound as nights, but
        // they keep nightTimeData.get(position) aligned for positions 7 and up.
        for (int i = 0; i < NUMBER_OF_DAYS; i++) {
            nightTimeData.add(new NightTimeData());
        }
        notifyItemRangeInserted(0, NUMBER_OF_DAYS);
    }

    /**
     * Keeps the seven placeholders and replaces everything after them, then rebinds the whole
     * grid. With 7 placeholders and 14 nights stored, the 14 are dropped and the new list is
     * inserted at index 7. An empty list leaves only the headers.
     */
    public void setData(List<NightTimeData> data) {
        if (nightTimeData.size() >  7)
            nightTimeData.subList(NUMBER_OF_DAYS, nightTimeData.size()).clear(); // remove old data and keep days name

        nightTimeData.addAll(NUMBER_OF_DAYS, data); // add new data
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlLayout;
        TextView tvDiaryDay;
        ImageView ivTodayUnderline;
        ImageView ivNotes;
        ImageView ivDiaryIdle;
        ImageView ivTablet;
        ColorStateList defaultDayTextColors;

        ViewHolder(View itemView) {
            super(itemView);
            rlLayout = itemView.findViewById(R.id.rl_layout);
            tvDiaryDay = itemView.findViewById(R.id.tv_diary_day);
            ivTodayUnderline = itemView.findViewById(R.id.iv_today_underline);
            ivNotes = itemView.findViewById(R.id.iv_note);
            ivDiaryIdle = itemView.findViewById(R.id.iv_idle_x);
            ivTablet = itemView.findViewById(R.id.iv_tablet);
            defaultDayTextColors = tvDiaryDay.getTextColors();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float ratio;
        // Runs only for the first holder created. The context is cached, and item width and height
        // are fixed from the parent's measured width at that moment, so every later holder reuses
        // that size.
        if (context == null) {
            context = parent.getContext();
            TypedValue typedValue = new TypedValue();
            int parentWidth = parent.getMeasuredWidth();
            int itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.diary_spacing);
            context.getResources().getValue(R.dimen.diary_height_to_width_ratio, typedValue, true);
            // Seven columns need eight gaps. For a 1080 px parent with 10 px spacing, (1080 - 80)
            // / 7 = 142 px after integer division, and a ratio of 1.5 gives a height of 213 px.
            itemWidth = (parentWidth - (itemSpacing * (NUMBER_OF_DAYS + 1))) / NUMBER_OF_DAYS;
            ratio = typedValue.getFloat();
            itemHeight = Math.round(itemWidth * ratio);
        }
        View view;
        if (viewType == ITEM_TYPE_DAYS_NAME) {
            view =  LayoutInflater.from(context).inflate(R.layout.item_diary_days, parent, false);
        } else {
            view =  LayoutInflater.from(context).inflate(R.layout.item_night_numbers, parent, false);
        }

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes nameOfDays directly, so the array must hold at least seven names.
        if (getItemViewType(position) == ITEM_TYPE_DAYS_NAME) {
            holder.tvDiaryDay.setText(nameOfDays[position]);
        } else if (getItemViewType(position) == ITEM_TYPE_DAYS_NUMBER){
            final NightTimeData data = nightTimeData.get(position);
            holder.rlLayout.setBackgroundColor(data.getRatingColor());
            holder.tvDiaryDay.setText(TimeUtil.getDayNumber(data.getDateTimeInMillis()));
            // Every view is reset first because holders are recycled, and a previous night may
            // have left the text recoloured or hidden or left icons visible.
            holder.tvDiaryDay.setTextColor(holder.defaultDayTextColors);
            holder.tvDiaryDay.setVisibility(View.VISIBLE);
            holder.ivTodayUnderline.setVisibility(View.INVISIBLE);
            holder.ivNotes.setVisibility(View.INVISIBLE);
            holder.ivDiaryIdle.setVisibility(View.INVISIBLE);
            holder.ivTablet.setVisibility(View.INVISIBLE);

            // An unrecorded night gets the highlight and underline only when it is today. A
            // recorded active night shows its number in the active colour plus any notes or
            // medication icons. A recorded inactive night swaps its number for the idle icon.
            if (!data.isRecorded()) {
                if (data.isToday()) {
                    holder.tvDiaryDay.setTextColor(context.getResources().getColor(R.color.diary_day_text_today));
                    holder.ivTodayUnderline.setVisibility(View.VISIBLE);
                }

            } else {
                if (data.isActive()) {
                    holder.ivTodayUnderline.setVisibility(View.INVISIBLE);
                    holder.tvDiaryDay.setTextColor(context.getResources().getColor(R.color.diary_day_text_active));

                    if (data.isHasNotes())
                        holder.ivNotes.setVisibility(View.VISIBLE);

                    if (data.isHasMedication())
                        holder.ivTablet.setVisibility(View.VISIBLE);

                } else { // if inactive show the idle icon instead of the day number
                   holder.ivDiaryIdle.setVisibility(View.VISIBLE);
                   holder.tvDiaryDay.setVisibility(View.INVISIBLE);

                }
            }
            // The listener captures this bind's data, so a tap reports the night now shown. Header
            // cells get no listener.
            holder.rlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.openNotesForNight(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return nightTimeData == null ? 0 : nightTimeData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone, which is why setData keeps the seven placeholders in
        // front.
        if (position < NUMBER_OF_DAYS) {
            return ITEM_TYPE_DAYS_NAME;
        } else {
            return ITEM_TYPE_DAYS_NUMBER;
        }
    }
}
