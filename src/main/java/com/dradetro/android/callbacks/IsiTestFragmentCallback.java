/*
 * Lets test fragments ask for another fragment by index or request that the result be saved.
 */
package com.dradetro.android.callbacks;

public interface IsiTestFragmentCallback {

    void nextFragment(int fragmentIndex);

    void saveIsiTestResult();
}
