/*
 * Tests SettingsActivity against a backend that TestHost starts once for the class and stops after
 * it. Before each test the user data is emptied, so each test decides whether to register an
 * anonymous user first. Rows of rv_settings_list are reached through row, which
 * PurchaseSurveyActivityTest also uses. The tests then check the intents those rows start, or the
 * fragment shown in settings_fragment_container.
 */
package com.dradetro.android.activities;

import static com.dradetro.android.TestHost.userRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen as the toolbar icon opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        TestHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        TestHost.stopBackend();
    }

    @Before
    public void noUserRow() throws Exception {
        // User data is emptied only once the repo reports the web service ready. The test then
        // goes on only when the user row is really gone.
        TestHost.await(() -> DradetroRepo.get().isWebServiceReady());
        DradetroRepo.get().emptyUserData();
        TestHost.await(() -> userRow() == null);
    }

    @Test
    public void rowsBeforeSignUpOpenTheirScreens() throws Exception {
        TestHost.registerAnonymousUser();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_settings_list);
        // The six rows appear after the user row is loaded, and an anonymous user still sees the
        // login button.
        TestHost.await(() -> rows.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());

        activity.findViewById(R.id.btn_login).performClick();
        // getNextStartedActivity removes and returns the oldest started intent, so each click
        // below is checked against its own intent.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(rows, 1).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // The mailto URI may carry a query after '?', so only the part before it is compared.
        assertEquals("mailto:" + app.getString(R.string.feedback_email_address), feedback.getData().toString().split("\\?")[0]);

        row(rows, 2).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser, and the text sits on the wrapped intent under
        // EXTRA_INTENT.
        assertEquals(app.getString(R.string.share_app_text),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        row(rows, 3).performClick();
        // Row 3 shows the privacy policy fragment. Both the bar title and the fragment's own title
        // read the policy title.
        TestHost.settle(0);
        String privacy = app.getString(R.string.privacy_policy_title);
        assertEquals(privacy, ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());
        View text = activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container).getView();
        assertEquals(privacy, ((TextView) text.findViewById(R.id.tv_title)).getText().toString());

        activity.onBackPressed();
        assertEquals(app.getString(R.string.settings_title),
                ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());
    }

    @Test
    public void settingsAndProfileWaitForTheUserRow() throws Exception {
        // The profile is opened before any user row exists. The settings list and the profile must
        // fill in once registerAnonymousUser inserts one.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.goToProfile();
        TestHost.settle(200);

        TestHost.registerAnonymousUser();
        RecyclerView rows = activity.findViewById(R.id.rv_settings_list);
        TestHost.await(() -> rows.getAdapter().getItemCount() == 6);
        View profile = activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container).getView();
        TextView gender = profile.findViewById(R.id.profile_item_gender).findViewById(R.id.tv_profile_data);
        TestHost.await(() -> app.getString(R.string.prefer_not_to_say).equals(gender.getText().toString()));
    }

    @Test
    public void aRecreatedScreenKeepsItsBarAndOpensItsRows() throws Exception {
        TestHost.registerAnonymousUser();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // After recreate, the checks run on the new instance from controller.get(). It must keep
        // the settings title, open row 3, go back, and close from iv_setting_menu_end.
        controller.recreate();
        SettingsActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.tv_setting_title);
        assertEquals(app.getString(R.string.settings_title), title.getText().toString());

        RecyclerView rows = activity.findViewById(R.id.rv_settings_list);
        TestHost.await(() -> rows.getAdapter().getItemCount() == 6);
        row(rows, 3).performClick();
        assertEquals(app.getString(R.string.privacy_policy_title), title.getText().toString());
        activity.onBackPressed();
        activity.findViewById(R.id.iv_setting_menu_end).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The row at the position, laid out as the screen would. */
    static View row(RecyclerView list, int position) {
        // Measuring at 1080x1920 and laying out makes RecyclerView create holders for the visible
        // positions. Without this, findViewHolderForAdapterPosition returns null in the test
        // window, which is never drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
