/*
 * Stand-in for the Play billing library's BillingClient (com.android.billingclient, 2.x API shape),
 * which no registry here serves. It is not the real library and talks to no store: it holds only
 * the members the app calls. Every callback arrives on the main thread.
 *
 * It answers unpaid: it connects, lists each requested product with a price, and a billing flow
 * ends with USER_CANCELED and no purchase. Only a test's own call to answerNextFlowWithPurchase
 * makes the next flow end with a purchase; nothing in the app calls it. A client acknowledges only
 * the purchase tokens its own flows handed out.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final String PRICE = "US$ 4.99";

    private static Purchase nextPurchase;
    private static Context nextPurchaseApplication;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Set<String> purchaseTokens = new HashSet<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the next billing flow, in any client of this context's application, ends with
     * OK and a purchased, unacknowledged purchase holding these values. The next flow of any
     * application takes the answer away, so the flow after it answers unpaid again.
     */
    public static synchronized void answerNextFlowWithPurchase(Context context, String orderId, String purchaseToken) {
        nextPurchase = new Purchase(orderId, purchaseToken, Purchase.PurchaseState.PURCHASED, false);
        nextPurchaseApplication = context.getApplicationContext();
    }

    private static synchronized Purchase takeNextPurchase(Context application) {
        Purchase purchase = application == nextPurchaseApplication ? nextPurchase : null;
        nextPurchase = null;
        nextPurchaseApplication = null;
        return purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, PRICE));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = takeNextPurchase(activity.getApplicationContext());
        if (purchase != null) purchaseTokens.add(purchase.getPurchaseToken());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                if (purchase == null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), purchases);
                } else {
                    purchases.add(purchase);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
                }
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final int responseCode = purchaseTokens.contains(params.getPurchaseToken())
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(responseCode));
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
