/*
 * Stand-in for the Play billing library's BillingFlowParams (com.android.billingclient, 2.x API
 * shape), which no registry here serves: only the members the app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
