/*
 * Starts ReadingLibraryActivity with one of three extras (ID, PROGRAM_CODE or ROUTINE_CATEGORY),
 * each carrying an int, and checks which library item is shown and what its controls do. Items are
 * read back by scanning loadLibraryDataByParent(1) on the io scheduler. The tests poll with
 * TestHost.await because the content, the read status and the stored consume flag all appear
 * asynchronously. Picasso's content provider is set up by hand before each test under the
 * application-specific authority.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.utils.TimeUtil;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader as the library, the smart coach and "know more" start it, on the seeded library.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingLibraryActivityTest {

    @Before
    public void startPicasso() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        // The library is seeded in the background when the database is created.
        TestHost.await(() -> item(13) != null);
    }

    @Test
    public void libraryItemIsReadAndMarkedReadWithItsDateStored() throws Exception {
        ReadingLibraryActivity reader = open(ReadingLibraryActivity.ID, 13);
        TestHost.await(() -> text(reader, R.id.tv_reading_content).equals(reader.getString(R.string.library_1_2)));
        // A fresh item starts unread, and its status label carries no date.
        assertEquals("Not read", text(reader, R.id.tv_read_status));

        Button markAsRead = reader.findViewById(R.id.btn_mark_as_read);
        markAsRead.performClick();
        // The button label changes at once on click, while the stored flag is polled on the next
        // step.
        assertEquals("Read", markAsRead.getText().toString());
        TestHost.await(() -> item(13).getConsumeStatus());
        long readAt = item(13).getConsumeDate();
        // The stored consume date must lie within 60,000 ms of now, which ties it to the moment of
        // the click.
        assertTrue(Math.abs(System.currentTimeMillis() - readAt) < 60_000);

        ReadingLibraryActivity again = open(ReadingLibraryActivity.ID, 13);
        TestHost.await(() -> text(again, R.id.tv_read_status)
                .equals("Read - " + TimeUtil.getLibraryReadDateString(readAt)));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_mark_as_read).getVisibility());
    }

    @Test
    public void smartCoachProgramOpensItsAudioItemWithTheAudioLink() throws Exception {
        // Toolkit item 3 (program code 55) is an audio item.
        ReadingLibraryActivity reader = open(ReadingLibraryActivity.PROGRAM_CODE, 55);
        View audio = reader.findViewById(R.id.iv_content_type_icon);
        // The icon is clicked only once it has a click listener, since that listener is attached
        // after the item loads.
        TestHost.await(audio::hasOnClickListeners);
        audio.performClick();
        Intent listen = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listen.getAction());
        assertEquals("audio/mp3", listen.getType());
        assertEquals(reader.getString(R.string.audio_url_1), listen.getDataString());
    }

    @Test
    public void knowMoreOfARoutineOpensTheItemOfItsCategory() throws Exception {
        // Category 12 (the circadian routine) is the third knowledge item's.
        ReadingLibraryActivity reader = open(ReadingLibraryActivity.ROUTINE_CATEGORY, 12);
        TestHost.await(() -> text(reader, R.id.tv_reading_content).equals(reader.getString(R.string.library_3_0)));
    }

    private static ReadingLibraryActivity open(String extra, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingLibraryActivity.class)
                .putExtra(extra, value);
        return Robolectric.buildActivity(ReadingLibraryActivity.class, intent).setup().get();
    }

    private static String text(ReadingLibraryActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private static LibraryData item(int id) {
        // Returns the item under parent 1 with the given id, or null when there is none. The setup
        // wait relies on that null while seeding is still running.
        for (LibraryData data : Single.fromCallable(() -> DradetroRepo.get().getLibraryDataDao().loadLibraryDataByParent(1))
                .subscribeOn(Schedulers.io()).blockingGet()) {
            if (data.getId() == id) return data;
        }
        return null;
    }
}
