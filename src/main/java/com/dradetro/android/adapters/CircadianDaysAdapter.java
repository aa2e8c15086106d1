/*
 * Shows an array of day labels, each a fixed-width text item in one shared text color. The width
 * and color setters do not rebind: width is applied when a holder is created and color on each
 * bind, so both should be set before setData.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;

/**
 * This class implements data adapter for CircadianDays
 */
public class CircadianDaysAdapter extends RecyclerView.Adapter<CircadianDaysAdapter.ViewHolder> {

    private static final String TAG = "CircadianDaysAdapter";

    private Context context;

    private String[] days;

    private int textColor, itemWidth;

    public CircadianDaysAdapter() {}

    public void setData(String[] days) {
        // The array is stored as given, and a null array gives zero items.
        this.days = days;
        notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    @Override
    public CircadianDaysAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_circadian_days, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Replaces the inflated width with the value from setItemWidth, which is 0 if it was never
        // set.
        params.width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircadianDaysAdapter.ViewHolder holder, int position) {
        holder.tvDay.setText(days[position]);
        holder.tvDay.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDay;

        ViewHolder(View view) {
            super(view);
            tvDay = view.findViewById(R.id.tv_circadian_days);
        }

    }
}
