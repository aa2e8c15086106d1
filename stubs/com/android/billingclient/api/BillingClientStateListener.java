/*
 * Stand-in for the Play billing library's BillingClientStateListener (com.android.billingclient,
 * 2.x API shape), which no registry here serves: only the members the app calls. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
