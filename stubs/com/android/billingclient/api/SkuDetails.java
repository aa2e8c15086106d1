/*
 * Stand-in for the Play billing library's SkuDetails (com.android.billingclient, 2.x API shape),
 * which no registry here serves: only the members the app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
