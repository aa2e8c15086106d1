/*
 * Reports whether the device's active network is connected, using the platform connectivity
 * service.
 */
package com.dradetro.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the call returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
