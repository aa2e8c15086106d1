/*
 * Checks through Robolectric that the library tab of MainActivity lists knowledge and toolkit
 * items. Free items open, and locked ones lead to PurchaseActivity until the user row records a
 * purchase. Each test registers a user in @Before and opens a library page with openLibraryPage.
 * It fetches rows by adapter position with row(), clicks them and reads the next started intent
 * with assertStarted. Purchases go straight through the user DAO on the io scheduler. The test
 * then waits for the lock drawable to clear before clicking again.
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.activities.PurchaseActivity;
import com.dradetro.android.activities.ReadingLibraryActivity;
import com.dradetro.android.adapters.MainPagerAdapter;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.database.dao.UserDataDao;
import com.dradetro.android.models.UserData;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library tab of MainActivity: the knowledge page and the toolkit page, for a registered user.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    /**
     * Set by openLibraryPage; assertStarted reads the intents this activity started.
     */
    private MainActivity main;

    @Before
    public void registeredUser() throws Exception {
        // Android starts the manifest's providers before the app runs; Robolectric leaves it to us.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        // The lock asserts that follow show this user starts with paid content locked.
        run(() -> users().insertUserData(new UserData("ann", "ann", "", "token-1")));
    }

    @Test
    public void knowledgePageListsTheLibraryAndOpensFreeItems() throws Exception {
        // Knowledge is pager page 0, with eleven items.
        RecyclerView list = openLibraryPage(0, R.id.rv_knowledge_item, 11);

        View intro = row(list, 0);
        assertEquals("Introduction to analysis", text(intro, R.id.tv_knowledge_item_title));
        assertEquals("Not watched", text(intro, R.id.tv_library_item_status));
        assertEquals("Duration: 4 min", text(intro, R.id.tv_library_item_duration));
        // A null lock drawable marks the first item as free.
        assertNull(((ImageView) intro.findViewById(R.id.iv_lock_item)).getDrawable());

        intro.findViewById(R.id.cv_main_content).performClick();
        // The item click starts a view intent for an MP4 at R.string.video_url_2.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals(main.getString(R.string.video_url_2), video.getDataString());

        RecyclerView subItems = intro.findViewById(R.id.rv_knowledge_sub_item);
        assertEquals(3, subItems.getAdapter().getItemCount());
        View firstSub = row(subItems, 0);
        assertEquals("Not read", text(firstSub, R.id.tv_sub_item_status));
        firstSub.performClick();
        // ID 12 follows the eleven items' IDs 1 to 11, making it the first sub-item's.
        assertEquals(12, assertStarted(ReadingLibraryActivity.class).getIntExtra(ReadingLibraryActivity.ID, 0));
    }

    @Test
    public void laterItemsAndOtherTopicsStayLockedUntilThePurchaseIsStored() throws Exception {
        RecyclerView list = openLibraryPage(0, R.id.rv_knowledge_item, 11);
        // Row 2 shows a lock. While unpaid, both it and the first sub-item of row 1 lead to
        // PurchaseActivity.
        View rhythms = row(list, 2);
        assertNotNull(((ImageView) rhythms.findViewById(R.id.iv_lock_item)).getDrawable());
        rhythms.findViewById(R.id.cv_main_content).performClick();
        assertStarted(PurchaseActivity.class);
        row(row(list, 1).findViewById(R.id.rv_knowledge_sub_item), 0).performClick();
        assertStarted(PurchaseActivity.class);

        // No purchase date, so MainActivity leaves the billing check (whose stand-in answers unpaid) alone.
        run(() -> users().updatePurchaseStatus(true));
        // Rows are fetched again after each change, since the list may bind new views.
        TestHost.await(() -> ((ImageView) row(list, 2).findViewById(R.id.iv_lock_item)).getDrawable() == null);
        row(list, 2).findViewById(R.id.cv_main_content).performClick();
        assertEquals(3, assertStarted(ReadingLibraryActivity.class).getIntExtra(ReadingLibraryActivity.ID, 0));
        row(row(list, 1).findViewById(R.id.rv_knowledge_sub_item), 0).performClick();
        // The intro's three sub-items hold 12 to 14, so the second item's first sub-item is 15,
        // and row 2 itself is item 3.
        assertEquals(15, assertStarted(ReadingLibraryActivity.class).getIntExtra(ReadingLibraryActivity.ID, 0));
    }

    @Test
    public void toolkitPageListsEightItemsLockedUntilPaid() throws Exception {
        // Toolkit is pager page 1, with eight items, the first locked.
        RecyclerView list = openLibraryPage(1, R.id.rv_toolkit_item, 8);
        View first = row(list, 0);
        assertNotNull(((ImageView) first.findViewById(R.id.iv_lock_item)).getDrawable());
        first.performClick();
        assertStarted(PurchaseActivity.class);

        run(() -> users().updatePurchaseStatus(true));
        TestHost.await(() -> ((ImageView) row(list, 0).findViewById(R.id.iv_lock_item)).getDrawable() == null);
        row(list, 0).performClick();
        // The toolkit rows follow the 11 items and their 49 sub-items.
        assertEquals(61, assertStarted(ReadingLibraryActivity.class).getIntExtra(ReadingLibraryActivity.ID, 0));
    }

    /**
     * getNextStartedActivity consumes the intent, so successive calls check successive starts. A
     * click that started nothing yields null and a NullPointerException here.
     */
    private Intent assertStarted(Class<?> screen) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Selecting the tab settles before the inner library pager is switched. The await also
     * requires the adapter count, so the list is filled, not just inflated.
     */
    private RecyclerView openLibraryPage(int page, int listId, int items) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getTabAt(MainPagerAdapter.LIBRARY_PAGE).select();
        TestHost.settle(200);
        ((ViewPager) main.findViewById(R.id.pager_library)).setCurrentItem(page);
        final RecyclerView[] list = new RecyclerView[1];
        TestHost.await(() -> {
            list[0] = main.findViewById(listId);
            return list[0] != null && list[0].getAdapter().getItemCount() == items;
        });
        return list[0];
    }

    /**
     * Scrolling first lets the holder be bound; findViewHolderForAdapterPosition returns null for
     * positions not laid out.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestHost.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static UserDataDao users() {
        return DradetroRepo.get().getUserDataDao();
    }

    /**
     * Blocks until the io-scheduler call finishes; blockingAwait rethrows its exception.
     */
    private static void run(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }
}
