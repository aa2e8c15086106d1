/*
 * Reports a selected wheel position and item, and sets the initial selection position.
 */
package com.dradetro.android.callbacks;

public interface WheelSelectListener {

    void onItemSelected(int selectedPosition, String selectedItem);

    void initSelectionPosition(float initialPosition);

}
