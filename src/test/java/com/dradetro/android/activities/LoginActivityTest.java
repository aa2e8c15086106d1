/*
 * Runs LoginActivity as WelcomeActivity launches it for a result, against a backend started once
 * for the class, and checks the stored user row and where the welcome screen goes next. openLogin
 * taps log-in on the welcome screen and captures the intent, which then builds LoginActivity.
 * Checking an email leads to CreateAccountFragment for a new address or to LoginFragment for one
 * already signed up. logIn waits for the activity to finish with LOGIN_RESULT_CODE, and that
 * result is fed back to the welcome screen to see which activity it starts.
 */
package com.dradetro.android.activities;

import static com.dradetro.android.TestHost.userRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.fragments.CreateAccountFragment;
import com.dradetro.android.fragments.LoginFragment;
import com.dradetro.android.stub.BackendStub;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log-in and sign-up through LoginActivity as the welcome screen opens it, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Has a capital letter and digits; the refused password in
     * aPasswordWithoutACapitalLetterIsRefused differs only by its lowercase first letter.
     */
    private static final String PASSWORD = "Sleep12";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        TestHost.stopBackend();
    }

    @Before
    public void waitForWebService() throws Exception {
        // Every test waits for the repo's web service before touching any screen.
        TestHost.await(() -> DradetroRepo.get().isWebServiceReady());
    }

    @Test
    public void newAccountIsCreatedAndLoggedInThenTheAnamnesisFollows() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.IntentForResult start = openLogin(welcome);
        // Built from the captured intent, so whatever extras the welcome screen put in reach
        // LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start.intent).setup().get();

        checkEmail(login, "eve@example.org");
        TestHost.await(() -> shown(login) instanceof CreateAccountFragment);
        type(login, R.id.ed_password, PASSWORD);
        login.findViewById(R.id.btn_create_account).performClick();
        TestHost.await(() -> shown(login) instanceof LoginFragment);
        // After sign-up, the log-in fragment is shown with the address carried over.
        assertTrue(userRow().getSignUpStatus());
        assertEquals(login.getString(R.string.login), text(login, R.id.tv_title));
        assertEquals("eve@example.org", text(login, R.id.tv_email));

        logIn(login);
        // The default of true makes this assertion fail if the extra is missing, not only when it
        // is true.
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra(LoginActivity.AVAILABLE_STATUS, true));
        TestHost.await(() -> userRow().getLoginStatus());
        assertEquals("eve@example.org", userRow().getEmail());

        // Hands the log-in result back to the welcome screen as Android would; a new account leads
        // on to FirstAnamnesisActivity.
        shadowOf(welcome).receiveResult(start.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(FirstAnamnesisActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void existingAccountLogsInOnANewDeviceAndReachesTheMainScreen() throws Exception {
        // signUp is given an empty name here, yet the stored username is later expected to be fay.
        TestHost.signUp("", "fay@example.org", PASSWORD); // an account made on another device
        BackendStub.setWhitelist("fay@example.org");
        // Emptying the local user data makes this device hold nothing about the account before
        // log-in.
        Completable.fromRunnable(() -> DradetroRepo.get().getUserDataDao().emptyUserData())
                .subscribeOn(Schedulers.io()).blockingAwait();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.IntentForResult start = openLogin(welcome);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start.intent).setup().get();
        checkEmail(login, "fay@example.org");
        TestHost.await(() -> shown(login) instanceof LoginFragment);
        assertEquals(login.getString(R.string.welcome_back), text(login, R.id.tv_title));

        // Change password answers with a dialog titled as mail sent, which is closed with its
        // neutral button before logging in.
        login.findViewById(R.id.tv_change_password).performClick();
        TestHost.await(() -> login.getString(R.string.title_change_password_mail_sent)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        logIn(login);
        // The default of false makes a missing extra fail the check.
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra(LoginActivity.AVAILABLE_STATUS, false));
        TestHost.await(() -> userRow().getLoginStatus() && userRow().getPurchaseStatus());
        assertEquals("fay", userRow().getUsername());

        shadowOf(welcome).receiveResult(start.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The existing account goes to MainActivity through a plain start, not a start for result.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordWithoutACapitalLetterIsRefused() throws Exception {
        // Built with no intent, so LoginActivity is also tested without the welcome screen's
        // extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        checkEmail(login, "gus@example.org");
        TestHost.await(() -> shown(login) instanceof CreateAccountFragment);
        type(login, R.id.ed_password, "sleep12");
        login.findViewById(R.id.btn_create_account).performClick();
        // The wait gives the refusal time to show its toast while the create-account fragment
        // stays.
        TestHost.settle(500);

        assertEquals(login.getString(R.string.signup_err_text), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login) instanceof CreateAccountFragment);
    }

    @Test
    public void anAddressWithALongTopLevelDomainIsCheckedAndLogsIn() throws Exception {
        // The address ends in a top-level domain longer than two or three letters and must still
        // pass the email check and log in.
        TestHost.signUp("", "ida@example.online", PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        checkEmail(login, "ida@example.online");
        TestHost.await(() -> shown(login) instanceof LoginFragment);
        login.findViewById(R.id.tv_change_password).performClick();
        TestHost.await(() -> login.getString(R.string.title_change_password_mail_sent)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        logIn(login);
    }

    private static ShadowActivity.IntentForResult openLogin(WelcomeActivity welcome) throws Exception {
        TestHost.await(() -> userRow() != null);
        welcome.findViewById(R.id.tv_login).performClick();
        ShadowActivity.IntentForResult start = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), start.intent.getComponent().getClassName());
        return start;
    }

    private static void checkEmail(LoginActivity login, String email) {
        type(login, R.id.ed_email, email);
        login.findViewById(R.id.btn_check_email).performClick();
    }

    private static void logIn(LoginActivity login) throws Exception {
        type(login, R.id.ed_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishes only once log-in is done, and only then is its result code read.
        TestHost.await(login::isFinishing);
        assertEquals(LoginActivity.LOGIN_RESULT_CODE, shadowOf(login).getResultCode());
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    private static String text(LoginActivity login, int view) {
        return ((TextView) login.findViewById(view)).getText().toString();
    }

    /**
     * Returns the fragment in fragment_container, or null while none is there.
     */
    private static Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
