/*
 * Delivers a medication choice as name, dose and interval strings.
 */
package com.dradetro.android.callbacks;

public interface OnMedicationWheelListener {

    void onMedicationSelected(String medicationName, String doses, String usingIntervalDay);
}
