/*
 * Two actions for the no-data overlay: sign up or log in.
 */
package com.dradetro.android.callbacks;

public interface NoDataOverlayCallback {

    void actionOverlaySignup();

    void actionOverlayLogin();
}
