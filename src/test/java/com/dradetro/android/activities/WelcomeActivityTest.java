/*
 * Runs a new user's path end to end against the backend TestHost starts for the class.
 * WelcomeActivity registers a user row with a token, the privacy dialog's read-more and approve
 * buttons are tapped, and Get started launches FirstAnamnesisActivity for result. That activity is
 * built from the same intent and driven through its name, profile and two survey steps. The test
 * then checks the stored row and, over HTTP, the backend's profile. Finally it feeds the anamnesis
 * result back to the welcome screen, which must start MainActivity. Steps wait through
 * TestHost.await or settle because the work finishes asynchronously.
 */
package com.dradetro.android.activities;

import static com.dradetro.android.TestHost.userRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.fragments.AnamnesisSurveyFragment;
import com.dradetro.android.fragments.FirstProfileFragment;
import com.dradetro.android.models.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A new user's way from the welcome screen through the first anamnesis to the main screen,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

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
        // Each test waits until the repository reports its web service ready, since registration
        // on the welcome screen needs it.
        TestHost.await(() -> DradetroRepo.get().isWebServiceReady());
    }

    @Test
    public void newUserAgreesFillsTheAnamnesisAndReachesTheMainScreen() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Creating the welcome screen is enough to register a user; the row appears once the call
        // returns.
        TestHost.await(() -> userRow() != null);
        assertFalse(userRow().getToken().isEmpty());

        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_dialog_read_more).performClick();
        Intent readMore = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ReadingInfoActivity.class.getName(), readMore.getComponent().getClassName());
        // The default of 0 applies when the extra is absent, so this check also fails if read-more
        // leaves info_param out.
        assertEquals(1, readMore.getIntExtra("info_param", 0));
        privacy.findViewById(R.id.tv_dialog_approve).performClick();
        // Approval is recorded in default shared preferences under privacy_policy_agree.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(welcome).getBoolean("privacy_policy_agree", false));

        View getStarted = welcome.findViewById(R.id.tv_get_started);
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        getStarted.performClick();
        ShadowActivity.IntentForResult start = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(FirstAnamnesisActivity.class.getName(), start.intent.getComponent().getClassName());

        // Robolectric only records the started intent, so the test builds the anamnesis activity
        // from it to keep its extras.
        FirstAnamnesisActivity anamnesis = Robolectric.buildActivity(FirstAnamnesisActivity.class, start.intent).setup().get();
        ((EditText) anamnesis.findViewById(R.id.ed_username)).setText("Ann");
        anamnesis.findViewById(R.id.btn_next).performClick();
        // A short settle lets the fragment change for the next step finish before the assertion
        // reads it.
        TestHost.settle(100);
        assertTrue(shownStep(anamnesis) instanceof FirstProfileFragment);
        // The profile step is passed without setting any of its fields.
        anamnesis.findViewById(R.id.btn_next).performClick();
        TestHost.settle(100);
        // The first survey step picks answers 0 and 2 and the second picks 1; each tap settles
        // before the next one.
        chooseAndGoOn(anamnesis, 0, 2);
        chooseAndGoOn(anamnesis, 1);
        TestHost.await(anamnesis::isFinishing);
        // The result code recorded here is forwarded to the welcome screen below.
        assertEquals(FirstAnamnesisActivity.ANAMNESIS_RESULT_CODE, shadowOf(anamnesis).getResultCode());

        TestHost.await(() -> userRow().getUsername().equals("Ann"));
        UserData row = userRow();
        assertEquals("other", row.getGender());
        // The local row keeps height as the string "170 cm", while the backend profile holds the
        // number 170.
        assertEquals("170 cm", row.getHeight());
        JsonObject profile = backendProfile(row.getToken());
        assertEquals("Ann", profile.get("username").getAsString());
        assertEquals(170, profile.get("height").getAsInt());

        shadowOf(welcome).receiveResult(start.intent, shadowOf(anamnesis).getResultCode(), shadowOf(anamnesis).getResultIntent());
        // Handing the result back is what makes the welcome screen start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private static Object shownStep(FirstAnamnesisActivity anamnesis) {
        return anamnesis.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the given answers of the survey step on screen, then its button. */
    private static void chooseAndGoOn(FirstAnamnesisActivity anamnesis, int... answers) throws Exception {
        assertTrue(shownStep(anamnesis) instanceof AnamnesisSurveyFragment);
        RecyclerView choices = anamnesis.findViewById(R.id.rv_choice_list);
        for (int answer : answers) {
            // Answers are adapter positions. findViewHolderForAdapterPosition gives null for an
            // item that is not laid out, so a position off screen fails here with a
            // NullPointerException.
            choices.findViewHolderForAdapterPosition(answer).itemView.performClick();
            TestHost.settle(50);
        }
        anamnesis.findViewById(R.id.btn_next).performClick();
        TestHost.settle(100);
    }

    /** The profile the backend stand-in holds for the token, as data/getuser answers. */
    private static JsonObject backendProfile(String token) {
        return Single.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(System.getProperty("dradetro.backend.url") + "data/getuser").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // The response body is a JSON object whose user member holds the profile.
                return new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("user");
            }
        }).subscribeOn(Schedulers.io()).blockingGet();
    }
}
