/*
 * Backs a wheel-style picker: the data strings are padded at both ends with invisible rows so the
 * first and last real values can scroll to the middle. setSpacingComponent sets the padding from
 * the number of visible rows, and both getItemCount and getDataIndex depend on it, so it has to be
 * set before the list lays out. An optional text colour is applied to every visible row.
 */
package com.dradetro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;

public class FiniteWheelAdapter extends RecyclerView.Adapter<FiniteWheelAdapter.ViewHolder> {
    private static final String TAG = "WheelAdapter";
    private String[] data;
    /**
     * Number of blank rows on each side of the real data.
     */
    private int edgeItemAmount;
    private int textColor;

    public FiniteWheelAdapter() {
    }

    public FiniteWheelAdapter(String[] initialData) {
        this.data = initialData;
    }

    public void setData(String[] data) {
        this.data = data;

        notifyDataSetChanged();
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    public int getDataSize(){
        // Requires data to be set; the no-argument constructor leaves it null.
        return this.data.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wheel, parent, false);
        return new ViewHolder(view);
    }

    public void setSpacingComponent(int visibleAmount){
        // Five visible rows give 2 blanks per side; four give 2 as well, because of integer
        // division.
        edgeItemAmount = visibleAmount/2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int pos = getDataIndex(position);
        if(pos == -1){
            holder.tvItemText.setVisibility(View.INVISIBLE);
            return;
        }
        holder.tvItemText.setVisibility(View.VISIBLE);
        holder.tvItemText.setText(data[pos]);
        // 0 means no colour was set, so the layout's own text colour stays; a colour value of 0
        // cannot be applied.
        if(textColor != 0) holder.tvItemText.setTextColor(textColor);
    }

    private int getDataIndex(int position){
        // With edgeItemAmount 2 and 3 strings, positions 0, 1, 5 and 6 are blank and positions 2
        // to 4 map to indexes 0 to 2.
        if(position < edgeItemAmount || position >= edgeItemAmount + data.length){
            return -1;
        }

        return position-edgeItemAmount;
    }

    @Override
    public int getItemCount() {
        // Same example: 3 strings plus 2 blanks on each side gives 7 rows.
        return data == null ? 0 : data.length+edgeItemAmount*2;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tv_item_text);
        }
    }
}
