package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.fragments.AddRoutineFragment;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SmartCoachProgram;
import com.dradetro.android.models.UserData;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The subscription through the billing stand-in, which answers unpaid unless the test itself asks
 * it for a purchase, and the purchase gate it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    private Application app;

    @Before
    public void unpaidUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // io takes a Callable, so the insert block returns true only to have a result.
        io(() -> {
            DradetroRepo.get().getUserDataDao().insertUserData(new UserData("Ann", "ann", "", "token-1"));
            return true;
        });
    }

    @Test
    public void offlineTheScreenSaysInternetIsRequiredAndCloses() {
        // With no active network, the screen shows its toast and finishes during setup.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        assertEquals(app.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void theStoresUnpaidAnswerLeavesTheUserUnpaid() throws Exception {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        subscribe(purchase);
        TestHost.settle(300);

        UserData user = user();
        assertFalse(user.getPurchaseStatus());
        assertEquals("", user.getOrderId());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void aPurchaseFromTheCoachBubbleIsStoredAndCompletesTheProgram() throws Exception {
        // The freeze state is set first so that the purchase can be seen clearing it.
        AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(app, true);
        // The extras as SmartBubbleView sends them for the start-coach program 14.
        Intent intent = new Intent(app, PurchaseActivity.class)
                .putExtra(PurchaseActivity.PROGRAM_CODE_KEY, 14)
                .putExtra(PurchaseActivity.ACTION_TYPE_KEY, 1)
                .putExtra(PurchaseActivity.INTENT_CODE_KEY, PurchaseActivity.PURCHASE_FROM_BUBBLE);
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // Must come before subscribe, since it answers the next purchase flow.
        BillingClient.answerNextFlowWithPurchase(app, "GPA.1234-5678", "purchase-token-1");
        subscribe(purchase);

        TestHost.await(() -> user().getPurchaseStatus());
        UserData user = user();
        assertEquals("GPA.1234-5678", user.getOrderId());
        assertEquals("purchase-token-1", user.getPurchaseToken());
        assertTrue(user.getPurchaseDate() > 0);
        TestHost.await(() -> !AppInfoSharedPreference.get().getSmartCoachFreezeState(app)
                && program14Completed());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.congratulation), shadowOf(dialog).getTitle().toString());
        // The result code is the PURCHASE_FROM_BUBBLE value passed in the intent.
        assertEquals(PurchaseActivity.PURCHASE_FROM_BUBBLE, shadowOf(purchase).getResultCode());
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void aLockedRoutineCategoryOpensAfterThePurchase() throws Exception {
        NewRoutineActivity chooser = Robolectric.buildActivity(NewRoutineActivity.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.rv_choose_routine_list);
        TestHost.await(() -> list.getAdapter().getItemCount() > 5);
        // Finds the first row whose view type is above 2, which the test treats as the locked
        // category.
        int locked = 0;
        while (list.getAdapter().getItemViewType(locked) <= 2) locked++;

        row(list, locked).findViewById(R.id.cv_routine).performClick();
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        // The locked row starts PurchaseActivity instead of opening the add form.
        assertFalse(chooser.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof AddRoutineFragment);

        // Built from the intent the chooser started, so the purchase gets the chooser's extras.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, started).setup().get();
        BillingClient.answerNextFlowWithPurchase(app, "GPA.2", "purchase-token-2");
        subscribe(purchase);
        TestHost.await(() -> user().getPurchaseStatus());
        TestHost.settle(200);

        // The same row, tapped again after the purchase, now opens the add form.
        row(list, locked).findViewById(R.id.cv_routine).performClick();
        TestHost.settle(200);
        Fragment shown = chooser.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof AddRoutineFragment);
    }

    @Test
    public void mainActivitysRecheckFindsNoSubscriptionAndRemovesThePremiumRoutines() throws Exception {
        // Registered by hand as in MainActivityTest, since MainActivity is built here.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        io(() -> {
            // Marks the user as paid now and stores routines in categories 0 and 5, so the recheck
            // has a premium routine to remove.
            UserData user = DradetroRepo.get().getUserDataDao().loadUserData();
            user.setPurchased(true);
            user.setPurchasedTime(System.currentTimeMillis());
            DradetroRepo.get().getUserDataDao().insertUserData(user);
            DradetroRepo.get().getRoutinesDao().insertRoutineSchedule(routine(0));
            DradetroRepo.get().getRoutinesDao().insertRoutineSchedule(routine(5));
            return true;
        });

        Robolectric.buildActivity(MainActivity.class).setup();

        // After the recheck the user is unpaid and only the category 0 routine is left.
        TestHost.await(() -> !user().getPurchaseStatus() && categories().equals(Arrays.asList(0)));
    }

    private static void subscribe(PurchaseActivity purchase) throws Exception {
        Button subscribe = purchase.findViewById(R.id.btn_subscribe);
        TestHost.await(() -> "US$ 4.99".equals(subscribe.getText().toString()));
        subscribe.performClick();
    }

    private static View row(RecyclerView list, int position) {
        // The list is laid out 4000 pixels tall so that rows down to the locked position get view
        // holders; without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Routine routine(int category) {
        // An hour from now, used both as the routine's time and as its second time value.
        long time = System.currentTimeMillis() + 3600000L;
        return new Routine(R.string.reminder_title_caffeine, R.string.routine_cat_5_desc, time, category, time,
                "22:00", R.string.question_caffeine, true);
    }

    private static UserData user() {
        return io(() -> DradetroRepo.get().getUserDataDao().loadUserData());
    }

    private static boolean program14Completed() {
        List<SmartCoachProgram> programs = io(() -> DradetroRepo.get().getSmartProgramDao().loadAllCoachPrograms());
        // Unlike the ISI test's check, it returns false instead of failing when no row has code
        // 14, so the await can keep polling.
        int completed = 0;
        for (SmartCoachProgram program : programs) {
            if (program.getProgramCode() == 14) {
                if (!program.getCompletionStatus()) return false;
                completed++;
            }
        }
        return completed > 0;
    }

    private static List<Integer> categories() {
        List<Integer> categories = new ArrayList<>();
        for (Routine routine : io(() -> DradetroRepo.get().getRoutinesDao().loadListOfRoutines())) {
            categories.add(routine.getCategory());
        }
        return categories;
    }

    private static <T> T io(Callable<T> call) {
        // Runs the call on the io scheduler and blocks until its value comes back, keeping
        // database work off the test's main thread.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }
}
