/*
 * Stand-in for the Play billing library's SkuDetailsResponseListener (com.android.billingclient,
 * 2.x API shape), which no registry here serves: only the members the app calls. See
 * BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
