/*
 * Stand-in for the Play billing library's AcknowledgePurchaseParams (com.android.billingclient,
 * 2.x API shape), which no registry here serves: only the members the app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
