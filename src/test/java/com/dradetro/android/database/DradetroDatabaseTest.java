/*
 * Checks the Room database as DradetroDatabase.get builds it. Before every test, installFresh
 * clears the cached singleton by reflection and waits for the creation callback's background
 * seeding. The tests check the seeded programs, formats and library, the user DAO's token and
 * purchase updates, and that a routine format's reminder-time arrays come back intact. io and run
 * perform DAO work on an IO thread and block until it ends. valueOf reads a LiveData by observing
 * it while the main looper is idled.
 */
package com.dradetro.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.constants.ProgramCode;
import com.dradetro.android.database.dao.UserDataDao;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.models.SmartCoachProgram;
import com.dradetro.android.models.UserData;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The database as DradetroRepo gets it: DradetroDatabase.get on the app context, on a fresh
 * install. A plain Application keeps the app's own start from opening it first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DradetroDatabaseTest {

    /**
     * Set afresh for each test by installFresh.
     */
    private DradetroDatabase db;

    @Before
    public void installFresh() throws Exception {
        // The instance is kept for the process; each test installs the app afresh.
        Field instance = DradetroDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so set takes null as its target, and the null value makes the next
        // get build a new instance.
        instance.set(null, null);
        db = DradetroDatabase.get(RuntimeEnvironment.getApplication());
        // Callback.onCreate seeds formats and library in the background.
        for (int i = 0; i < 200 && (io(() -> db.routineFormatDao().loadFormats()).isEmpty()
                || io(() -> db.libraryDataDao().loadLibraryDataByParent(0)).isEmpty()); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void freshInstallComesFromTheAssetAndIsSeeded() {
        List<SmartCoachProgram> programs = io(() -> db.smartProgramDao().loadAllCoachPrograms());
        assertEquals(66, programs.size());
        assertEquals(ProgramCode.ADD_THREE_ROUTINES, programs.get(0).getProgramCode());
        assertEquals(-3, programs.get(0).getSmartCoachDay());
        assertEquals(13, io(() -> db.routineFormatDao().loadFormats()).size());
        assertFalse(io(() -> db.libraryDataDao().loadLibraryDataByParent(0)).isEmpty());
        // The install date is set during first creation, so it must be non-zero here.
        assertNotEquals(0, AppInfoSharedPreference.get().getInstalledDate(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void userRowKeepsTokenAndPurchase() throws Exception {
        UserDataDao dao = db.userDataDao();
        run(() -> dao.insertUserData(new UserData("name", "user", "mail", "token-1")));
        // A freshly inserted row keeps the given token and starts with purchase false.
        assertEquals("token-1", valueOf(dao.loadUserToken()));
        assertEquals(false, valueOf(dao.loadPurchaseStatus()));

        // The four-argument update stores the status together with the order id, purchase token
        // and date.
        run(() -> dao.updatePurchaseStatus(true, "order-1", "purchase-1", 1234L));
        UserData bought = io(dao::loadUserData);
        assertTrue(bought.getPurchaseStatus());
        assertEquals("order-1", bought.getOrderId());
        assertEquals("purchase-1", bought.getPurchaseToken());
        assertEquals(1234L, bought.getPurchaseDate());
        assertEquals(true, valueOf(dao.loadPurchaseStatus()));

        // The one-argument update clears the status and writes fixed order and token values, while
        // the purchase date and auth token stay as they were.
        run(() -> dao.updatePurchaseStatus(false));
        UserData lapsed = io(dao::loadUserData);
        assertFalse(lapsed.getPurchaseStatus());
        assertEquals("invalidToken", lapsed.getPurchaseToken());
        assertEquals("PLN_INSOMNEO_V0", lapsed.getOrderId());
        assertEquals(1234L, lapsed.getPurchaseDate());
        assertEquals("token-1", lapsed.getToken());
    }

    @Test
    public void routineFormatKeepsItsReminderBounds() {
        SparseArray<String> def = new SparseArray<>();
        def.put(90, "22:00");
        SparseArray<String> min = new SparseArray<>();
        min.put(90, "21:00");
        SparseArray<String> max = new SparseArray<>();
        max.put(90, "23:30");
        // Reminder bounds are sparse arrays keyed by 90, which the database must store and restore
        // as they are.
        RoutineFormat format = new RoutineFormat(0, 0, 13, true, def, min, max,
                new SparseIntArray(), new SparseIntArray(), new SparseIntArray());
        io(() -> db.routineFormatDao().insertFormats(Collections.singletonList(format)));

        // Loads the format by the 13 passed as the third constructor argument.
        RoutineFormat loaded = io(() -> db.routineFormatDao().getFormat(13));
        assertEquals("22:00", loaded.getDefReminderTime().get(90));
        assertEquals("21:00", loaded.getMinReminderTime().get(90));
        assertEquals("23:30", loaded.getMaxReminderTime().get(90));
    }

    // Room refuses the main thread, which runs the test.
    private static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void run(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static <T> T valueOf(LiveData<T> live) throws InterruptedException {
        // An empty observer is enough to make the LiveData active so it starts loading.
        Observer<T> observer = value -> { };
        live.observeForever(observer);
        // Runs up to 200 rounds of 10 ms, idling the main looper each time so posted values are
        // delivered; if no value arrives, the result is null.
        for (int i = 0; i < 200 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the observer leaves the LiveData without the test's observer after the read.
        live.removeObserver(observer);
        return live.getValue();
    }
}
