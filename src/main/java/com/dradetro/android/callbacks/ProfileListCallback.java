/*
 * Reports a profile row click with its position and view, or that all rows have collapsed.
 */
package com.dradetro.android.callbacks;

import android.view.View;

public interface ProfileListCallback {

    void onProfileItemClick(int position, View view);

    void onAllCollapsed();
}
