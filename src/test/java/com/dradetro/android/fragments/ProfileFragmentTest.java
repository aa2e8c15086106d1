/*
 * Tests the profile screen reached from SettingsActivity's second settings row, for a user that
 * TestHost signs up against the backend it starts once per class. Each test edits one field
 * through the UI, then checks that the shown text, the local user row from TestHost.userRow and
 * the backend's data/getuser reply agree. openProfile fixes the order: sign up, open Settings,
 * wait for seven rows, lay out, tap position 1, then wait until the username shows. Each test
 * signs up a different username.
 */
package com.dradetro.android.fragments;

import static com.dradetro.android.TestHost.userRow;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.activities.SettingsActivity;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.views.WheelPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The profile as Settings opens it for a signed-up user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The backend runs before any test signs a user up and stays up for the whole class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        TestHost.stopBackend();
    }

    @Test
    public void heightPickedOnTheWheelReachesTheBackendAndTheRow() throws Exception {
        View profile = openProfile("eve");
        // The email shown is the one openProfile signed up with.
        assertEquals("eve@example.org", data(profile, R.id.profile_item_email).getText().toString());

        profile.findViewById(R.id.profile_item_height).performClick();
        // Settles after the tap so the wheel picker the tap opens can be found.
        TestHost.settle(300);
        ((WheelPickerView) profile.findViewById(R.id.wheel_picker)).onItemSelected(1, "172 cm");
        assertEquals("172 cm", data(profile, R.id.profile_item_height).getText().toString());

        // The local row keeps the text "172 cm", while the backend is expected to return the
        // number 172 as height.
        TestHost.await(() -> "172 cm".equals(userRow().getHeight()));
        assertEquals(172, backendProfile().get("height").getAsInt());
    }

    @Test
    public void nameTypedAndLeftReachesTheRowAndTheBackend() throws Exception {
        View profile = openProfile("ivy");
        EditText name = profile.findViewById(R.id.ed_username);
        name.requestFocus();
        name.setText("evelyn");
        // Leaving the field is what the test relies on to commit the typed name; tv_username shows
        // it at once.
        name.clearFocus();
        assertEquals("evelyn", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());

        TestHost.await(() -> "evelyn".equals(userRow().getUsername()));
        assertEquals("evelyn", backendProfile().get("username").getAsString());
    }

    /** Signs the user up, then opens Settings and its profile row once the stored row shows. */
    private static View openProfile(String username) throws Exception {
        TestHost.signUp(username, username + "@example.org", "Secret12");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_settings_list);
        // Seven rows are awaited because the settings list fills after the activity is set up.
        TestHost.await(() -> rows.getAdapter().getItemCount() == 7);
        // Lays the list out at an exact size so the view holder at position 1, the profile row,
        // exists to be clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestHost.settle(0);

        View profile = activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container).getView();
        // Waiting for the username shows the profile has loaded the signed-up user before any
        // field is touched.
        TestHost.await(() -> username.equals(((TextView) profile.findViewById(R.id.tv_username)).getText().toString()));
        return profile;
    }

    private static TextView data(View profile, int item) {
        // Every profile item carries its value in a tv_profile_data child.
        return profile.findViewById(item).findViewById(R.id.tv_profile_data);
    }

    /** What the backend stand-in holds for the signed-in user, read as the app's data/getuser. */
    private static JsonObject backendProfile() throws Exception {
        // The path is appended directly, so the dradetro.backend.url property must end with a
        // slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dradetro.backend.url") + "data/getuser").openConnection();
        // Uses the same token the repository holds after sign-up, so the reply is for that user.
        connection.setRequestProperty("Authorization", "Bearer " + DradetroRepo.get().getAuthToken());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the reply's "user" object is returned.
            return new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("user");
        }
    }
}
