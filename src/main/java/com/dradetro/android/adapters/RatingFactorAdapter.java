/*
 * Lists rating factors as toggleable rows tinted by the given rating colour. Selection is kept in
 * a boolean array parallel to the factor strings and is flipped on tap and reported to the
 * callback. Only the first row shows an icon.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.RatingFactorCallback;

public class RatingFactorAdapter extends RecyclerView.Adapter<RatingFactorAdapter.ViewHolder> {

    private static final String TAG = "NotificationAdapter";

    private String[] factors;
    private RatingFactorCallback callback;
    /**
     * Indexed like factors and starts all false. Its length is fixed from the array passed to the
     * constructor.
     */
    private boolean[] isSelected;
    private int ratingColor;
    private Context context;

    public RatingFactorAdapter(String[] data, RatingFactorCallback callback, int ratingColor) {
        factors = data;
        this.callback = callback;
        isSelected = new boolean[data.length];
        this.ratingColor = ratingColor;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        TextView tvTitle;
        ImageView ivIcon;

        ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.cl_layout);
            tvTitle = view.findViewById(R.id.tv_note_title);
            ivIcon = view.findViewById(R.id.iv_icon);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_note_factor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        holder.tvTitle.setText(factors[position]);
        // Only row 0 receives the icon image, and other rows hide theirs.
        if (position == 0)
            holder.ivIcon.setImageResource(R.mipmap.goto_routine_white);
        else
            holder.ivIcon.setVisibility(View.INVISIBLE);

        // A selected row shows its text in the rating colour on a white overlay. An unselected row
        // shows white text on a transparent background.
        if (isSelected[position]) {
            holder.tvTitle.setTextColor(ratingColor);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.overlay_white));
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callback runs, so the callback receives the new
                // state. This method does not rebind the row, so the colours show the new state on
                // its next bind.
                boolean active = isSelected[position];
                isSelected[position] = !active;
                callback.onFactorClicked(position, isSelected[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return factors == null ? 0 : factors.length;
    }
}
