/*
 * Feeds a scrolling wheel of text entries, padding the list with invisible items at both ends so
 * that the first and last real entries can reach the middle. Medication style aligns entries to
 * the start and shrinks the tail of every entry after the first, while the other style aligns them
 * to the end. The style and spacing must be set before holders are created and bound, because
 * gravity is read at creation and the padding affects every index.
 */
package com.dradetro.android.adapters;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;

public class MedicationWheelAdapter extends RecyclerView.Adapter<MedicationWheelAdapter.ViewHolder> {

    private static final String TAG = "WheelAdapter";

    /**
     * Stays null after the no-argument constructor until setData runs; getItemCount reports zero
     * while it is null.
     */
    private String[] data;
    private int chemicalTextSize;
    private boolean isMedicationStyle;
    private int contentGravity;
    /**
     * The number of blank padding items on each side of the real entries.
     */
    private int edgeItemAmount;
    private int textColor;

    public MedicationWheelAdapter() { }

    public MedicationWheelAdapter(String[] data) {
        this.data = data;
    }

    public void setData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; a value of 0 means onBindViewHolder keeps the colour from the
     * layout.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getDataSize() {
        return data.length;
    }

    /**
     * Integer half of the spacing; for example, a spacing of 5 gives 2 blank items per side.
     */
    public void setSpacingComponent(int selfSpacing) {
        this.edgeItemAmount = selfSpacing / 2;
    }

    /**
     * Gravity is applied only in onCreateViewHolder, so holders that already exist keep their
     * earlier alignment.
     */
    public void setWheelStyle(boolean isMedicationStyle) {
        this.isMedicationStyle = isMedicationStyle;
        if (isMedicationStyle) {
            this.contentGravity = Gravity.START;
        } else {
            this.contentGravity = Gravity.END;
        }
    }

    @NonNull
    @Override
    public MedicationWheelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root view must be a TextView for this cast.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wheel_medication, parent, false);
        ((TextView) view).setGravity(contentGravity);
        chemicalTextSize = parent.getResources().getDimensionPixelSize(R.dimen.tiny_text_size);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationWheelAdapter.ViewHolder holder, int position) {
        int dataIndex = getDataIndex(position);
        // Padding items stay invisible rather than gone, so they still take up their space in the
        // wheel.
        if (dataIndex == -1) {
            holder.tvItemText.setVisibility(View.INVISIBLE);
            return;
        }

        holder.tvItemText.setVisibility(View.VISIBLE);
        String data = this.data[dataIndex];
        holder.tvItemText.setText(data);

        // The entry at index 0 is never resized. For the others, the span runs from two characters
        // before the last space to the end: for "Abc 10 mg" the last space is at 6, so the span
        // covers "10 mg". Each such entry therefore needs a space at index 2 or later.
        if (isMedicationStyle && dataIndex > 0) {
            int startIndex = data.lastIndexOf(' ') - 2;
            SpannableString spannableData = new SpannableString(data);
            spannableData.setSpan(
                    new AbsoluteSizeSpan(chemicalTextSize), startIndex, data.length(), 0);
            holder.tvItemText.setText(spannableData);
        } else {
            holder.tvItemText.setText(data);
        }

        if (textColor != 0) {
            holder.tvItemText.setTextColor(textColor);
        }
    }

    private int getDataIndex(int position) {
        // With 2 padding items and 3 entries, positions 0 and 1 and positions 5 and 6 return -1,
        // while positions 2 to 4 map to entries 0 to 2.
        if (position < edgeItemAmount || position >= (data.length + edgeItemAmount)) {
            return -1;
        } else {
            return position - edgeItemAmount;
        }
    }

    @Override
    public int getItemCount() {
        // The real entries plus the padding on both sides, for example 3 + 2 × 2 = 7.
        return data == null ? 0 : (data.length + edgeItemAmount * 2);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemText = itemView.findViewById(R.id.tv_item_text);
        }
    }
}
