/*
 * Single callback that reports the graph position reached by scrolling.
 */
package com.dradetro.android.callbacks;

public interface GraphScrollCallback {

    void onGraphScrolled(int position);
}
