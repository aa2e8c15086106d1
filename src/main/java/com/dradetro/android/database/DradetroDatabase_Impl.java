/*
 * Defines the concrete Room database: it creates, drops and validates nine SQLite tables, sets up
 * change tracking for them, wipes them on demand, and hands out nine lazily built DAO objects.
 * createOpenHelper wraps the schema logic in a RoomOpenHelper delegate. The configured SQLite
 * helper factory calls that delegate when the file is first created, migrated or opened. On open,
 * the delegate stores the connection and starts the invalidation tracker, whose table list comes
 * from createInvalidationTracker and names the same nine tables that createAllTables makes. Each
 * DAO getter caches its object in a volatile field, builds it with this database instance, and
 * locks on this object.
 */
package com.dradetro.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dradetro.android.database.dao.DaytimeDataDao;
import com.dradetro.android.database.dao.DaytimeDataDao_Impl;
import com.dradetro.android.database.dao.IsiTestResultDao;
import com.dradetro.android.database.dao.IsiTestResultDao_Impl;
import com.dradetro.android.database.dao.LibraryDataDao;
import com.dradetro.android.database.dao.LibraryDataDao_Impl;
import com.dradetro.android.database.dao.NightTimeDataDao;
import com.dradetro.android.database.dao.NightTimeDataDao_Impl;
import com.dradetro.android.database.dao.RoutineFormatDao;
import com.dradetro.android.database.dao.RoutineFormatDao_Impl;
import com.dradetro.android.database.dao.RoutinesDao;
import com.dradetro.android.database.dao.RoutinesDao_Impl;
import com.dradetro.android.database.dao.SleepTimeDataDao;
import com.dradetro.android.database.dao.SleepTimeDataDao_Impl;
import com.dradetro.android.database.dao.SmartProgramDao;
import com.dradetro.android.database.dao.SmartProgramDao_Impl;
import com.dradetro.android.database.dao.UserDataDao;
import com.dradetro.android.database.dao.UserDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the abstract DAO getters and schema hooks of DradetroDatabase. The mutable state
 * declared here is just the nine cached DAO references. The delegate also writes the inherited
 * mDatabase and reads the inherited mCallbacks.
 */
public final class DradetroDatabase_Impl extends DradetroDatabase {
  /**
   * Cached DAO, null until its getter first runs. Volatile means a thread that sees a non-null
   * value in the getter's unlocked first read also sees every write made by the DAO constructor.
   * The eight fields below follow the same rule.
   */
  private volatile RoutinesDao _routinesDao;

  private volatile RoutineFormatDao _routineFormatDao;

  private volatile DaytimeDataDao _daytimeDataDao;

  private volatile NightTimeDataDao _nightTimeDataDao;

  private volatile SleepTimeDataDao _sleepTimeDataDao;

  private volatile LibraryDataDao _libraryDataDao;

  private volatile UserDataDao _userDataDao;

  private volatile SmartProgramDao _smartProgramDao;

  private volatile IsiTestResultDao _isiTestResultDao;

  /**
   * Builds the SupportSQLiteOpenHelper that owns the database file. Nothing is opened here. The
   * callback built below runs only when the helper first opens the file, so creation, migration
   * checks and onOpen all happen on the first read or write.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 is the schema version handed to RoomOpenHelper, which compares it with the version
    // stored in the file. That comparison chooses between creating the schema, migrating, or a
    // plain open. Raising it without a migration path from the old version makes opening an
    // existing file fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs only for a brand-new file. Every data table uses an AUTOINCREMENT integer id, so
      // SQLite records each table's highest id in sqlite_sequence and does not reuse ids after
      // rows are deleted.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // timeText is the only column here without NOT NULL. The notNull flags in onValidateSchema
        // must agree with these clauses, or validation reports a mismatch even for a freshly
        // created file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `routine_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `titleResId` INTEGER NOT NULL, `descResId` INTEGER NOT NULL, `questionResId` INTEGER NOT NULL, `timeText` TEXT, `issuedTime` INTEGER NOT NULL, `category` INTEGER NOT NULL, `reminderTime` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `isAlarmActive` INTEGER NOT NULL, `isRoutineMissed` INTEGER NOT NULL, `isRoutineExpired` INTEGER NOT NULL)");
        // The six TEXT columns are nullable while every INTEGER column is NOT NULL. The same split
        // appears in the notNull flags checked later for routine_format.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `routine_format` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `titleResId` INTEGER NOT NULL, `descResId` INTEGER NOT NULL, `category` INTEGER NOT NULL, `canAdd` INTEGER NOT NULL, `defReminderTime` TEXT, `minReminderTime` TEXT, `maxReminderTime` TEXT, `reminderTitles` TEXT, `reminderDescriptions` TEXT, `reminderQuestions` TEXT)");
        // rating is REAL, so it keeps fractional values. dateTimeInMillis is INTEGER, which SQLite
        // stores in up to 8 bytes, wide enough for a millisecond timestamp.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daytime_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rating` REAL NOT NULL, `ratingColor` INTEGER NOT NULL, `isRecorded` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `dateTimeInMillis` INTEGER NOT NULL)");
        // Starts with the same rating, colour and flag columns as daytime_record, then adds notes
        // and medication fields. Those four TEXT columns are nullable, while hasNotes and
        // hasMedication are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `night_time_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rating` REAL NOT NULL, `ratingColor` INTEGER NOT NULL, `isRecorded` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `hasNotes` INTEGER NOT NULL, `dateTimeInMillis` INTEGER NOT NULL, `notes` TEXT, `hasMedication` INTEGER NOT NULL, `medication` TEXT, `medicationDosage` TEXT, `medicationFraction` TEXT)");
        // Every column is a NOT NULL INTEGER, so each insert must supply a number for every time
        // and duration field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isEmptyData` INTEGER NOT NULL, `bedDuration` INTEGER NOT NULL, `sleepDuration` INTEGER NOT NULL, `issuedTime` INTEGER NOT NULL, `bedTime` INTEGER NOT NULL, `sleepTime` INTEGER NOT NULL, `wakeUpTime` INTEGER NOT NULL, `offBedTime` INTEGER NOT NULL, `ratingColor` INTEGER NOT NULL)");
        // type is the only TEXT column in library and it is NOT NULL, so inserting a row with a
        // null type fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `library` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` INTEGER NOT NULL, `titleResId` INTEGER NOT NULL, `descResId` INTEGER NOT NULL, `libType` INTEGER NOT NULL, `type` TEXT NOT NULL, `consumeStatus` INTEGER NOT NULL, `consumeDate` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `thumbResId` INTEGER NOT NULL, `contentLink` INTEGER NOT NULL, `contentColor` INTEGER NOT NULL, `programCode` INTEGER NOT NULL, `routineCategory` INTEGER NOT NULL)");
        // Every TEXT column in user_data is NOT NULL. A value the app does not have, such as an
        // email, must still be stored as some non-null string, or the insert fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `signUpStatus` INTEGER NOT NULL, `loginStatus` INTEGER NOT NULL, `purchaseStatus` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `purchaseDate` INTEGER NOT NULL, `gender` TEXT NOT NULL, `height` TEXT NOT NULL, `weight` TEXT NOT NULL, `birthday` TEXT NOT NULL, `orderId` TEXT NOT NULL, `medicationFlag` INTEGER NOT NULL, `name` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `token` TEXT NOT NULL)");
        // These column names are snake_case, unlike the tables above. The validation map uses
        // exactly the same spellings, so renaming a column means changing both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smart_coach_program` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action_type` INTEGER NOT NULL, `program_code` INTEGER NOT NULL, `time_code` INTEGER NOT NULL, `start_date` INTEGER NOT NULL, `days_gap` INTEGER NOT NULL, `routine_category` INTEGER NOT NULL, `completion_status` INTEGER NOT NULL, `coach_day` INTEGER NOT NULL)");
        // Smallest table: an id plus two NOT NULL integer codes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `isi_test_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `program_code` INTEGER NOT NULL, `result_category` INTEGER NOT NULL)");
        // Room's bookkeeping table. It has no backquotes and is created after the data tables, and
        // it holds a single row carrying the schema identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so running this again overwrites the
        // row instead of adding another. The stored string equals the first hash passed to
        // RoomOpenHelper after the delegate. RoomOpenHelper compares the two on later opens, so
        // they must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b11b97d60a1b3e7c004901daaeaf9b88')");
      }

      // Drops the nine data tables but leaves room_master_table in place; it is used for
      // destructive migration. Each statement uses IF EXISTS, so a file missing some of the tables
      // does not abort the drop.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `routine_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `routine_format`");
        _db.execSQL("DROP TABLE IF EXISTS `daytime_record`");
        _db.execSQL("DROP TABLE IF EXISTS `night_time_record`");
        _db.execSQL("DROP TABLE IF EXISTS `sleep_time`");
        _db.execSQL("DROP TABLE IF EXISTS `library`");
        _db.execSQL("DROP TABLE IF EXISTS `user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `smart_coach_program`");
        _db.execSQL("DROP TABLE IF EXISTS `isi_test_result`");
        // Callbacks are told only after every table is gone. mCallbacks is null when none were
        // registered, which is why it is checked. The indexed loop calls them in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Reached after createAllTables for a new file. It only forwards to registered callbacks, so
      // a callback that seeds rows in its onCreate sees the complete, empty schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored in the inherited field before the tracker is initialized on it,
        // and callbacks run last. That way a callback's onOpen already finds change tracking set
        // up on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration SQL runs, DBUtil drops the FTS sync triggers Room may have created,
      // so those triggers do not fire while tables are being altered.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each of the nine tables in a fixed order, builds the TableInfo Room expects and
      // compares it with the one read from the file. It returns at the first mismatch, so at most
      // one table is reported per failure. For example, if an older file's routine_schedule lacks
      // isRoutineExpired, the read info has 11 columns against 12 expected. equals is then false,
      // and RoomOpenHelper rejects the open using the Expected/Found text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 12 equals this table's column count. Each Column takes the name, SQL
        // type, notNull flag, primary-key position, default value and origin.
        final HashMap<String, TableInfo.Column> _columnsRoutineSchedule = new HashMap<String, TableInfo.Column>(12);
        // id is the only primary-key column, at position 1; every other column passes 0, meaning
        // it is not part of the key. The null default matches the absence of DEFAULT clauses in
        // createAllTables.
        _columnsRoutineSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("titleResId", new TableInfo.Column("titleResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("descResId", new TableInfo.Column("descResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("questionResId", new TableInfo.Column("questionResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false because timeText has no NOT NULL clause in the CREATE statement.
        // Flipping this flag alone would make every check of this table fail.
        _columnsRoutineSchedule.put("timeText", new TableInfo.Column("timeText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("issuedTime", new TableInfo.Column("issuedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("reminderTime", new TableInfo.Column("reminderTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("isAlarmActive", new TableInfo.Column("isAlarmActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("isRoutineMissed", new TableInfo.Column("isRoutineMissed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineSchedule.put("isRoutineExpired", new TableInfo.Column("isRoutineExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the CREATE statement declares no foreign keys and no indices
        // on routine_schedule.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutineSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutineSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoutineSchedule = new TableInfo("routine_schedule", _columnsRoutineSchedule, _foreignKeysRoutineSchedule, _indicesRoutineSchedule);
        final TableInfo _existingRoutineSchedule = TableInfo.read(_db, "routine_schedule");
        if (!_infoRoutineSchedule.equals(_existingRoutineSchedule)) {
          // The first part pairs the table name with the model class it maps to. Expected and
          // Found print both TableInfo values so a maintainer can see which column differs.
          return new RoomOpenHelper.ValidationResult(false, "routine_schedule(com.dradetro.android.models.Routine).\n"
                  + " Expected:\n" + _infoRoutineSchedule + "\n"
                  + " Found:\n" + _existingRoutineSchedule);
        }
        // Same check for routine_format with 11 columns. The six TEXT columns are the ones marked
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsRoutineFormat = new HashMap<String, TableInfo.Column>(11);
        _columnsRoutineFormat.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("titleResId", new TableInfo.Column("titleResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("descResId", new TableInfo.Column("descResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("canAdd", new TableInfo.Column("canAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("defReminderTime", new TableInfo.Column("defReminderTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("minReminderTime", new TableInfo.Column("minReminderTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("maxReminderTime", new TableInfo.Column("maxReminderTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("reminderTitles", new TableInfo.Column("reminderTitles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("reminderDescriptions", new TableInfo.Column("reminderDescriptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutineFormat.put("reminderQuestions", new TableInfo.Column("reminderQuestions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutineFormat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutineFormat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoutineFormat = new TableInfo("routine_format", _columnsRoutineFormat, _foreignKeysRoutineFormat, _indicesRoutineFormat);
        final TableInfo _existingRoutineFormat = TableInfo.read(_db, "routine_format");
        if (!_infoRoutineFormat.equals(_existingRoutineFormat)) {
          return new RoomOpenHelper.ValidationResult(false, "routine_format(com.dradetro.android.models.RoutineFormat).\n"
                  + " Expected:\n" + _infoRoutineFormat + "\n"
                  + " Found:\n" + _existingRoutineFormat);
        }
        // daytime_record has seven columns. rating is checked as REAL, so a file where it was
        // created with another type fails here.
        final HashMap<String, TableInfo.Column> _columnsDaytimeRecord = new HashMap<String, TableInfo.Column>(7);
        _columnsDaytimeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaytimeRecord.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaytimeRecord.put("ratingColor", new TableInfo.Column("ratingColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaytimeRecord.put("isRecorded", new TableInfo.Column("isRecorded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaytimeRecord.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaytimeRecord.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDaytimeRecord.put("dateTimeInMillis", new TableInfo.Column("dateTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDaytimeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDaytimeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDaytimeRecord = new TableInfo("daytime_record", _columnsDaytimeRecord, _foreignKeysDaytimeRecord, _indicesDaytimeRecord);
        final TableInfo _existingDaytimeRecord = TableInfo.read(_db, "daytime_record");
        if (!_infoDaytimeRecord.equals(_existingDaytimeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "daytime_record(com.dradetro.android.models.DaytimeData).\n"
                  + " Expected:\n" + _infoDaytimeRecord + "\n"
                  + " Found:\n" + _existingDaytimeRecord);
        }
        // night_time_record has twelve columns. notes, medication, medicationDosage and
        // medicationFraction are its only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsNightTimeRecord = new HashMap<String, TableInfo.Column>(12);
        _columnsNightTimeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("ratingColor", new TableInfo.Column("ratingColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("isRecorded", new TableInfo.Column("isRecorded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("hasNotes", new TableInfo.Column("hasNotes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("dateTimeInMillis", new TableInfo.Column("dateTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("hasMedication", new TableInfo.Column("hasMedication", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("medication", new TableInfo.Column("medication", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("medicationDosage", new TableInfo.Column("medicationDosage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNightTimeRecord.put("medicationFraction", new TableInfo.Column("medicationFraction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNightTimeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNightTimeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNightTimeRecord = new TableInfo("night_time_record", _columnsNightTimeRecord, _foreignKeysNightTimeRecord, _indicesNightTimeRecord);
        final TableInfo _existingNightTimeRecord = TableInfo.read(_db, "night_time_record");
        if (!_infoNightTimeRecord.equals(_existingNightTimeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "night_time_record(com.dradetro.android.models.NightTimeData).\n"
                  + " Expected:\n" + _infoNightTimeRecord + "\n"
                  + " Found:\n" + _existingNightTimeRecord);
        }
        // sleep_time has ten columns, each a NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsSleepTime = new HashMap<String, TableInfo.Column>(10);
        _columnsSleepTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("isEmptyData", new TableInfo.Column("isEmptyData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("bedDuration", new TableInfo.Column("bedDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("sleepDuration", new TableInfo.Column("sleepDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("issuedTime", new TableInfo.Column("issuedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("bedTime", new TableInfo.Column("bedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("sleepTime", new TableInfo.Column("sleepTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("wakeUpTime", new TableInfo.Column("wakeUpTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("offBedTime", new TableInfo.Column("offBedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepTime.put("ratingColor", new TableInfo.Column("ratingColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepTime = new TableInfo("sleep_time", _columnsSleepTime, _foreignKeysSleepTime, _indicesSleepTime);
        final TableInfo _existingSleepTime = TableInfo.read(_db, "sleep_time");
        if (!_infoSleepTime.equals(_existingSleepTime)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_time(com.dradetro.android.models.SleepTimeData).\n"
                  + " Expected:\n" + _infoSleepTime + "\n"
                  + " Found:\n" + _existingSleepTime);
        }
        // library has fourteen columns. type is its single TEXT column and, unlike the TEXT
        // columns of the routine tables, it is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsLibrary = new HashMap<String, TableInfo.Column>(14);
        _columnsLibrary.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("titleResId", new TableInfo.Column("titleResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("descResId", new TableInfo.Column("descResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("libType", new TableInfo.Column("libType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("consumeStatus", new TableInfo.Column("consumeStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("consumeDate", new TableInfo.Column("consumeDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("thumbResId", new TableInfo.Column("thumbResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("contentLink", new TableInfo.Column("contentLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("contentColor", new TableInfo.Column("contentColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("programCode", new TableInfo.Column("programCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLibrary.put("routineCategory", new TableInfo.Column("routineCategory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLibrary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLibrary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLibrary = new TableInfo("library", _columnsLibrary, _foreignKeysLibrary, _indicesLibrary);
        final TableInfo _existingLibrary = TableInfo.read(_db, "library");
        if (!_infoLibrary.equals(_existingLibrary)) {
          return new RoomOpenHelper.ValidationResult(false, "library(com.dradetro.android.models.LibraryData).\n"
                  + " Expected:\n" + _infoLibrary + "\n"
                  + " Found:\n" + _existingLibrary);
        }
        // user_data has sixteen columns, every one marked NOT NULL, including all of its TEXT
        // fields.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(16);
        _columnsUserData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("signUpStatus", new TableInfo.Column("signUpStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("loginStatus", new TableInfo.Column("loginStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("purchaseStatus", new TableInfo.Column("purchaseStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("purchaseDate", new TableInfo.Column("purchaseDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("height", new TableInfo.Column("height", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("weight", new TableInfo.Column("weight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("medicationFlag", new TableInfo.Column("medicationFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "user_data");
        if (!_infoUserData.equals(_existingUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "user_data(com.dradetro.android.models.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        // smart_coach_program is matched by its snake_case names. Map keys must equal the column
        // names read from the file exactly, including case and underscores.
        final HashMap<String, TableInfo.Column> _columnsSmartCoachProgram = new HashMap<String, TableInfo.Column>(9);
        _columnsSmartCoachProgram.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("program_code", new TableInfo.Column("program_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("time_code", new TableInfo.Column("time_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("start_date", new TableInfo.Column("start_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("days_gap", new TableInfo.Column("days_gap", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("routine_category", new TableInfo.Column("routine_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("completion_status", new TableInfo.Column("completion_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartCoachProgram.put("coach_day", new TableInfo.Column("coach_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmartCoachProgram = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmartCoachProgram = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmartCoachProgram = new TableInfo("smart_coach_program", _columnsSmartCoachProgram, _foreignKeysSmartCoachProgram, _indicesSmartCoachProgram);
        final TableInfo _existingSmartCoachProgram = TableInfo.read(_db, "smart_coach_program");
        if (!_infoSmartCoachProgram.equals(_existingSmartCoachProgram)) {
          return new RoomOpenHelper.ValidationResult(false, "smart_coach_program(com.dradetro.android.models.SmartCoachProgram).\n"
                  + " Expected:\n" + _infoSmartCoachProgram + "\n"
                  + " Found:\n" + _existingSmartCoachProgram);
        }
        // isi_test_result is the last of the nine tables checked and has three columns.
        final HashMap<String, TableInfo.Column> _columnsIsiTestResult = new HashMap<String, TableInfo.Column>(3);
        _columnsIsiTestResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIsiTestResult.put("program_code", new TableInfo.Column("program_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIsiTestResult.put("result_category", new TableInfo.Column("result_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIsiTestResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIsiTestResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIsiTestResult = new TableInfo("isi_test_result", _columnsIsiTestResult, _foreignKeysIsiTestResult, _indicesIsiTestResult);
        final TableInfo _existingIsiTestResult = TableInfo.read(_db, "isi_test_result");
        if (!_infoIsiTestResult.equals(_existingIsiTestResult)) {
          return new RoomOpenHelper.ValidationResult(false, "isi_test_result(com.dradetro.android.models.IsiTestResult).\n"
                  + " Expected:\n" + _infoIsiTestResult + "\n"
                  + " Found:\n" + _existingIsiTestResult);
        }
        // Reached only when all nine comparisons matched. The message is null because it is only
        // read on failure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty, so a migration finishes without any further step from this delegate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b11b97d60a1b3e7c004901daaeaf9b88", "6d0d598590a16a7e7ea9c4d20b6aba62");
    // The file name comes from the Room configuration. With the platform SQLite open helper, a
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory chooses the concrete SQLite implementation. The callback passed in is
    // what later drives the delegate methods above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the nine table names whose writes notify observers. The shadow-table and view maps are
   * empty, matching a schema with no FTS tables or views. A table left out of this list would
   * still work, but changes to it would not reach observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "routine_schedule","routine_format","daytime_record","night_time_record","sleep_time","library","user_data","smart_coach_program","isi_test_result");
  }

  /**
   * Deletes every row from all nine tables in one transaction, then compacts the file. It refuses
   * to run on the main thread because the work blocks on disk I/O.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable database may itself open the file, which runs creation or migration
    // through the callback if that has not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the nine deletes all-or-nothing. If any DELETE throws,
      // setTransactionSuccessful is skipped and endTransaction rolls them all back. AUTOINCREMENT
      // counters are not reset: if routine_schedule last used id 10, the first row inserted after
      // clearing gets id 11.
      super.beginTransaction();
      // No foreign keys are declared, so the order of these deletes has no effect on the result.
      _db.execSQL("DELETE FROM `routine_schedule`");
      _db.execSQL("DELETE FROM `routine_format`");
      _db.execSQL("DELETE FROM `daytime_record`");
      _db.execSQL("DELETE FROM `night_time_record`");
      _db.execSQL("DELETE FROM `sleep_time`");
      _db.execSQL("DELETE FROM `library`");
      _db.execSQL("DELETE FROM `user_data`");
      _db.execSQL("DELETE FROM `smart_coach_program`");
      _db.execSQL("DELETE FROM `isi_test_result`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a delete throws. The
      // inherited begin/end pair is used rather than the connection's own, so Room's
      // end-of-transaction handling also runs.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log pages into the main file before VACUUM rewrites
      // it. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When the caller already had one open, so this
      // method's transaction was nested, compaction is skipped and only the deletes take place.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The unlocked read returns an existing DAO without locking. Only
   * early callers enter the lock, where the null test is repeated so two racing threads still
   * build a single RoutinesDao_Impl. The lock is this database object, shared by all nine getters,
   * so building one DAO briefly blocks the others.
   */
  @Override
  public RoutinesDao routinesDao() {
    if (_routinesDao != null) {
      return _routinesDao;
    } else {
      synchronized(this) {
        if(_routinesDao == null) {
          _routinesDao = new RoutinesDao_Impl(this);
        }
        return _routinesDao;
      }
    }
  }

  /**
   * Same pattern: builds RoutineFormatDao_Impl at most once, passing this database instance to it.
   */
  @Override
  public RoutineFormatDao routineFormatDao() {
    if (_routineFormatDao != null) {
      return _routineFormatDao;
    } else {
      synchronized(this) {
        if(_routineFormatDao == null) {
          _routineFormatDao = new RoutineFormatDao_Impl(this);
        }
        return _routineFormatDao;
      }
    }
  }

  /**
   * After the first call, DaytimeDataDao is returned from the field without locking; nothing here
   * ever sets the field back to null.
   */
  @Override
  public DaytimeDataDao daytimeDataDao() {
    if (_daytimeDataDao != null) {
      return _daytimeDataDao;
    } else {
      synchronized(this) {
        if(_daytimeDataDao == null) {
          _daytimeDataDao = new DaytimeDataDao_Impl(this);
        }
        return _daytimeDataDao;
      }
    }
  }

  /**
   * NightTimeDataDao is created under the shared lock only while the field is still null.
   */
  @Override
  public NightTimeDataDao nightTimeDataDao() {
    if (_nightTimeDataDao != null) {
      return _nightTimeDataDao;
    } else {
      synchronized(this) {
        if(_nightTimeDataDao == null) {
          _nightTimeDataDao = new NightTimeDataDao_Impl(this);
        }
        return _nightTimeDataDao;
      }
    }
  }

  /**
   * Same double-checked creation for SleepTimeDataDao; concurrent first calls all receive the one
   * object stored in the field.
   */
  @Override
  public SleepTimeDataDao sleepTimeDataDao() {
    if (_sleepTimeDataDao != null) {
      return _sleepTimeDataDao;
    } else {
      synchronized(this) {
        if(_sleepTimeDataDao == null) {
          _sleepTimeDataDao = new SleepTimeDataDao_Impl(this);
        }
        return _sleepTimeDataDao;
      }
    }
  }

  /**
   * LibraryDataDao is built lazily with this database as its argument and cached for later calls.
   */
  @Override
  public LibraryDataDao libraryDataDao() {
    if (_libraryDataDao != null) {
      return _libraryDataDao;
    } else {
      synchronized(this) {
        if(_libraryDataDao == null) {
          _libraryDataDao = new LibraryDataDao_Impl(this);
        }
        return _libraryDataDao;
      }
    }
  }

  /**
   * UserDataDao follows the same cache-then-lock path as the getters above.
   */
  @Override
  public UserDataDao userDataDao() {
    if (_userDataDao != null) {
      return _userDataDao;
    } else {
      synchronized(this) {
        if(_userDataDao == null) {
          _userDataDao = new UserDataDao_Impl(this);
        }
        return _userDataDao;
      }
    }
  }

  /**
   * SmartProgramDao is created once under the lock on this object, then read without locking.
   */
  @Override
  public SmartProgramDao smartProgramDao() {
    if (_smartProgramDao != null) {
      return _smartProgramDao;
    } else {
      synchronized(this) {
        if(_smartProgramDao == null) {
          _smartProgramDao = new SmartProgramDao_Impl(this);
        }
        return _smartProgramDao;
      }
    }
  }

  /**
   * Last of the nine getters; IsiTestResultDao is built on first use and the same object is
   * returned after that.
   */
  @Override
  public IsiTestResultDao isiTestResultDao() {
    if (_isiTestResultDao != null) {
      return _isiTestResultDao;
    } else {
      synchronized(this) {
        if(_isiTestResultDao == null) {
          _isiTestResultDao = new IsiTestResultDao_Impl(this);
        }
        return _isiTestResultDao;
      }
    }
  }
}
