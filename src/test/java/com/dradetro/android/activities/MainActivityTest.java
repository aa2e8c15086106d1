/*
 * Builds MainActivity for a stored user and checks its tab bar, the toolbar title for each page,
 * the settings icon and the intro on the first start. Before each test the Picasso provider is
 * registered by hand and a UserData row is written on the io scheduler and blocked on, so both
 * exist before the activity is built. Each test builds its own activity, and Robolectric gives
 * each test fresh preferences, so the intro counts as a first start.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.fragments.intro.MainIntroFragment;
import com.dradetro.android.models.UserData;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as the launcher opens it for a user: its tabs, toolbars and settings icon, and
 * the intro overlay on the first start. The tabs' own jobs are tested with their fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startPicassoAndStoreTheUser() {
        // Android starts the manifest's providers with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        UserData user = new UserData("ann", "ann", "", "token");
        // Blocking here ensures the user row is stored before MainActivity reads it.
        Completable.fromRunnable(() -> DradetroRepo.get().getUserDataDao().insertUserData(user))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void mainScreenShowsFiveTabsWithToolbarsAndSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the pager and tabs finish their setup before they are read.
        TestHost.settle(500);

        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        String[] titles = main.getResources().getStringArray(R.array.main_tab_titles);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        TextView title = main.findViewById(R.id.tv_toolbar_title);
        ViewPager pager = main.findViewById(R.id.pager_main);
        // The toolbar title follows the pager page: page 1 shows the diary title and page 4 the
        // library title.
        pager.setCurrentItem(1);
        assertEquals(main.getString(R.string.diary_toolbar_title), title.getText().toString());
        pager.setCurrentItem(4);
        assertEquals(main.getString(R.string.library_toolbar_title), title.getText().toString());

        ViewGroup endMenu = main.findViewById(R.id.ll_end_menu_container);
        // The end menu holds only the settings icon, whose tap starts SettingsActivity.
        assertEquals(1, endMenu.getChildCount());
        endMenu.getChildAt(0).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsTheIntroWhoseLastPageOpensTheAnalysisGuide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intro fragment is added after setup, so the test waits for it before casting.
        TestHost.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_intro_container) != null);
        MainIntroFragment intro = (MainIntroFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_intro_container);

        ViewPager introPager = intro.getView().findViewById(R.id.pager_intro_main);
        assertEquals(4, introPager.getAdapter().getCount());
        View box = intro.getView().findViewById(R.id.box_routine_info);
        // Index 3 is the last of the four intro pages, where the routine info box is visible.
        introPager.setCurrentItem(3);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        TestHost.settle(100);

        assertEquals(ThreeAnalysisGuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The tap both marks the intro as completed in the default preferences and removes the
        // intro fragment.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("main_intro_completed", false));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_intro_container));
    }
}
