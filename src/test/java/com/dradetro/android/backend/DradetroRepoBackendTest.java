/*
 * Exercises DradetroRepo's network calls against the backend TestHost starts once for the class.
 * The tests cover anonymous registration, sign-up followed by log-in with a wrong and a right
 * password, and password-reset requests. They also cover a profile round trip through an emptied
 * device and a whitelisted email that gets the purchase flag. The repository reports results
 * through a MutableLiveData: logIn and forgotPassword pass one in and poll until it holds a
 * status. Stored state is read back through TestHost.userRow.
 */
package com.dradetro.android.backend;

import static com.dradetro.android.TestHost.await;
import static com.dradetro.android.TestHost.userRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.MutableLiveData;

import com.dradetro.android.TestHost;
import com.dradetro.android.backend.request.ForgotPasswordRequest;
import com.dradetro.android.models.UserData;
import com.dradetro.android.stub.BackendStub;
import com.dradetro.android.utils.LoginOpStatus;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.ProfileViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Each backend call the app makes, through DradetroRepo as DradetroApp starts it, against the
 * backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DradetroRepoBackendTest {
    /**
     * Every sign-up uses this password; the wrong-password check uses a different string.
     */
    private static final String PASSWORD = "Secret12";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        TestHost.stopBackend();
    }

    @Test
    public void anonymousRegistrationStoresTheTokenInTheUserRow() throws Exception {
        TestHost.registerAnonymousUser();
        String token = userRow().getToken();
        assertFalse(token.isEmpty());
        // The repository must hold the same token it wrote to the row.
        assertEquals(DradetroRepo.get().getAuthToken(), token);
    }

    @Test
    public void logInAfterSignUpStoresTheLoginAndAWrongPasswordFails() throws Exception {
        TestHost.signUp("Ann", "ann@example.org", PASSWORD);
        assertEquals(LoginOpStatus.LOGIN_FAIL, logIn(userRow(), "ann@example.org", "Wrong123"));
        // A failed log-in must leave the row's login status false.
        assertFalse(userRow().getLoginStatus());

        assertEquals(LoginOpStatus.LOGIN_SUCCESS, logIn(userRow(), "ann@example.org", PASSWORD));
        await(() -> userRow().getLoginStatus());
        UserData row = userRow();
        // The stored username is "ann", not the "Ann" passed to sign-up.
        assertEquals("ann", row.getUsername());
        assertEquals("ann@example.org", row.getEmail());
        assertEquals(DradetroRepo.get().getAuthToken(), row.getToken());
    }

    @Test
    public void forgotPasswordIsSentForAKnownEmailOnly() throws Exception {
        TestHost.signUp("Ann", "bob@example.org", PASSWORD);
        assertEquals(LoginOpStatus.CHANGE_PASSWORD_SENT, forgotPassword("bob@example.org"));
        assertEquals(LoginOpStatus.CHANGE_PASSWORD_FAIL, forgotPassword("nobody@example.org"));
    }

    @Test
    public void profileUpdateIsFetchedBackOnLogInToAnEmptyDevice() throws Exception {
        TestHost.signUp("Ann", "cat@example.org", PASSWORD);
        UserData user = userRow();
        user.setGender("female");
        user.setHeight("170 cm");
        user.setWeight("60 kg");
        user.setBirthday(TimeUtil.getDateString(1990, Calendar.MAY, 12));
        user.setMedicationFlag(2);
        // Sends the changed profile through the view model; the await confirms the local row took
        // it.
        new ProfileViewModel().updateUserData(user);
        await(() -> userRow().getHeight().equals("170 cm"));

        // Clears the local user, so the next log-in with a null user must rebuild the row from the
        // backend.
        DradetroRepo.get().emptyUserData();
        await(() -> userRow() == null);
        assertEquals(LoginOpStatus.LOGIN_SUCCESS, logIn(null, "cat@example.org", PASSWORD));
        await(() -> userRow() != null && userRow().getHeight().equals("170 cm"));
        UserData row = userRow();
        assertEquals("female", row.getGender());
        assertEquals("60 kg", row.getWeight());
        assertEquals("1990-4-12", row.getBirthday()); // 12 May, the month zero-based as the app keeps it
        assertEquals(2, row.getMedicationFlag());
    }

    @Test
    public void logInWithAWhitelistedEmailSetsThePurchaseStatus() throws Exception {
        // The whitelist is set on the test backend before sign-up, so this email's log-in reports
        // a purchase.
        BackendStub.setWhitelist("dan@example.org");
        TestHost.signUp("Ann", "dan@example.org", PASSWORD);
        assertEquals(LoginOpStatus.LOGIN_SUCCESS, logIn(userRow(), "dan@example.org", PASSWORD));
        await(() -> userRow().getLoginStatus() && userRow().getPurchaseStatus());
    }

    private LoginOpStatus logIn(UserData user, String email, String password) throws Exception {
        MutableLiveData<LoginOpStatus> status = new MutableLiveData<>();
        // login reports through the given LiveData, and this helper returns the first non-null
        // value set on it.
        DradetroRepo.get().login(user, email, password, status);
        await(() -> status.getValue() != null);
        return status.getValue();
    }

    private LoginOpStatus forgotPassword(String email) throws Exception {
        MutableLiveData<LoginOpStatus> status = new MutableLiveData<>();
        // Works like logIn: the request carries only the email, and the status arrives through the
        // LiveData.
        DradetroRepo.get().forgotPassword(new ForgotPasswordRequest(email), status);
        await(() -> status.getValue() != null);
        return status.getValue();
    }
}
