/*
 * Reports which factor type was clicked, together with its active flag.
 */
package com.dradetro.android.callbacks;

public interface RatingFactorCallback {

    void onFactorClicked(int factorType, boolean isActive);
}
