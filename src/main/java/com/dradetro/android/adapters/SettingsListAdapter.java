/*
 * Lists setting names from a string array and turns a tap into one of seven callback navigations
 * chosen by the row's position. setData replaces the array and redraws every row. A six-entry list
 * is taken to lack the profile row, so navigateFragment shifts positions after the first to keep
 * each tap on its intended target.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.SettingsCallback;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {
    private static final String TAG = "SettingsListAdapter";
    /**
     * Six entries means the profile row is absent; NORMAL_SIZE is the count with it present.
     */
    private static final int NO_PROFILE_SIZE = 6;
    private static final int NORMAL_SIZE = 7;
    private String[] settings;
    private SettingsCallback callback;
    private Context context;

    public SettingsListAdapter(Context context, SettingsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(String[] data) {
        settings = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvSettingName.setText(settings[position]);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateFragment(position);
            }
        });
    }

    private void navigateFragment(int position) {
        // With 6 items every position above 0 moves up one to skip profile: row 1 becomes 2 and
        // opens feedback, row 5 becomes 6 and opens about. Position 0 stays on notifications, and
        // a position outside 0 to 6 matches no case and does nothing.
        if (getItemCount() == NO_PROFILE_SIZE && position > 0) {
            position++; // Adjust the position;
        }

        switch (position) {
            case 0:
                callback.goToNotification();
                break;

            case 1:
                callback.goToProfile();
                break;

            case 2:
                callback.goToFeedback();
                break;

            case 3:
                callback.shareApp();
                break;

            case 4:
                callback.goToPrivacyPolicy();
                break;

            case 5:
                callback.goToTermsConditions();
                break;

            case 6:
                callback.goToAboutUs();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return settings == null ? 0 : settings.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvSettingName;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvSettingName = itemView.findViewById(R.id.tv_setting_name);
        }
    }
}
