/*
 * Single callback that delivers the chosen duration in minutes.
 */
package com.dradetro.android.callbacks;

public interface OnBedtimeSelectedListener {
    void onDurationSelected(int minutes);
}
