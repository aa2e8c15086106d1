package com.dradetro.android;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.database.DradetroDatabase;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.UserData;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The routine tests' install: the app as registration leaves it, with the formats loaded and the
 * user row it inserts.
 */
public final class RoutineFixture {

    public static DradetroDatabase freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the app's content providers with its process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dradetro.android.com.squareup.picasso");
        DradetroDatabase db = DradetroDatabase.get(app);
        TestHost.await(() -> !io(() -> db.routineFormatDao().loadFormats()).isEmpty());
        io(() -> {
            db.userDataDao().insertUserData(new UserData("Ann", "ann", "", "token"));
            return true;
        });
        return db;
    }

    /** A routine of the category with its reminder minutes from now, as AddRoutineFragment builds one. */
    public static Routine routine(int category, int minutesFromNow) {
        long time = System.currentTimeMillis() + minutesFromNow * 60000L;
        return new Routine(R.string.reminder_title_caffeine, R.string.routine_cat_5_desc, time, category, time,
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)),
                R.string.question_caffeine, true);
    }

    public static List<Routine> rows(DradetroDatabase db) {
        return io(() -> db.routinesDao().loadListOfRoutines());
    }

    public static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The list row at the position, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
