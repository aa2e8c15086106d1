/*
 * Defines the app's Room database as a lazily built singleton that starts from a prepackaged asset
 * file and can migrate from schema 5 to 6. When the database is created, a callback seeds the
 * reset date, the routine formats and the library entries. On every open, another callback runs
 * two upgrade passes that do nothing unless their static flag is set. The 5-to-6 migration sets
 * needUpgradeResId, so after that upgrade the stored formats and routines get resource ids
 * recomputed by DataGenerator and the library is rebuilt. All seeding and upgrade work runs
 * asynchronously on RxJava io or computation threads, and errors are only logged or printed.
 */
package com.dradetro.android.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DataGenerator;
import com.dradetro.android.database.dao.DaytimeDataDao;
import com.dradetro.android.database.dao.IsiTestResultDao;
import com.dradetro.android.database.dao.LibraryDataDao;
import com.dradetro.android.database.dao.NightTimeDataDao;
import com.dradetro.android.database.dao.RoutineFormatDao;
import com.dradetro.android.database.dao.RoutinesDao;
import com.dradetro.android.database.dao.SleepTimeDataDao;
import com.dradetro.android.database.dao.SmartProgramDao;
import com.dradetro.android.database.dao.UserDataDao;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.IsiTestResult;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.models.SmartCoachProgram;
import com.dradetro.android.models.UserData;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Room creates a table for each listed entity, and the two converters let SparseArray<String> and
 * SparseIntArray values be stored as JSON text.
 */
@Database(entities = {UserData.class, RoutineFormat.class, Routine.class, NightTimeData.class,
  DaytimeData.class, SleepTimeData.class, LibraryData.class, IsiTestResult.class,
  SmartCoachProgram.class}, version = 8, exportSchema = false)
@TypeConverters({RoomSparseArrayConverter.class, RoomSparseIntArrayConverter.class})
public abstract class DradetroDatabase extends RoomDatabase {

  // volatile makes the instance written inside the synchronized block in get visible to threads
  // that read it without taking the lock.
  @Nullable private static volatile DradetroDatabase sInstance;

  private static final String DATABASE_NAME = "dradetro.db";
  private static final String DB_PATH = "database/" + DATABASE_NAME;
  private static final String TAG = "DradetroDatabase";
  // These flags carry state from the migration to the onOpen callback within one process. They are
  // never saved, so they only reflect migrations run since the process started.
  private static boolean needUpgradeResId;
  private static boolean needUpgradeSmartCoach;

  private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      Log.d(TAG, "migrate 5 to 6");
      needUpgradeResId = true;
      // SQLite only lets a NOT NULL column be added with a non-null default, which also gives
      // existing rows 0. The TEXT columns are nullable and start as NULL.
      database.execSQL(
        "ALTER TABLE user_data " + "ADD COLUMN medicationFlag INTEGER NOT NULL DEFAULT 0");
      database.execSQL(
        "ALTER TABLE night_time_record " + "ADD COLUMN hasMedication INT NOT NULL DEFAULT 0");
      database.execSQL(
        "ALTER TABLE night_time_record " + "ADD COLUMN medication TEXT DEFAULT NULL");
      database.execSQL(
        "ALTER TABLE night_time_record " + "ADD COLUMN medicationDosage TEXT DEFAULT NULL");
      database.execSQL(
        "ALTER TABLE night_time_record " + "ADD COLUMN medicationFraction TEXT DEFAULT NULL");
    }
  };

  public abstract UserDataDao userDataDao();

  public abstract RoutinesDao routinesDao();

  public abstract RoutineFormatDao routineFormatDao();

  public abstract NightTimeDataDao nightTimeDataDao();

  public abstract DaytimeDataDao daytimeDataDao();

  public abstract SleepTimeDataDao sleepTimeDataDao();

  public abstract LibraryDataDao libraryDataDao();

  public abstract IsiTestResultDao isiTestResultDao();

  public abstract SmartProgramDao smartProgramDao();

  // Double-checked locking means only the first call builds the database. The context passed on
  // that call is the one the callbacks capture, and later calls ignore their context argument.
  public static DradetroDatabase get(Context context) {
    if (sInstance == null) {
      synchronized (DradetroDatabase.class) {
        if (sInstance == null) {
          sInstance = buildDatabase(context);
        }
      }
    }
    return sInstance;
  }

  private static DradetroDatabase buildDatabase(Context appContext) {
    return Room.databaseBuilder(appContext, DradetroDatabase.class, DATABASE_NAME)
      .addCallback(new Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
          super.onCreate(db);
          // initResetDate runs synchronously, before the two asynchronous seeders are started.
          Log.d(TAG, "onCreate");
          // fill first data
          AppInfoSharedPreference.get().initResetDate(appContext);
          initRoutineFormatsInDb(appContext);
          initLibraryData(appContext);
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
          Log.d(TAG, "onOpen");
          super.onOpen(db);
          processResIdUpgrade(appContext);
          checkSmartCoach(appContext);
        }
      })
      .createFromAsset(DB_PATH)
      .addMigrations(MIGRATION_5_6)
      .build();
  }

  // Loads formats and routines on an io thread 500 ms after being called, then hands each list to
  // a method that recomputes resource ids on the computation scheduler and writes them back on io.
  // The library is rebuilt in the same run. The three writes are separate async chains, so their
  // order is not fixed.
  private static void processResIdUpgrade(Context context) {
    if (!needUpgradeResId) {
      return;
    }
    Completable.fromRunnable(new Runnable() {
      @Override
      public void run() {
        Log.d(TAG, "processResIdUpgrade: ");
        List<RoutineFormat> routineFormats = get(context).routineFormatDao().loadFormats();
        updateRoutineFormatResId(context, routineFormats);
        List<Routine> routineList = get(context).routinesDao().loadListOfRoutines();
        updateRoutinesResId(context, routineList);
        initLibraryData(context);
      }
    }).delay(500, TimeUnit.MILLISECONDS)
      .subscribeOn(Schedulers.io())
      .subscribe();
  }

  private static void checkSmartCoach(Context context) {
    if (!needUpgradeSmartCoach) {
      return;
    }
    // The preference update runs synchronously, before the programs are loaded on io and given
    // their days on the computation scheduler.
    AppInfoSharedPreference.get().updateSmartCoachAfterDbUpdate(context);
    Single.fromCallable(new Callable<List<SmartCoachProgram>>() {
      @Override
      public List<SmartCoachProgram> call() {
        return get(context).smartProgramDao().loadAllCoachPrograms();
      }
    })
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.computation())
      .subscribe(new SingleObserver<List<SmartCoachProgram>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(List<SmartCoachProgram> programList) {
          upgradeSmartCoach(context, programList);
        }

        @Override
        public void onError(Throwable e) {
          e.printStackTrace();
        }
      });
  }

  // Gives program i the value getCoachDays()[i], so the list order from loadAllCoachPrograms
  // decides each program's day. The list must hold at least 66 programs or get(i) throws, and
  // programs after index 65 keep their current day. The changed list is then written back on an io
  // thread.
  private static void upgradeSmartCoach(Context context, List<SmartCoachProgram> programs) {
    int[] daysList = getCoachDays();
    for (int i = 0; i < daysList.length; i++) {
      programs.get(i).setSmartCoachDay(daysList[i]);
    }
    Completable.fromRunnable(new Runnable() {
      @Override
      public void run() {
        get(context).smartProgramDao().updateSmartCoachPrograms(programs);
      }
    }).subscribeOn(Schedulers.io())
      .subscribe(new CompletableObserver() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onComplete() {
          Log.d(TAG, "onComplete: SUCCESS UPGRADE SMART COACH");
        }

        @Override
        public void onError(Throwable e) {
          e.printStackTrace();
        }
      });
  }

  private static void updateRoutineFormatResId(Context context,
    List<RoutineFormat> routineFormats) {
    // Ids are recomputed on the computation scheduler, and observeOn moves the DAO write to io. On
    // an error the trace is only printed and the stored rows stay unchanged.
    Single.fromCallable(new Callable<List<RoutineFormat>>() {
      @Override
      public List<RoutineFormat> call() {
        return DataGenerator.get().updateFormatsResIds(routineFormats);
      }
    })
      .subscribeOn(Schedulers.computation())
      .observeOn(Schedulers.io())
      .subscribe(new SingleObserver<List<RoutineFormat>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(List<RoutineFormat> formatList) {
          get(context).routineFormatDao().updateRoutineFormats(formatList);
          Log.d(TAG, "onSuccess: UPDATE FORMATS RES ID IN DB");
        }

        @Override
        public void onError(Throwable e) {
          e.printStackTrace();
        }
      });
  }

  private static void updateRoutinesResId(Context context, List<Routine> routines) {
    // Follows the same pattern as updateRoutineFormatResId, applied to routines.
    Single.fromCallable(new Callable<List<Routine>>() {
      @Override
      public List<Routine> call() {
        return DataGenerator.get().updateRoutinesResIds(routines);
      }
    })
      .subscribeOn(Schedulers.computation())
      .observeOn(Schedulers.io())
      .subscribe(new SingleObserver<List<Routine>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(List<Routine> routineList) {
          get(context).routinesDao().updateRoutines(routineList);
          Log.d(TAG, "onSuccess: UPDATE ROUTINES RES ID IN DB");
        }

        @Override
        public void onError(Throwable e) {
          e.printStackTrace();
        }
      });
  }

  private static void initRoutineFormatsInDb(final Context appContext) {
    // Generates the default formats and inserts them on io. The returned row ids are ignored, and
    // a failure is only logged.
    Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        return insertRoutineFormat(get(appContext), appContext);
      }
    })
      .subscribeOn(Schedulers.io())
      .subscribe(new SingleObserver<List<Long>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(List<Long> longs) {
        }

        @Override
        public void onError(Throwable e) {
          Log.e(TAG, "onError: init DB ERROR!", e);
        }
      });
  }

  @WorkerThread
  private static List<Long> insertRoutineFormat(DradetroDatabase database, Context context) {
    List<RoutineFormat> formats = DataGenerator.get().generateFormats(context);
    return database.routineFormatDao().insertFormats(formats);
  }

  // Builds the list on computation, then on io clears the library table and inserts the new list,
  // so each call replaces every library row. It is called both when the database is created and
  // after the res-id upgrade.
  private static void initLibraryData(final Context appContext) {
    Single.fromCallable(new Callable<List<LibraryData>>() {
      @Override
      public List<LibraryData> call() {
        return constructLibrary(appContext);
      }
    })
      .subscribeOn(Schedulers.computation())
      .observeOn(Schedulers.io())
      .subscribe(new SingleObserver<List<LibraryData>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(List<LibraryData> libList) {
          get(appContext).libraryDataDao().clearLibraryData();
          get(appContext).libraryDataDao().insertLibraryDataList(libList);
        }

        @Override
        public void onError(Throwable e) {
          Log.e(TAG, "onError: INSERT LIBRARY DATA", e);
        }
      });
  }

  private static List<LibraryData> constructLibrary(Context context) {
    // Combines knowledge, then sub-knowledge, then toolkit entries in that order.
    List<LibraryData> libraryDataList = new ArrayList<>();
    libraryDataList.addAll(DataGenerator.get().generateKnowledgeData(context));
    libraryDataList.addAll(DataGenerator.get().generateSubKnowledgeData(context));
    libraryDataList.addAll(DataGenerator.get().generateToolkitData(context));

    return libraryDataList;
  }

  private static int[] getCoachDays() {
    // Holds 66 entries, read by position in upgradeSmartCoach, with values from -3 to 30.
    return new int[]{
      -3, -2, -1, 0, 1, 2, 5, 7, 11, 13, 20, 25, 27, -1, 0, 3, 4, 6, 9, 15, 18, 22, 24, 29, 5,
      11, 17, 19, 23, 29, 7, 10, 21, 26, 30, 8, 12, 16, 22, 24, 28, -2, -1, 0, 1, 2, 4, 6, 8, 9,
      13, 15, 17, 20, 23, 30, 10, 12, 14, 16, 18, 21, 25, 27, -3, 0
    };
  }

}
