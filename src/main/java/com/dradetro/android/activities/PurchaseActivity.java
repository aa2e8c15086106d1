/*
 * Sells a single subscription product through the Play Billing client. On creation it checks
 * connectivity, connects, queries the subscription's details and shows the price on the subscribe
 * button. Tapping the button launches the billing flow with those cached details. Each purchased,
 * unacknowledged item reported back is acknowledged, and after a successful acknowledgement the
 * token, order id and the program code and action type from the start intent are recorded through
 * the view model. The activity is its own listener for every billing callback, so each step starts
 * the next one, and a progress dialog covers each asynchronous step.
 */
package com.dradetro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dradetro.android.R;
import com.dradetro.android.utils.InfoDialog;
import com.dradetro.android.utils.NetworkStatus;
import com.dradetro.android.viewmodels.PurchaseViewModel;
import com.dradetro.android.views.OnBackClickListener;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends BaseActivity implements PurchasesUpdatedListener,
        BillingClientStateListener,
        SkuDetailsResponseListener,
        AcknowledgePurchaseResponseListener {

    private static final String TAG = "PurchaseActivity";

    /**
     * Extra keys read once in onCreate, each with a default of -1 when the caller leaves it out.
     */
    public static final String PROGRAM_CODE_KEY = "program-code-key";
    public static final String ACTION_TYPE_KEY = "action-type-key";
    public static final String INTENT_CODE_KEY = "intent-code-key";
    /**
     * Serves both as an intentCode value a caller can pass and as the result code returned when
     * the purchase completes.
     */
    public static final int PURCHASE_FROM_BUBBLE = 493;

    private Button btnSubscribe;

    private BillingClient billingClient;
    /**
     * Stays null until onSkuDetailsResponse finds the "smart_coach" entry; while it is null, a
     * subscribe tap closes the screen instead of starting the flow.
     */
    private SkuDetails purchaseDetail;
    /**
     * Token and order id from the most recent handlePurchase call, read later in
     * onAcknowledgePurchaseResponse.
     */
    private String purchaseToken;
    private String orderId;
    private PurchaseViewModel viewModel;

    private int actionType;
    private int programCode;
    private int intentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        // A missing extra leaves -1; an intentCode of -1 falls to the default branch of
        // purchaseCompleted, so the screen stays open after a purchase.
        this.programCode = startIntent.getIntExtra(PROGRAM_CODE_KEY, -1);
        this.actionType = startIntent.getIntExtra(ACTION_TYPE_KEY, -1);
        this.intentCode = startIntent.getIntExtra(INTENT_CODE_KEY, -1);

        viewModel = ViewModelProviders.of(this).get(PurchaseViewModel.class);
        setContentView(R.layout.activity_purchase);

        ImageView ivClose = findViewById(R.id.iv_menu_close);
        ivClose.setOnClickListener(new OnBackClickListener(this));

        btnSubscribe = findViewById(R.id.btn_subscribe);
        btnSubscribe.setOnClickListener(onSubscribeListener);

        LinearLayout llFeaturesDesc = findViewById(R.id.ll_features_description);
        addFeatureInfo(llFeaturesDesc);

        // Billing is only set up when online; otherwise the screen shows a message and closes
        // before any connection attempt.
        if (NetworkStatus.isOnline(this)){
            setupBilling();
        } else {
            Toast.makeText(this, R.string.internet_required, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private View.OnClickListener onSubscribeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Connectivity is checked again at tap time because it can change after onCreate.
            if (!NetworkStatus.isOnline(PurchaseActivity.this)){
                Toast.makeText(PurchaseActivity.this, R.string.internet_required, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (purchaseDetail != null) {
                    showPurchase(purchaseDetail);
                } else {
                    Toast.makeText(PurchaseActivity.this, R.string.fail_subscription_detail, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    };

    /**
     * Adds one inflated row per string in the feature array, rendering HTML markup in each string;
     * inflating with attachToRoot false takes layout params from the container, and the row is
     * then added explicitly.
     */
    private void addFeatureInfo(LinearLayout llContainer) {
        String[] featureInfos = getResources().getStringArray(R.array.subscription_features);

        for (String featureInfo : featureInfos) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_subscription_features, llContainer, false);

            TextView tvInfo = view.findViewById(R.id.tv_info);
            tvInfo.setText(Html.fromHtml(featureInfo));

            llContainer.addView(view);
        }
    }

    private void setupBilling() {

        InfoDialog.get().showIndeterminateProgressDialog(this, getResources().getString(R.string.connecting_google_play));

        // setListener(this) routes purchase results to onPurchasesUpdated, and
        // startConnection(this) reports back through onBillingSetupFinished or
        // onBillingServiceDisconnected.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    // BillingClientStateListener
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        // Dismisses the connecting dialog from setupBilling whatever the outcome.
        InfoDialog.get().removeActiveDialog();

        // Only a successful connection goes on to the details query; any other response code
        // closes the screen.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
        } else {
            Toast.makeText(this, R.string.failed_connect_google_play, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Unlike a failed setup, a dropped connection only shows a message and leaves the activity
        // open.
        InfoDialog.get().removeActiveDialog();
        Toast.makeText(this, R.string.failed_connect_google_play, Toast.LENGTH_SHORT).show();
    }

    // Query SkuDetails

    private void querySkuDetails() {

        InfoDialog.get().showIndeterminateProgressDialog(this, getResources().getString(R.string.fetch_subscription_detail));

        // Requests exactly one subscription id; the same literal is matched again in
        // onSkuDetailsResponse.
        List<String> skuList = new ArrayList<>();
        skuList.add("smart_coach");

        final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(builder.build(), this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        InfoDialog.get().removeActiveDialog();

        // A null list counts as failure. A successful response without the matching id leaves
        // purchaseDetail null and the button text unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

            Log.d(TAG, "onSkuDetailsResponse: size: " + skuDetailsList.size());

            for (SkuDetails skuDetails : skuDetailsList) {
                String productID = skuDetails.getSku();
                String price = skuDetails.getPrice();

                if ("smart_coach".equals(productID)) {
                    purchaseDetail = skuDetails;
                    Log.d(TAG, "smart coach price: " + price);
                    // The button shows the already formatted price string from the library.
                    btnSubscribe.setText(price);
                }
            }
        } else {
            Toast.makeText(this, R.string.fail_subscription_detail, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPurchase(SkuDetails skuDetails) {

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The outcome arrives asynchronously in onPurchasesUpdated, not as a return value of this
        // call.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    // PurchasesUpdatedListener

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {

        final int responseCode = billingResult.getResponseCode();

        // Cancellations, errors and a null list are dropped silently: no message, and the screen
        // stays open.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {

            for (Purchase purchase : purchaseList) {
                handlePurchase(purchase);
            }

            Log.d(TAG, "onPurchasesUpdated: USER HAS PURCHASED SUBSCRIPTION");
        }
    }

    private void handlePurchase(Purchase purchase) {

        // Only completed purchases that are not yet acknowledged are acted on; pending or already
        // acknowledged ones pass through with no effect.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {

            // Removed again in onAcknowledgePurchaseResponse.
            InfoDialog.get().showIndeterminateProgressDialog(this, getResources().getString(R.string.acknowledge_purchase));

            purchaseToken = purchase.getPurchaseToken();
            orderId = purchase.getOrderId();
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    // AcknowledgePurchaseResponseListener

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        InfoDialog.get().removeActiveDialog();

        // On any other code the dialog just closes and no purchase status is recorded.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // The timestamp is taken when the acknowledgement returns, not when the purchase was
            // made.
            viewModel.updatePurchaseStatus(true, purchaseToken, orderId, System.currentTimeMillis(), this, programCode, actionType);

            InfoDialog.get().showInfoAlertDialog(this,
                    getResources().getString(R.string.congratulation),
                    getResources().getString(R.string.purchase_success_desc));

            // Closes the screen only for launches from the bubble; otherwise the user stays here
            // with the success dialog.
            purchaseCompleted();

            Log.d(TAG, "onPurchasesUpdated: SUBSCRIPTION IS VALID");
        }
    }

    public void purchaseCompleted(){

        // For example, an intentCode of 493 sets result 493 and finishes, while -1 or any other
        // value does nothing.
        switch (intentCode) {
            case PURCHASE_FROM_BUBBLE:

                setResult(PURCHASE_FROM_BUBBLE, new Intent());
                finish();
                break;

            default:
                break;
        }
    }
}
