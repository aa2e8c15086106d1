/*
 * Registers an anonymous user on the backend TestHost starts, then hands a new token to
 * PushNotificationService.onNewToken. The token must be kept in AppInfoSharedPreference at once
 * and reach the backend, stored under that user's auth token, soon after.
 */
package com.dradetro.android.backend;

import static org.junit.Assert.assertEquals;

import com.dradetro.android.TestHost;
import com.dradetro.android.stub.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new push token, as the messaging service hands it to PushNotificationService, against the
 * backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        TestHost.stopBackend();
    }

    @Test
    public void newTokenIsKeptAndReachesTheBackendForTheRegisteredUser() throws Exception {
        TestHost.registerAnonymousUser();
        String authToken = DradetroRepo.get().getAuthToken();

        // Only create() is run; onNewToken is then called directly, as the messaging library would
        // call it.
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        service.onNewToken("fcm-token-1");

        assertEquals("fcm-token-1",
                AppInfoSharedPreference.get().getDeviceToken(RuntimeEnvironment.getApplication()));
        // The upload is asynchronous, so the backend's copy is polled, looked up by the auth token
        // read before the call.
        TestHost.await(() -> "fcm-token-1".equals(BackendStub.deviceToken(authToken)));
    }
}
