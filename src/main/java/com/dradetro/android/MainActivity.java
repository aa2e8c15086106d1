/*
 * Hosts the app's five-tab main screen and, in the same class, a subscription billing check.
 * onCreate advances a coaching day counter, links a ViewPager to a TabLayout and a toolbar
 * manager, and observes user data from the view model, where each change can start billing.
 * Billing runs as a chain of callbacks on the shared billingClient field: connection setup, SKU
 * query, purchase flow, purchase update, then acknowledgement. A first-run intro overlay is opened
 * by showMainIntro and closed by completeMainIntro, which must come after it because it reuses the
 * fragment and manager stored there.
 */
package com.dradetro.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.tabs.TabLayout;
import com.dradetro.android.activities.BaseActivity;
import com.dradetro.android.activities.IsiTestActivity;
import com.dradetro.android.activities.SettingsActivity;
import com.dradetro.android.activities.ThreeAnalysisGuideActivity;
import com.dradetro.android.adapters.MainPagerAdapter;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.fragments.intro.MainIntroFragment;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.NetworkStatus;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.MainActivityViewModel;
import com.dradetro.android.views.MainToolbarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for every billing callback, so each result of the chain comes back to
 * this activity.
 */
public class MainActivity
        extends BaseActivity
        implements PurchasesUpdatedListener,
        BillingClientStateListener,
        SkuDetailsResponseListener,
        AcknowledgePurchaseResponseListener {
    private static final String TAG = "MainActivity";

    private ViewPager mainPager;
    private MainPagerAdapter mainPagerAdapter;
    private TabLayout mainTabLayout;
    private MainToolbarManager mainToolbarManager;
    /**
     * Guards checkMainIntroCompletion; once true, later calls in this activity instance do not
     * show the intro again.
     */
    private boolean isMainIntroInProcess = false;
    private FragmentManager introFragmentManager;
    private MainIntroFragment mainIntroFragment;
    private MainActivityViewModel viewModel;
    /**
     * Stays null until setupBilling runs; onBillingSetupFinished, fetchBilling and handlePurchase
     * all use it, so they depend on that call happening first.
     */
    private BillingClient billingClient;

    /**
     * Index i gives the icon of tab i, and the adapter is built with this array's length, so the
     * page count follows from it.
     */
    int[] drawables = {
            R.drawable.main_tab_routine_selector,
            R.drawable.main_tab_calendar_selector,
            R.drawable.main_tab_circadian_selector,
            R.drawable.main_tab_development_selector,
            R.drawable.main_tab_library_selector};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view model and layout are set up, since it only reads preferences.
        checkSmartCoachDay();

        viewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        // Fires for the activity's lifetime with each new UserData, so every qualifying change
        // calls setupBilling and builds a fresh client.
        viewModel.getUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                checkPurchaseStatus(userData);
            }
        });

        String[] tabTitles = this.getResources().getStringArray(R.array.main_tab_titles);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mainToolbarManager = new MainToolbarManager(this, toolbar);

        mainPager = findViewById(R.id.pager_main);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), drawables.length);
        mainPager.setAdapter(mainPagerAdapter);
        mainPager.addOnPageChangeListener(pageChangeListener);
        // With five pages, a limit of four keeps every other page alive on either side of the one
        // shown, so switching tabs does not rebuild fragments.
        mainPager.setOffscreenPageLimit(4);

        mainTabLayout = findViewById(R.id.main_tab_layout);
        // Creates one tab per adapter page, which is why the loop below can read the tab count.
        mainTabLayout.setupWithViewPager(mainPager, true);

        // set the icon and title of each tab
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            // The tab count comes from the adapter, so drawables and the main_tab_titles array
            // must each have at least that many entries or this indexing throws.
            mainTabLayout.getTabAt(i).setIcon(drawables[i]);
            mainTabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        // Initial settings on Routine tab
        mainToolbarManager.setRoutineListToolbar();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each position maps to one toolbar setup; a position matching no constant leaves the
            // toolbar unchanged. Only the circadian page also notifies the adapter.
            if (position == MainPagerAdapter.ROUTINE_LIST_PAGE) {
                mainToolbarManager.setRoutineListToolbar();
            } else if (position == MainPagerAdapter.DIARY_PAGE) {
                mainToolbarManager.setDiaryToolbar();
            } else if (position == MainPagerAdapter.CIRCADIAN_PAGE) {
                mainToolbarManager.setCircadianToolbar();
                mainPagerAdapter.notifyCircadianViewChosen();
            } else if (position == MainPagerAdapter.DEVELOPMENT_PAGE) {
                mainToolbarManager.setDevelopmentToolbar();
            } else if (position == MainPagerAdapter.LIBRARY_PAGE) {
                mainToolbarManager.setLibraryToolbar();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void checkSmartCoachDay() {
        // Updates the day only after the new analysis intro is done and while the coach is not
        // frozen; both flags come from shared preferences.
        if (AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(this) &&
                (!AppInfoSharedPreference.get().getSmartCoachFreezeState(this))) {
            TimeUtil.updateSmartCoachDay(this);
        }
    }

    public void checkMainIntroCompletion(float pointY) {
        // All three must hold: intro not yet completed, routine page showing, and no intro already
        // running.
        if (!AppInfoSharedPreference.get().getMainIntroCompletion(this) &&
                mainPager.getCurrentItem() == MainPagerAdapter.ROUTINE_LIST_PAGE &&
                !isMainIntroInProcess) {
            isMainIntroInProcess = true;
            showMainIntro(getNewRoutineBoxY(pointY));
        }
    }

    private float getNewRoutineBoxY(float pointY) {
        // Shifts a y position measured below the toolbar so it is measured from the toolbar's top;
        // for example, a 56 px toolbar and pointY 200 give 256.
        return mainToolbarManager.getMainToolbar().getHeight() + pointY;
    }

    public void launchIsiTest() {
        startActivity(new Intent(MainActivity.this, IsiTestActivity.class));
    }

    public void launchSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    public void showMainIntro(float pointY) {
        // Tabs are faded and made unclickable first, so the user cannot switch pages while the
        // overlay sits in frame_intro_container.
        fadeAllTabs();
        introFragmentManager = getSupportFragmentManager();
        mainIntroFragment = MainIntroFragment.newInstance(pointY);
        // The same fade is used for enter, exit, pop enter and pop exit.
        introFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.frame_intro_container, mainIntroFragment)
                .commit();
    }

    /**
     * Any extras value other than 1 just closes the intro; the completion flag is saved in either
     * case, so checkMainIntroCompletion will not show it again.
     */
    public void completeMainIntro(int extras) {
        // the user has chosen to go to the guide about the analysis functions
        if (extras == 1) {
            startActivity(new Intent(MainActivity.this, ThreeAnalysisGuideActivity.class));
        }
        showAllTabs();
        removeMainIntroFragment();

        AppInfoSharedPreference.get().onMainIntroCompleted(this);
    }

    private void removeMainIntroFragment() {
        // Needs introFragmentManager and mainIntroFragment as set by showMainIntro; before that
        // call both are null.
        introFragmentManager.beginTransaction().remove(mainIntroFragment).commit();
    }

    public void fadeAllTabs() {
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            View tabView = mainTabLayout.getTabAt(i).view;
            tabView.setClickable(false);
            // The first (routine) tab is dimmed further, to 0.3, than the others at 0.6;
            // highlightToDoTab can bring it back to full opacity.
            if (i == 0) {
                tabView.setAlpha(0.3f);
            } else {
                tabView.setAlpha(0.6f);
            }
        }
        mainTabLayout.setBackgroundColor(getResources().getColor(R.color.overlay_white));
    }

    public void highlightToDoTab() {
        // Only restores opacity; the tab stays unclickable until showAllTabs runs.
        View tabView = mainTabLayout.getTabAt(0).view;
        tabView.setAlpha(1f);
        mainTabLayout.setBackgroundColor(getResources().getColor(R.color.overlay_white));
    }

    private void showAllTabs() {
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            View tabView = mainTabLayout.getTabAt(i).view;
            tabView.setClickable(true);
            tabView.setAlpha(1f);
        }
        // Clears the overlay color that fadeAllTabs and highlightToDoTab set.
        mainTabLayout.setBackground(null);
    }

    /*
     * This is the section for fetching and verifying subscription purchase
     * */

    private void checkPurchaseStatus(UserData userData) {
        // Billing is set up only when online, the stored status is true and the purchase date is
        // positive; otherwise no client is created. The observer gets null while there is no
        // user row.
        if (userData != null && NetworkStatus.isOnline(this) && userData.getPurchaseStatus() && userData.getPurchaseDate() > 0) {
            setupBilling();
        }
    }

    private void setupBilling() {
        // setListener sends purchase results to onPurchasesUpdated; the billing library expects
        // enablePendingPurchases to be called before build().
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Connecting is asynchronous; the result comes to onBillingSetupFinished or to
        // onBillingServiceDisconnected, which does nothing here.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // SKU product id of the subscription
        List<String> skuList = new ArrayList<>();
        skuList.add("smart_coach");

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(builder.build(), this);
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();

        // An error code or a null list ends the chain here, with no purchase flow.
        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            Log.d(TAG, "onSkuDetailsResponse: size: " + skuDetailsList.size());
            SkuDetails skuDetail = null;
            // Keeps the last element: with one entry that entry is launched, with several only the
            // last one is.
            for (SkuDetails skuDetails : skuDetailsList) {
                skuDetail = skuDetails;
            }
            if (skuDetail != null) {
                fetchBilling(skuDetail);
            }
        }
    }

    private void fetchBilling(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // Shows the Play purchase screen over this activity; its outcome comes to
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Every named branch also needs a non-null list; for example, BILLING_UNAVAILABLE with a
        // null list skips its branch and logs the generic error line instead.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            Log.d(TAG, "onPurchasesUpdated: SUBSCRIPTION IS VALID");
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED && purchases != null) {
            // Purchased items in the list are still acknowledged before the stored status is set
            // to false through the view model.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            viewModel.updatePurchaseStatus(false);
            Log.d(TAG, "onPurchasesUpdated: USER HAS CANCELLED SUBSCRIPTION");
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                && purchases != null) {
            Log.d(TAG, "onPurchasesUpdated: BILLING_UNAVAILABLE");
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                && purchases != null) {
            Log.d(TAG, "onPurchasesUpdated: ITEM_ALREADY_OWNED");
        } else {
            Log.d(TAG, "onPurchasesUpdated: BILLING ERROR CODE: " + responseCode);
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Pending or other states are skipped, as are purchases already acknowledged, so repeated
        // updates do not acknowledge twice.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // The result comes back to onAcknowledgePurchaseResponse, which only logs it; the
                // stored purchase status is not changed on either outcome.
                billingClient.acknowledgePurchase(params, this);
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "onAcknowledgePurchaseResponse: SUCCESS");
        } else {
            Log.d(TAG, "onAcknowledgePurchaseResponse: NOT OK " + responseCode);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
