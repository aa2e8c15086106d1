/*
 * Shows a fixed list of profile fields, with titles supplied by the caller and values read from a
 * UserData. Tapping a value makes its row active, tells the callback which position and view were
 * chosen, and slides the rows below down by the wheel picker height. Tapping it again collapses
 * the row. Nothing is shown until setUserData supplies data.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.ProfileListCallback;
import com.dradetro.android.models.UserData;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    private static final String TAG = "IsiTestChoiceAdapter";
    private ProfileListCallback callback;
    private String[] title;
    private UserData userData;
    private int wheelTimePickerHeight;
    private int activePosition = -1;
    private Context context;

    public ProfileAdapter(String[] title, ProfileListCallback callback) {
        this.title = title;
        this.callback = callback;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
        notifyDataSetChanged();
    }

    public void setWheelTimePickerHeight(int height) {
        wheelTimePickerHeight = height;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProfileTitle;
        TextView tvProfileData;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProfileTitle = itemView.findViewById(R.id.tv_profile_name);
            tvProfileData = itemView.findViewById(R.id.tv_profile_data);
            tvProfileData.setPaintFlags(tvProfileData.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvProfileTitle.setText(title[position]);

        // Positions 0 to 3 map to gender, height, weight and birthday. The title array decides how
        // many rows exist, and rows beyond index 3 keep whatever value text the recycled view last
        // had.
        if (position == 0) {
            holder.tvProfileData.setText(userData.getGender());

        } else if (position == 1) {
            holder.tvProfileData.setText(userData.getHeight());

        } else if (position == 2) {
            holder.tvProfileData.setText(userData.getWeight());

        } else if (position == 3) {
            holder.tvProfileData.setText(userData.getBirthday());
        }

        // switch and animate to empty view if item is active
        switchEmptyView(position, holder);

        holder.tvProfileData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // don't allow clicks for position 3
                if (position == 3) {
                    return;
                }

                // Works like a toggle. The second tap on the active row resets it to -1 and
                // reports a collapse, while a tap on another row moves the active mark there. The
                // full rebind then re-runs switchEmptyView on every row.
                if (activePosition == position) {
                    activePosition = -1;
                    callback.onAllCollapsed();
                } else {
                    activePosition = position;
                    callback.onProfileItemClick(position, holder.itemView);
                }
                notifyDataSetChanged();

           }
        });
    }

    private void switchEmptyView(int position, ViewHolder holder) {
        // Only rows after the active one move. For example, with row 1 active, rows 2 and 3 shift
        // down by wheelTimePickerHeight over 400 ms.
        if (activePosition > -1 && position > activePosition)
            holder.itemView.animate()
                    .translationY(wheelTimePickerHeight)
                    .setDuration(400)
                    .start();
        else
            holder.itemView.animate()
                    .translationY(0)
                    .setDuration(400)
                    .start();
    }


    @Override
    public int getItemCount() {
        // Reports zero rows until user data is set, which also keeps onBindViewHolder from reading
        // a null userData.
        return userData == null ? 0 : title.length;
    }
}
