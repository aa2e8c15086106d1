/*
 * Stand-in for the Play billing library's PurchasesUpdatedListener (com.android.billingclient, 2.x
 * API shape), which no registry here serves: only the members the app calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
