/*
 * Click handler for back buttons that either finishes the hosting AppCompatActivity or runs its
 * normal back handling; a flag that defaults to false and can be changed after construction
 * chooses which.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class OnBackClickListener implements View.OnClickListener {

    private boolean isCloseActivity;
    private Context context;

    public OnBackClickListener(Context context) {
        this.context = context;
    }

    public OnBackClickListener(Context context, boolean isCloseActivity) {
        this.context = context;
        this.isCloseActivity = isCloseActivity;
    }

    public void setCloseActivity(boolean closeActivity) {
        isCloseActivity = closeActivity;
    }

    @Override
    public void onClick(View v) {
        // Any other context, including a wrapper around an activity, makes the click do nothing.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            if (isCloseActivity) {
                activity.finish();
            } else {
                activity.onBackPressed();
            }
        }
    }
}
