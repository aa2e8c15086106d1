/*
 * Notification list events: a time tap with its ViewHolder and Routine, a routine's active-state
 * toggle, and all rows collapsing.
 */
package com.dradetro.android.callbacks;

import com.dradetro.android.adapters.NotificationAdapter;
import com.dradetro.android.models.Routine;

public interface NotificationListCallback {

    void onNotificationTimeClick(NotificationAdapter.ViewHolder viewHolder, Routine selectedRoutine);

    void onActiveStateChanged(Routine selectedRoutine, boolean newState);

    void onAllCollapsed();
}
