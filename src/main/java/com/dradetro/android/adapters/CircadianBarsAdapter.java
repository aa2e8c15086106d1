/*
 * Shows one CircadianBar per SleepTimeData item, each drawn against a shared highest and lowest
 * hour, with a star overlay on items that have a streak. The item width must be set before holders
 * are created, because it is applied in onCreateViewHolder. playStreakAnimation sets a flag that
 * the next bind of position 0 consumes to play the star animation once.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradetro.android.R;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.views.CircadianBar;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements data adapter for CircadianBars
 */
public class CircadianBarsAdapter extends RecyclerView.Adapter<CircadianBarsAdapter.ViewHolder> {
    private static final String TAG = "CircadianBarsAdapter";

    private Context context;

    private List<SleepTimeData> sleepDataList;

    private int lowestHour, highestHour, itemWidth;

    private boolean isStartAnimation = false;

    public CircadianBarsAdapter() {
        sleepDataList = new ArrayList<>();
    }

    /**
     * An empty list is ignored, keeping the previous items and hour range. A non-empty list is
     * stored as given and all rows are rebound.
     */
    public void setData(List<SleepTimeData> dataList, int highestHour, int lowestHour) {
        if (!dataList.isEmpty()) {
            this.sleepDataList = dataList;
            this.highestHour = highestHour;
            this.lowestHour = lowestHour;
            notifyDataSetChanged();
        }
    }

    public List<SleepTimeData> getData() {
        return sleepDataList;
    }

    public SleepTimeData getDataByPosition(int position) {
        return sleepDataList.get(position);
    }

    /**
     * Returns up to seven items ending at and including currentPosition. Example: with 10 items,
     * position 8 gives indexes 2 to 8 and position 2 gives indexes 0 to 2. Lists of seven or fewer
     * items are returned whole, whatever the position. The returned sublist is a view backed by
     * the stored list.
     */
    public List<SleepTimeData> getLastData(int currentPosition) {
        if (sleepDataList.size() > 7) { //Restrict to at most seven items ending at the current position
            currentPosition = currentPosition + 1;
            int startIdx = currentPosition - 7;
            if (startIdx < 0) {
                startIdx = 0;
            }
            return sleepDataList.subList(startIdx, currentPosition);
        }
        return sleepDataList;
    }

    /**
     * Takes effect only for holders created afterwards, since the width is written into layout
     * params in onCreateViewHolder.
     */
    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void playStreakAnimation() {
        // Only item 0 is animated, and only if it has a streak. Rebinding that item lets
        // onBindViewHolder start the animation.
        if (getItemCount() > 0 && sleepDataList.get(0).getStreakStatus()) { //Animate the first item
            isStartAnimation = true;
            notifyItemChanged(0);
        }
    }

    @Override
    public CircadianBarsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_circadian_bar, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircadianBarsAdapter.ViewHolder holder, int position) {
        SleepTimeData itemData = sleepDataList.get(position);
        holder.circadianBar.drawBar(itemData, highestHour, lowestHour);
        // Streak items show the star set to frame 75. Position 0 plays the animation only when the
        // flag is set, and clearing the flag keeps later binds from replaying it.
        if (itemData.getStreakStatus()) {
            holder.lvStarStreak.setVisibility(View.VISIBLE);
            holder.lvStarStreak.setFrame(75);
            if (position == 0 && isStartAnimation) {
                holder.lvStarStreak.playAnimation();
                isStartAnimation = false;
            }
        } else {
            // INVISIBLE rather than GONE keeps the star's space in the layout.
            holder.lvStarStreak.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sleepDataList == null ? 0 : sleepDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircadianBar circadianBar;
        LottieAnimationView lvStarStreak;

        ViewHolder(View view) {
            super(view);
            circadianBar = view.findViewById(R.id.circadian_bar);
            lvStarStreak = view.findViewById(R.id.lv_star_streak);
        }
    }
}
