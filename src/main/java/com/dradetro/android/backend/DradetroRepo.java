/*
 * Acts as the app's data gateway, combining Room DAOs with a Retrofit web service behind one
 * lazily created instance. init builds the instance, and the constructor starts a one-shot read of
 * the stored user token. Only when that read delivers a value are authToken and webService
 * assigned and isWebServiceReady set to true, so every method that calls webService relies on that
 * flag being true. Local writes run as RxJava Single or Completable tasks on the io scheduler;
 * with no observeOn, their callbacks finish on that same background thread, which is why several
 * onSuccess handlers call DAOs directly. Network calls use Retrofit enqueue and report back
 * through MutableLiveData.postValue, and successful registration or login replaces authToken,
 * which getBearerTokenString reads for every later authenticated request.
 */
package com.dradetro.android.backend;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.dradetro.android.backend.request.AddAnamnesisRequest;
import com.dradetro.android.backend.request.ForgotPasswordRequest;
import com.dradetro.android.backend.request.IsiAnswerRequest;
import com.dradetro.android.backend.request.LoginRequest;
import com.dradetro.android.backend.request.SetDeviceTokenRequest;
import com.dradetro.android.backend.request.SignupRequest;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.backend.response.CheckEmailResponse;
import com.dradetro.android.backend.response.GetUserResponse;
import com.dradetro.android.backend.response.LoginResponse;
import com.dradetro.android.backend.response.RegisterResponse;
import com.dradetro.android.database.DradetroDatabase;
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
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.LoginOpStatus;
import com.dradetro.android.utils.RegisterOpStatus;
import com.dradetro.android.utils.ServerDataConverter;
import com.dradetro.android.utils.TimeUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DradetroRepo {
    private static final String TAG = "DradetroRepo";
    /**
     * Holds the one repository built by init; it stays null until init runs, so get returns null
     * before that.
     */
    private static DradetroRepo instance;
    private RoutinesDao routinesDao;
    private RoutineFormatDao routineFormatDao;
    private DaytimeDataDao daytimeDataDao;
    private NightTimeDataDao nightTimeDataDao;
    private SleepTimeDataDao sleepTimeDataDao;
    private LibraryDataDao libraryDataDao;
    private UserDataDao userDataDao;
    private SmartProgramDao smartProgramDao;
    private IsiTestResultDao isiTestResultDao;
    /**
     * Assigned only in setWebService, after the first token emission; until then it is null, so
     * callers of any network method need isWebServiceReady to be true first.
     */
    private WebService webService;
    /**
     * Bearer credential for server calls; set from the stored token at startup and replaced by the
     * token returned from anonymous registration or login.
     */
    private String authToken;
    /**
     * Volatile because it is written from the LiveData observer callback and read by callers on
     * other threads; reading true also guarantees they see the webService assigned just before the
     * write.
     */
    private volatile boolean isWebServiceReady = false;

    /**
     * Each DAO is fetched from the database returned by DradetroDatabase.get(context). The token
     * load is started last, after every DAO field is assigned.
     */
    private DradetroRepo(Context context) {
        routinesDao = DradetroDatabase.get(context).routinesDao();
        routineFormatDao = DradetroDatabase.get(context).routineFormatDao();
        daytimeDataDao = DradetroDatabase.get(context).daytimeDataDao();
        nightTimeDataDao = DradetroDatabase.get(context).nightTimeDataDao();
        sleepTimeDataDao = DradetroDatabase.get(context).sleepTimeDataDao();
        libraryDataDao = DradetroDatabase.get(context).libraryDataDao();
        userDataDao = DradetroDatabase.get(context).userDataDao();
        smartProgramDao = DradetroDatabase.get(context).smartProgramDao();
        isiTestResultDao = DradetroDatabase.get(context).isiTestResultDao();
        // Must stay after the userDataDao assignment above, because setAuthToken reads that DAO to
        // start the token query.
        setAuthToken();
    }

    /**
     * Builds the instance only on the first call; later calls, even with a different context, keep
     * the existing one. The constructor calls LiveData.observeForever, which LiveData allows only
     * on the main thread, so the first call must come from the main thread.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DradetroRepo(context);
        }
    }

    public static DradetroRepo get() {
        return instance;
    }

    private void setAuthToken() {
        // Observes the stored token with observeForever so no lifecycle owner is needed; the
        // observer unregisters itself on the first emission, which makes this a one-shot read.
        LiveData<String> tokenLive =  userDataDao.loadUserToken();
        tokenLive.observeForever(new Observer<String>() {
            @Override
            public void onChanged(String authToken) {
                tokenLive.removeObserver(this);
                // Whatever the first emitted value is, it is stored before the web service is
                // built, so isWebServiceReady never turns true before authToken has been set.
                setAuthToken(authToken);
                setWebService();
            }
        });
    }

    private void setWebService() {
        // The base URL comes from the dradetro.backend.url system property, with a built-in
        // default when it is absent; responses are parsed with Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("dradetro.backend.url", "https://api.backend.example/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        webService = retrofit.create(WebService.class);
        // Set last, after webService is assigned, so through the volatile write a caller that
        // reads true also sees a non-null webService.
        isWebServiceReady = true;
    }

    private void setAuthToken(String authToken) {
        this.authToken = authToken;
        Log.v(TAG, "token updated");
    }

    public boolean isWebServiceReady() {
        return isWebServiceReady;
    }

    public RoutineFormatDao getRoutineFormatDao() {
        return routineFormatDao;
    }

    public RoutinesDao getRoutinesDao() {
        return routinesDao;
    }

    public SleepTimeDataDao getSleepTimeDataDao() {
        return sleepTimeDataDao;
    }

    public DaytimeDataDao getDaytimeDataDao() {
        return daytimeDataDao;
    }

    public NightTimeDataDao getNightTimeDataDao() {
        return nightTimeDataDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

    public SmartProgramDao getSmartProgramDao() {
        return smartProgramDao;
    }

    public LibraryDataDao getLibraryDataDao() {
        return libraryDataDao;
    }

    public IsiTestResultDao getIsiTestResultDao() {
        return isiTestResultDao;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Builds the Authorization header value for authenticated endpoints; it reads authToken at
     * call time, so a token replaced by login or registration applies to every request made
     * afterwards.
     */
    private String getBearerTokenString() {
        return "Bearer " + authToken;
    }

    public LiveData<List<RoutineFormat>> getAllRoutineFormat(){
        return routineFormatDao.loadRoutineFormat();
    }

    public LiveData<List<RoutineFormat>> getThreeAnalysisFormat() {
        return routineFormatDao.loadAnalysisFormat();
    }

    public LiveData<List<Routine>> getAllScheduledRoutines(){
        return routinesDao.loadRoutines();
    }

    public LiveData<List<DaytimeData>> getAllDaytimeRecords(){
        return daytimeDataDao.loadDaytimeRecords(35);
    }

    public LiveData<List<NightTimeData>> getAllNightTimeRecords(){
        return nightTimeDataDao.loadNightTimeRecords(35);
    }

    public void scheduleRoutines(final Context context,final List<Routine> routines){
        // The callable runs on the io scheduler: the intro preference is updated first, then the
        // routines are inserted, and their generated row ids become the Single's value.
        Single<List<Long>> insertedIds = Single.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                updateIntroCompletion(context, routines);
                return routinesDao.insertRoutines(routines);
            }
        });

        // Without observeOn, onSuccess runs on the same io thread. DailyScheduledTask receives
        // both the new ids and the routines, and then smart-coach program completion is recorded
        // for the scheduled categories. An insert failure goes to onError and skips both steps.
        insertedIds.subscribeOn(Schedulers.io()).subscribe(new SingleObserver<List<Long>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<Long> longs) {
                Log.d(TAG, "onSuccess: success insert Routine id: "+ Arrays.toString(longs.toArray()));
                DailyScheduledTask.get().addReminders(context, longs, routines);
                updateAddProgramCompletion(routines);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: insert Routine error!", e);

            }
        });
    }

    /**
     * Marks the new-analysis intro as completed once a category-2 routine is scheduled. The
     * preference is read for each routine, so the completion call is made only while it still
     * reads as not completed. A list with no category-2 routine leaves the preference untouched.
     */
    private void updateIntroCompletion(Context context, List<Routine> routines) {
        for (Routine item : routines) {
            if (item.getCategory() == 2 &&
                    !AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(context)) {
                AppInfoSharedPreference.get().onNewAnalysisIntroCompleted(context);
            }
        }
    }

    public void updateRoutines(final List<Routine> routines){
        // Writes the changed routines on the io scheduler; the count returned by the DAO is only
        // logged.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return routinesDao.updateRoutines(routines);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {
                Log.d(TAG, "onSuccess: UPDATE ROUTINE: "+integer);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: UPDATE ROUTINE", e);
            }
        });
    }

    public void updateRoutineStatus(final long id){
        // Delegates the status change for one routine id to the DAO on the io scheduler and logs
        // the affected count.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return routinesDao.updateRoutineStatus(id);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {
                Log.d(TAG, "onSuccess: UPDATE ROUTINE: "+integer);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: UPDATE ROUTINE", e);
            }
        });
    }

    public LiveData<List<Integer>> getScheduledCategories(){
        return routinesDao.loadScheduledCategories();
    }

    public void saveCompletionStatus(boolean isCompleted){
        // A single-row query can return null, and RxJava 2 treats a null callable result as an
        // error, so the last daytime record is wrapped in Optional to let an empty table reach
        // onSuccess.
        Single.fromCallable(new Callable<Optional>() {
            @Override
            public Optional call() throws Exception {
                return new Optional<DaytimeData>(daytimeDataDao.loadLastDayRating());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Optional>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Optional daytimeDataOptional) {
                // Only today's record is touched. If the latest daytime record is dated today, its
                // completed flag is set and written back. When the table is empty or the latest
                // record is from an earlier day, nothing is inserted or updated. The write runs
                // here, on the io thread.
                if( !daytimeDataOptional.isEmpty()) {
                    DaytimeData lastRecord = (DaytimeData) daytimeDataOptional.get();
                    if (DateUtils.isToday(lastRecord.getDateTimeInMillis())) {
                        lastRecord.setCompleted(isCompleted);
                        int update = daytimeDataDao.updateExistingDayRating(lastRecord);
                        Log.d(TAG, "DAYTIME COMPLETED STATUS UPDATE SUCCESS!: "+update);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });

    }

    public void saveDaytimeRatingToDb(DaytimeData daytimeData){
        Single.fromCallable(new Callable<Optional>() {
            @Override
            public Optional call() throws Exception {
                return new Optional<DaytimeData>(daytimeDataDao.loadLastDayRating());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Optional>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Optional daytimeDataOptional) {
                // Upserts by day. For example, if the latest record has id 7 and a timestamp from
                // today, the new daytimeData takes id 7 and replaces that row. If the latest
                // record is from yesterday or the table is empty, daytimeData is inserted as a new
                // row. Repeated saves on the same day therefore keep updating one row.
                boolean updateStatus = false;
                if (!daytimeDataOptional.isEmpty()) {
                    DaytimeData lastRecord = (DaytimeData) daytimeDataOptional.get();
                    updateStatus = DateUtils.isToday(lastRecord.getDateTimeInMillis());
                }
                if (!daytimeDataOptional.isEmpty() && updateStatus) {
                    DaytimeData lastRecord = (DaytimeData) daytimeDataOptional.get();
                    daytimeData.setId(lastRecord.getId());
                    int update = daytimeDataDao.updateExistingDayRating(daytimeData);
                    Log.d(TAG, "DAYTIME RATING UPDATE SUCCESS!: "+update);
                } else {
                    long insert = daytimeDataDao.insertDaytimeRecord(daytimeData);
                    Log.d(TAG, "DAYTIME RATING INSERT SUCCESS!: "+insert);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void saveNightTimeRatingToDb(NightTimeData nightTimeData){
        Single.fromCallable(new Callable<Optional>() {
            @Override
            public Optional call() throws Exception {
                return new Optional<NightTimeData>(nightTimeDataDao.loadLastNightRating());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Optional>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Optional nightTimeDataOptional) {
                boolean updateStatus = false;
                if (!nightTimeDataOptional.isEmpty()) {
                    NightTimeData lastRecord = (NightTimeData) nightTimeDataOptional.get();
                    updateStatus = DateUtils.isToday(lastRecord.getDateTimeInMillis());
                }
                // Same today-or-insert rule as the daytime rating, keyed on the timestamp of the
                // last night record.
                if (!nightTimeDataOptional.isEmpty() && updateStatus) {
                    NightTimeData lastRecord = (NightTimeData) nightTimeDataOptional.get();
                    nightTimeData.setId(lastRecord.getId());
                    nightTimeDataDao.updateExistingNightRating(nightTimeData);
                } else {
                    nightTimeDataDao.insertNightTimeRecord(nightTimeData);
                }
                // Runs after either branch, so today's sleep record, if one exists, takes the
                // rating color just saved.
                updateSleepDataColor(nightTimeData);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs its DAO calls synchronously on the calling thread, here the io thread from
     * saveNightTimeRatingToDb. A null latest record, or one not issued today, leaves the sleep
     * data unchanged.
     */
    private void updateSleepDataColor(NightTimeData nightTimeData) {
        SleepTimeData latestSleepTime = sleepTimeDataDao.loadLastSleepTimeData();
        if (latestSleepTime != null && DateUtils.isToday(latestSleepTime.getIssuedTime())) {
            latestSleepTime.setRatingColor(nightTimeData.getRatingColor());
            sleepTimeDataDao.updateSleepTimeData(latestSleepTime);
        }
    }

    public void saveSleepTimeToDb(SleepTimeData sleepTimeData){
        Single.fromCallable(new Callable<Optional>() {
            @Override
            public Optional<SleepTimeData> call() throws Exception {
                return new Optional<>(sleepTimeDataDao.loadLastSleepTimeData());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Optional>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Optional sleepTimeOptional) {
                boolean updateStatus = false;
                if (!sleepTimeOptional.isEmpty()) {
                    SleepTimeData lastRecord = (SleepTimeData) sleepTimeOptional.get();
                    updateStatus = DateUtils.isToday(lastRecord.getIssuedTime());
                }
                // Upserts by the issued time of the latest sleep record: a record issued today is
                // overwritten in place with the new data under its id, otherwise a new row is
                // inserted.
                if (!sleepTimeOptional.isEmpty() && updateStatus) {
                    SleepTimeData lastRecord = (SleepTimeData) sleepTimeOptional.get();
                    sleepTimeData.setId(lastRecord.getId());
                    sleepTimeDataDao.updateSleepTimeData(sleepTimeData);
                } else {
                    sleepTimeDataDao.insertSleepTimeData(sleepTimeData);
                }

                // update alarm min bound time
                String timeString = TimeUtil.getTimeString(sleepTimeData.getSleepTime());
                // The bound belongs to the category-1 routine format and takes the formatted sleep
                // time. updateReminderBound runs it as its own io task, so this save does not wait
                // for it.
                updateReminderBound(1, 33, timeString);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public LiveData<NightTimeData> getTonightRatingData(){
        return nightTimeDataDao.loadLastNightRatingData();
    }

    public LiveData<List<NightTimeData>> getAllNightTimeData(){
        return nightTimeDataDao.loadAllNightTimeRecords();
    }

    public LiveData<List<DaytimeData>> getAllDayTimeData(){
        return daytimeDataDao.loadAllDaytimeRecords();
    }

    public LiveData<List<SleepTimeData>> getSleepTimeData(){
        return sleepTimeDataDao.loadSleepTimeData();
    }

    public LiveData<List<Routine>> getCircadianRoutine() {
        return routinesDao.loadCircadianRoutine(12, 13);
    }

    public void updateReminderActiveState(final long id, final boolean active){
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return routinesDao.updateActiveState(id, active);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {
                // The server-side follow-up with the same id starts only after the local
                // active-state write succeeds; a failed write stops at onError.
                updatePracticeInServerById(id);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void updateReminderTime(final long id, final long reminderTime){
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return routinesDao.updateReminderTime(id, reminderTime);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {
                // Same follow-up as in updateReminderActiveState, started only after the reminder
                // time write succeeds.
                updatePracticeInServerById(id);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void updatePracticeInServerById(final long id) {
        Single.fromCallable(new Callable<List<Routine>>() {
            @Override
            public List<Routine> call() throws Exception {
                return routinesDao.loadRoutinesById(id);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<List<Routine>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<Routine> routines) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void updateRoutinesByCategory(final int category){
        // Two sequential io tasks: the category's routines are loaded first, and
        // deleteRoutinesByCategory starts only from onSuccess, so a failed load means nothing is
        // deleted.
        Single.fromCallable(new Callable<List<Routine>>() {
            @Override
            public List<Routine> call() throws Exception {
                return routinesDao.loadRoutinesByCategory(category);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<List<Routine>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<Routine> routines) {
                deleteRoutinesByCategory(category);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void deleteRoutinesByCategory(final int category) {
        // Removes the category's routines through the DAO on the io scheduler; errors are printed.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return routinesDao.deleteRoutinesByCategory(category);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public LiveData<List<LibraryData>> loadLibKnowledgeItems(){
        return libraryDataDao.loadLibraryDataByType(0);
    }

    /**
     * Returns a plain List rather than LiveData, so the query runs synchronously on whichever
     * thread calls it.
     */
    public List<LibraryData> loadLibKnowledgeSubItems(int parent) {
        return libraryDataDao.loadLibraryDataByParent(parent);
    }

    public LiveData<List<LibraryData>> loadLibToolkitItems(){
        return libraryDataDao.loadLibraryDataByType(2);
    }

    public void updateReminderBound(final int category, final int boundType, final String timeString) {
        // Runs as a Completable on the io scheduler. It reads the format for the category,
        // replaces one bound with a single-entry SparseArray holding timeString under key 90, and
        // writes the whole format back. For example, saveSleepTimeToDb passes category 1 and
        // boundType 33, so the minimum bound of format 1 becomes that one entry.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // The format is used without a null check, so a category with no stored format
                // throws inside the runnable; the exception ends in onError, which logs it.
                RoutineFormat routineFormat = routineFormatDao.getFormat(category);
                SparseArray<String> timeTemp = new SparseArray<>();
                timeTemp.put(90, timeString);
                // 33 = min, 66 = max, 99 = default reminder time
                if (boundType == 33) {
                    routineFormat.setMinReminderTime(timeTemp);
                } else if (boundType == 66) {
                    routineFormat.setMaxReminderTime(timeTemp);
                } else if (boundType == 99) {
                    routineFormat.setDefReminderTime(timeTemp);
                }
                // A boundType other than 33, 66 or 99 changes no bound, but the format is still
                // written back.
                routineFormatDao.updateRoutineFormat(routineFormat);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
            }
        });
    }

    public void registerAnonymous(final String username, final MutableLiveData<RegisterOpStatus> registerStatusLive) {
        // Needs no bearer header. A 200 reply's token replaces authToken before the user row is
        // built, with username passed for both of the first two constructor arguments, an empty
        // email and that token. SUCCESS is posted only once the insert finishes; any other status
        // or a network failure posts FAIL.
        webService.postRegisterAnonymous().enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                if (response.code() == 200) {
                    RegisterResponse body = response.body();
                    setAuthToken(body.getToken());
                    updateUserData(new UserData(username, username, "",authToken), registerStatusLive);

                } else {
                    registerStatusLive.postValue(RegisterOpStatus.FAIL);
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                t.printStackTrace();
                registerStatusLive.postValue(RegisterOpStatus.FAIL);
            }
        });
    }

    private void updateUserData(final UserData userData, MutableLiveData<RegisterOpStatus> registerStatusLive) {
        // The insert runs on io and its result arrives on a new thread. postValue hands the status
        // over to the main thread, so it works from either thread.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                userDataDao.insertUserData(userData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                registerStatusLive.postValue(RegisterOpStatus.SUCCESS);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                registerStatusLive.postValue(RegisterOpStatus.FAIL);
            }
        });
    }

    public void sendAnamnesisData(final UserData userData, HashMap<String, Object> userDataParam, AddAnamnesisRequest request, final MutableLiveData<BasicResponse> responseLiveData) {
        // Two-step chain: the anamnesis request must return 200 before the profile update is sent
        // with the same bearer token. A non-200 reply's error body is parsed with Gson into a
        // BasicResponse and posted. A network failure posts an empty BasicResponse, so
        // responseLiveData gets one value in each path.
        webService.postAddAnamnesis(request, getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if(response.code()==200) {
                    updateProfileData(userData, userDataParam, responseLiveData);
                } else {
                    BasicResponse error = new Gson().fromJson(response.errorBody().charStream(),BasicResponse.class);
                    responseLiveData.postValue(error);
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
                responseLiveData.postValue(new BasicResponse());
            }
        });
    }

    public void updateProfileData(final UserData userData, HashMap<String, Object> userDataParam, final MutableLiveData<BasicResponse> responseLiveData) {
        // The local user row is updated only after the server accepts the profile map. That write
        // runs as its own io task, and the response body is posted without waiting for it.
        webService.updateProfileData(userDataParam, getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    updateUserDataDb(userData);
                    responseLiveData.postValue(response.body());
                    Log.d(TAG, "onResponse: SUCCESS POST PROFILE DATA");
                } else {
                    BasicResponse error = new Gson().fromJson(response.errorBody().charStream(), BasicResponse.class);
                    responseLiveData.postValue(error);
                    Log.e(TAG, "onResponse: " + error.getMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
                responseLiveData.postValue(new BasicResponse());
            }
        });
    }

    public void signupUser(final UserData userData, String password, final MutableLiveData<BasicResponse> liveStatus) {
        // The request combines the local user's name, username and email with the given password
        // and is sent with the current bearer token.
        SignupRequest requestData = new SignupRequest(userData.getName(), userData.getUsername(), userData.getEmail(), password);
        webService.postSignup(requestData, getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    // The sign-up flag is set on the caller's userData object before it is saved,
                    // so only a 200 reply marks the user as signed up locally. Error replies post
                    // the parsed error body, and network failures post an empty BasicResponse.
                    userData.setSignUpStatus(true);
                    updateUserDataDb(userData);
                    liveStatus.postValue(response.body());
                } else {
                    BasicResponse error = new Gson().fromJson(response.errorBody().charStream(), BasicResponse.class);
                    liveStatus.postValue(error);
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
                liveStatus.postValue(new BasicResponse());
            }
        });
    }

    /**
     * Fire-and-forget update of the stored user row on io; callers do not wait for it, and only
     * the affected count or the error is logged.
     */
    private void updateUserDataDb(final UserData userData) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return userDataDao.updateUserData(userData);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Integer integer) {
                Log.d(TAG, "onSuccess: UPDATE USER "+integer);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
            }
        });
    }

    public void emptyUserData() {
        // Clears the stored user data through the DAO on the io scheduler; completion is only
        // logged.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                userDataDao.emptyUserData();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: EMPTY USER");
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void sendIsiTestAnswers(IsiAnswerRequest answerBody, final int category, final int programCode, final int overrideRoutine) {
        // On 200, the program code is marked completed and an IsiTestResult of programCode and
        // category is inserted, as two independent io tasks. A non-200 status is only logged and
        // changes nothing locally.
        webService.postIsiAnswers(answerBody, getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    onSmartCoachProgramCompleted(programCode, overrideRoutine);
                    saveIsiTestResult(programCode, category);
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void saveIsiTestResult(final int programCode, final int category) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                isiTestResultDao.insertIsiTestResult(new IsiTestResult(programCode, category));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                Log.d(TAG, "SUCCESS SAVE ISI TEST RESULT ");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public LiveData<Boolean> getPurchaseStatus() {
        return userDataDao.loadPurchaseStatus();
    }

    public void login(final UserData userData, final String input, String password, MutableLiveData<LoginOpStatus> loginStatus) {
        LoginRequest loginRequest = new LoginRequest(input, password);
        webService.postLogin(loginRequest, getBearerTokenString()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    LoginResponse.LoginToken loginToken = response.body().getLoginToken();
                    // The token is replaced before any follow-up call, so the profile fetch below
                    // already sends the new bearer header.
                    setAuthToken(loginToken.getToken());
                    if (userData != null) {
                        // With an existing local user, its row is updated with the login input,
                        // the returned username and the token, and the profile fetch starts at
                        // once without waiting for that update.
                        userData.setDataAfterLogin(input, loginToken.getUsername(), loginToken.getToken());
                        updateUserDataDb(userData);
                        fetchProfileDetail(userData);
                    } else {
                        // no local user yet: create one from the login response
                        loginToken.setEmail(input);
                        insertLoginData(loginToken);
                    }
                    // LOGIN_SUCCESS is posted as soon as the follow-up tasks are started, without
                    // waiting for database writes or the profile fetch. A non-200 reply, a null
                    // body or a network failure posts LOGIN_FAIL instead.
                    loginStatus.postValue(LoginOpStatus.LOGIN_SUCCESS);
                } else {
                    Log.e(TAG, "msg: "+response.message() );
                    loginStatus.postValue(LoginOpStatus.LOGIN_FAIL);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                t.printStackTrace();
                loginStatus.postValue(LoginOpStatus.LOGIN_FAIL);
            }
        });
    }

    /**
     * Conversion and the database update run on the computation scheduler. The whitelist check
     * starts only after that update, so this copy of the row cannot overwrite the purchase status
     * it sets. A non-200 reply or an empty body leaves the local profile unchanged, with no log
     * entry, and skips the whitelist check.
     */
    private void fetchProfileDetail(final UserData userData) {
        webService.getUserDetail(getBearerTokenString()).enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    final GetUserResponse.User user = response.body().getUser();
                    Completable.fromRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Mutates the same userData instance the caller passed in. Gender is
                            // copied as is, while height, weight, birthday and medication go
                            // through ServerDataConverter; the row is then written with every
                            // field of that instance.
                            userData.setGender(user.getGender());
                            userData.setHeight(ServerDataConverter.get().getHeightFromServer(user.getHeight()));
                            userData.setWeight(ServerDataConverter.get().getWeightFromServer
                                    (user.getWeight()));
                            userData.setBirthday(ServerDataConverter.get().getBirthdayFromServer
                                    (user.getBirthday()));
                            userData.setMedicationFlag(ServerDataConverter.get().getMedicationFromServer
                                    (user.getMedication()));
                            userDataDao.updateUserData(userData);
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            checkWhiteList();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: FETCH PROFILE DETAIL", e);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: FETCH PROFILE DETAIL", t);
            }
        });
    }

    private void insertLoginData(LoginResponse.LoginToken loginToken) {
        // The email stored here is whatever login put into the token, which is the user's login
        // input, and the username fills both of the first two constructor arguments.
        final UserData userData = new UserData(loginToken.getUsername(), loginToken.getUsername(),
                loginToken.getEmail(), loginToken.getToken());
        userData.setLoginStatus(true);
        userData.setSignUpStatus(true);
        // Both login and sign-up flags are set true, and the profile fetch starts only after the
        // insert completes, so the row exists before fetchProfileDetail's update runs.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                userDataDao.insertUserData(userData);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                fetchProfileDetail(userData);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void forgotPassword(ForgotPasswordRequest request, final MutableLiveData<LoginOpStatus> loginStatus) {
        // Sent without the bearer header. A 200 reply posts CHANGE_PASSWORD_SENT; any other status
        // or a network failure posts CHANGE_PASSWORD_FAIL.
        webService.postForgotPassword(request).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    loginStatus.postValue(LoginOpStatus.CHANGE_PASSWORD_SENT);
                } else {
                    loginStatus.postValue(LoginOpStatus.CHANGE_PASSWORD_FAIL);
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
                loginStatus.postValue(LoginOpStatus.CHANGE_PASSWORD_FAIL);
            }
        });
    }

    public void postDeviceToken(SetDeviceTokenRequest request, final MutableLiveData<BasicResponse> responseLive) {
        // Any non-200 reply or network failure posts an empty BasicResponse, so observers get a
        // value in every outcome but cannot tell the two failure kinds apart.
        webService.postDeviceToken(request, getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    responseLive.postValue(response.body());
                } else {
                    Log.e(TAG, "msg: "+response.message() );
                    responseLive.postValue(new BasicResponse());
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
                responseLive.postValue(new BasicResponse());
            }
        });
    }

    /**
     * Synchronized so two calls cannot interleave their TimeUtil.setTimeZoneUTC call with the
     * formatting in the loop. Each routine whose category has a server key adds a flag, 1 when its
     * alarm is active and 0 otherwise, plus a formatted reminder datetime. For example, an active
     * category-1 routine adds sleep_evaluation = 1 and sleep_evaluation_datetime, while a
     * category-3 routine adds nothing. A later routine of the same category overwrites the earlier
     * pair.
     */
    private synchronized void addPracticeToServer(List<Routine> routines) {
        HashMap<String, Object> params = new HashMap<>();
        TimeUtil.setTimeZoneUTC();

        for(Routine routine : routines) {
            boolean isActive = routine.isAlarmActive();
            String dateTimeString = TimeUtil.getDateTimeString(routine.getReminderTime());
            if (routine.getCategory() == 0) {
                params.put("sleep_times", isActive ? 1 : 0 );
                params.put("sleep_times_datetime", dateTimeString);
            } else if (routine.getCategory() == 1) {
                params.put("sleep_evaluation", isActive ? 1 : 0 );
                params.put("sleep_evaluation_datetime", dateTimeString);
            } else if (routine.getCategory() == 2) {
                params.put("day_evaluation", isActive ? 1 : 0 );
                params.put("day_evaluation_datetime", dateTimeString);
            } else if (routine.getCategory() == 6) {
                params.put("activity", isActive ? 1 : 0 );
                params.put("activity_datetime", dateTimeString);
            } else if (routine.getCategory() == 7) {
                params.put("daylight", isActive ? 1 : 0 );
                params.put("daylight_datetime", dateTimeString);
            } else if (routine.getCategory() == 4) {
                params.put("caffeine", isActive ? 1 : 0 );
                params.put("caffeine_datetime", dateTimeString);
            } else if (routine.getCategory() == 8) {
                params.put("winddowned", isActive ? 1 : 0 );
                params.put("winddowned_datetime", dateTimeString);
            } else if (routine.getCategory() == 12) {
                params.put("regularity_morning", isActive ? 1 : 0 );
                params.put("regularity_morning_datetime", dateTimeString);
            } else if (routine.getCategory() == 13) {
                params.put("regularity_evening", isActive ? 1 : 0 );
                params.put("regularity_evening_datetime", dateTimeString);
            }
        }

        // An empty map, from an empty list or from only unmapped categories, sends no request.
        if (!params.isEmpty()) {
            postAddPractice(params);
        }
    }

    private void postAddPractice(HashMap<String, Object> params) {
        // Logs the outcome only; for a non-200 reply, the error body is parsed with Gson to read
        // its message.
        webService.postAddPractice(params, getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    Log.d(TAG, "onResponse: SUCCESS ADD PRACTICES");
                } else {
                    BasicResponse error = new Gson().fromJson(response.errorBody().charStream(), BasicResponse.class);
                    Log.e(TAG, "fail: " + error.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void updateAddProgramCompletion(List<Routine> routines) {
        // Called from scheduleRoutines' onSuccess on the io thread. Each routine whose category is
        // listed marks its matching smart-coach program code complete; a category-6 routine, for
        // example, marks code 30. Other categories mark nothing, and repeated categories repeat
        // the same update.
        for(Routine routine : routines) {
            if (routine.getCategory() == 6) {
                onSmartCoachProgramCompleted(30, 2);
            } else if (routine.getCategory() == 4) {
                onSmartCoachProgramCompleted(24, 2);
            } else if (routine.getCategory() == 7) {
                onSmartCoachProgramCompleted(15, 1);
            } else if (routine.getCategory() == 12) {
                onSmartCoachProgramCompleted(5, 1);
            } else if (routine.getCategory() == 8) {
                onSmartCoachProgramCompleted(47, 2);
            }
        }
    }

    public void onSmartCoachProgramCompleted(final int code, final int overrideRoutine) {
        // Writes the completed status for the program code through smartProgramDao on the io
        // scheduler; callers do not wait for it.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                smartProgramDao.updateSmartCoachProgramStatus(code);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void checkWhiteList() {
        // Started only from fetchProfileDetail's onComplete, after the profile row is written. A
        // 200 reply sets the stored purchase status to true; any other reply or a network failure
        // leaves it as it was.
        webService.getCheckWhiteList(getBearerTokenString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response.code() == 200) {
                    updatePurchaseStatus();
                } else {
                    BasicResponse error = new Gson().fromJson(response.errorBody().charStream(), BasicResponse.class);
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void updatePurchaseStatus() {
        // Writes true to the stored purchase status on io, which getPurchaseStatus exposes to
        // observers as LiveData.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                userDataDao.updatePurchaseStatus(true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: SUCCESS UPDATE PURCHASE STATUS");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void checkEmailAvailability(String email, final MutableLiveData<CheckEmailResponse> checkResponseLive) {
        // Checks the email without the bearer header. For a non-200 reply, the error body's
        // message is copied into a new CheckEmailResponse, so callers always read one response
        // type. A network failure posts an empty CheckEmailResponse.
        webService.getCheckEmail(email).enqueue(new Callback<CheckEmailResponse>() {
            @Override
            public void onResponse(Call<CheckEmailResponse> call, Response<CheckEmailResponse> response) {
                if (response.code() == 200) {
                    checkResponseLive.postValue(response.body());
                } else {
                    BasicResponse error = new Gson().fromJson(response.errorBody().charStream(), BasicResponse.class);
                    CheckEmailResponse checkEmail = new CheckEmailResponse();
                    checkEmail.setMessage(error.getMessage());
                    checkResponseLive.postValue(checkEmail);
                }
            }

            @Override
            public void onFailure(Call<CheckEmailResponse> call, Throwable t) {
                t.printStackTrace();
                checkResponseLive.postValue(new CheckEmailResponse());
            }
        });
    }
}
