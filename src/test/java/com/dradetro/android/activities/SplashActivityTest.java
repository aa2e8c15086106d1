/*
 * Drives the launcher activity under Robolectric and checks where it routes. The package's launch
 * intent must name SplashActivity, which shows one content view. It then opens WelcomeActivity
 * when no user is stored, MainActivity when the stored user has a username, and
 * FirstAnamnesisActivity for result when the username equals the app's no-data string. Each
 * routing test builds the activity through launch(), which first marks battery optimisations as
 * ignored. storeUser writes the user row on an IO thread before launch so the splash can find it.
 * awaitNextStarted polls because the routing start can be recorded after setup returns.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.MidnightService;
import com.dradetro.android.models.UserData;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherIntentStartsSplashWithItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // Checks that the manifest marks SplashActivity as the launcher. The builds below name the
        // class directly, so this assertion is what ties the two together.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content frame must hold exactly one child, the inflated layout root.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void withoutAUserTheLauncherOpensWelcomeAndStartsMidnightService() throws Exception {
        SplashActivity splash = launch();
        assertEquals(WelcomeActivity.class.getName(), awaitNextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // In this case the splash also starts MidnightService, which is read from the
        // application's shadow rather than the activity's.
        assertEquals(MidnightService.class.getName(),
                shadowOf(splash.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aUserWithAUsernameGoesStraightToTheMainScreen() throws Exception {
        storeUser("ann");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), awaitNextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aUserWithoutUsernameFillsTheFirstAnamnesisThenReachesTheMainScreen() throws Exception {
        // A username equal to the no-data symbol string counts as missing, so this user is sent
        // down the anamnesis path.
        storeUser(RuntimeEnvironment.getApplication().getString(R.string.no_data_symbol));
        SplashActivity splash = launch();
        ShadowActivity shadow = shadowOf(splash);
        // The anamnesis is started for result, so the test polls the for-result queue instead of
        // going through awaitNextStarted.
        TestHost.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult anamnesis = shadow.getNextStartedActivityForResult();
        assertEquals(FirstAnamnesisActivity.class.getName(), anamnesis.intent.getComponent().getClassName());
        // The request code is checked as a fixed value, so changing it in the splash breaks this
        // test.
        assertEquals(402, anamnesis.requestCode);

        // Handing back ANAMNESIS_RESULT_CODE is what makes the splash go on to MainActivity; the
        // data intent is empty.
        shadow.receiveResult(anamnesis.intent, FirstAnamnesisActivity.ANAMNESIS_RESULT_CODE, new Intent());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the launcher activity as a user who allows ignoring battery optimisations. */
    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The exemption is set before the activity is built, so it is already in place when
        // onCreate runs.
        shadowOf(app.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static Intent awaitNextStarted(Activity activity) throws Exception {
        // Peek leaves the recorded start on the queue while polling, and get then removes it.
        TestHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void storeUser(String username) {
        // The given value fills both name fields, and the row gets a non-empty token.
        UserData user = new UserData(username, username, "", "token");
        // The DAO runs on an IO scheduler and the test blocks until it finishes, so the row is
        // stored before launch reads it.
        Completable.fromRunnable(() -> DradetroRepo.get().getUserDataDao().insertUserData(user))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }
}
