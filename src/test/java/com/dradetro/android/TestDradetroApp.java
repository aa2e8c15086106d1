package com.dradetro.android;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.database.DradetroDatabase;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps classes, and so the
 * app's singletons, from one test to the next, while each test gets new files. A new process
 * starts with none, so they are dropped here before DradetroApp starts.
 */
public class TestDradetroApp extends DradetroApp {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field repo = DradetroRepo.class.getDeclaredField("instance");
            repo.setAccessible(true);
            repo.set(null, null);
            java.lang.reflect.Field database = DradetroDatabase.class.getDeclaredField("sInstance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
