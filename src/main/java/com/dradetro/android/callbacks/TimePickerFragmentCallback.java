/*
 * Asks the host to dismiss the wheel time picker or the bedtime chooser.
 */
package com.dradetro.android.callbacks;

public interface TimePickerFragmentCallback {

    void dismissWheelTimePicker();

    void dismissBedtimeChooser();
}
