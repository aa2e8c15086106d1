/*
 * Stand-in for the Play billing library's BillingResult (com.android.billingclient, 2.x API shape),
 * which no registry here serves: only the members the app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
