/*
 * Single callback that delivers the selected wheel option as a string.
 */
package com.dradetro.android.callbacks;

public interface OnWheelItemListener {
    void onWheelItemSelected(String selectedOption);
}
