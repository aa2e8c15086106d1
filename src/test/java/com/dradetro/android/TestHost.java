package com.dradetro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.models.UserData;
import com.dradetro.android.stub.BackendStub;
import com.dradetro.android.utils.RegisterOpStatus;
import com.dradetro.android.viewmodels.WelcomeViewModel;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * The host's part in tests: the app's Rx work runs on real threads, its results on the main looper.
 */
public final class TestHost {

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for the given time, letting delayed and background work finish. */
    public static void settle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the backend stand-in and points the app at it; before the app starts (@BeforeClass). */
    public static void startBackend() throws Exception {
        System.setProperty("dradetro.backend.url", BackendStub.start(0));
    }

    public static void stopBackend() {
        BackendStub.stop();
        System.clearProperty("dradetro.backend.url");
    }

    /** Registers anonymously as the welcome screen does, once the web service is ready. */
    public static void registerAnonymousUser() throws Exception {
        await(() -> DradetroRepo.get().isWebServiceReady());
        WelcomeViewModel viewModel = new WelcomeViewModel();
        viewModel.registerAnonymousUser();
        await(() -> viewModel.getRegisterStatusLive().getValue() != null);
        assertEquals(RegisterOpStatus.SUCCESS, viewModel.getRegisterStatusLive().getValue());
    }

    /** Registers anonymously, then signs that user up as CreateAccountFragment does. */
    public static void signUp(String name, String email, String password) throws Exception {
        registerAnonymousUser();
        UserData user = userRow();
        user.setName(name);
        user.setUsername(email.substring(0, email.indexOf('@')));
        user.setEmail(email);
        MutableLiveData<BasicResponse> response = new MutableLiveData<>();
        DradetroRepo.get().signupUser(user, password, response);
        await(() -> response.getValue() != null);
        assertEquals(200, response.getValue().getResultCode());
        await(() -> userRow().getSignUpStatus());
    }

    /** The stored user row, read off the main thread as Room requires; null when there is none. */
    public static UserData userRow() {
        return Maybe.fromCallable(() -> DradetroRepo.get().getUserDataDao().loadUserData())
                .subscribeOn(Schedulers.io()).blockingGet();
    }
}
