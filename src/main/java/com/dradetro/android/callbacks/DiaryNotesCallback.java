/*
 * Single callback that passes one NightTimeData entry to open its notes.
 */
package com.dradetro.android.callbacks;

import com.dradetro.android.models.NightTimeData;

public interface DiaryNotesCallback {

    void openNotesForNight(NightTimeData nightTimeData);
}
