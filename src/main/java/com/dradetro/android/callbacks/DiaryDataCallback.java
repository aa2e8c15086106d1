/*
 * Reports separately whether night-time data and daytime diary data exist.
 */
package com.dradetro.android.callbacks;

public interface DiaryDataCallback {

    void onNightTimeData(boolean isHaveData);

    void onDaytimeData(boolean isHaveData);
}
