/*
 * Binds string values to wheel rows. setData swaps the values and redraws every row, and the row
 * count stays effectively unbounded while any value exists.
 */
package com.dradetro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;

/**
 * Wheel list that repeats its data without end: position p shows data[p % size]. WheelView wraps
 * the scroll back by one data cycle, so the values never run out in either direction.
 */
public class InfiniteWheelAdapter extends RecyclerView.Adapter<InfiniteWheelAdapter.ViewHolder> {
    private String[] data;
    /**
     * A color of 0 counts as unset, so rows keep the layout's text color.
     */
    private int textColor;

    public InfiniteWheelAdapter() {
    }

    public InfiniteWheelAdapter(String[] initialData) {
        this.data = initialData;
    }

    public void setData(String[] data) {
        this.data = data;

        notifyDataSetChanged();
    }

    public void setTextColor(int textColor){
        // No notify here, so rows already bound keep their old color until they are rebound.
        this.textColor = textColor;
    }

    public int getDataSize(){
        return this.data.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wheel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For example, with 24 values, position 50 shows data[2].
        holder.tvItemText.setText(data[position % data.length]);
        if(textColor != 0) holder.tvItemText.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        // A null or empty array gives no rows, so the modulo above never divides by zero.
        return data == null || data.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tv_item_text);
        }
    }
}
