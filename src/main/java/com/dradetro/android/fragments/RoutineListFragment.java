/*
 * Shows today's scheduled routines in a vertical list, with a horizontal completion strip, a
 * completion star, a missed-routine toggle and a smart bubble above them. LiveData from
 * RoutineListViewModel feeds both adapters, and the adapters report back through the
 * RoutineListCallback methods such as onRoutineListReady, onRoutineMissed and onRoutineCompletion.
 * When a routine is completed or expired, the adapter is updated and the reminder cancelled at
 * once, and the database write follows two seconds later on a background thread. The smart coach
 * program list is shared between the main thread and background jobs, which take the fragment's
 * own lock before touching it. processSmartCoachPrograms picks the program for the bubble on a
 * computation thread and applies it on the main thread.
 */
package com.dradetro.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.activities.NewRoutineActivity;
import com.dradetro.android.activities.RatingActivity;
import com.dradetro.android.activities.SetSleepTimeActivity;
import com.dradetro.android.activities.ThreeAnalysisGuideActivity;
import com.dradetro.android.adapters.RoutineCompletionAdapter;
import com.dradetro.android.adapters.RoutineListAdapter;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.DailyScheduledTask;
import com.dradetro.android.backend.Optional;
import com.dradetro.android.callbacks.RoutineListCallback;
import com.dradetro.android.callbacks.SmartBubbleCallback;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SmartCoachProgram;
import com.dradetro.android.viewmodels.RoutineListViewModel;
import com.dradetro.android.views.RoutineSpacingDecoration;
import com.dradetro.android.views.SmartBubbleView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class RoutineListFragment extends Fragment implements RoutineListCallback, SmartBubbleCallback {

    private static final String TAG = "RoutineListFragment";

    //Routine item categories
    private static final int TYPE_SET_TIME = 0;
    private static final int TYPE_RATE_DIARY = 1;
    private static final int TYPE_CHECK_PLAN = 2;
    /**
     * doRoutine's switch has no case for custom routines, so they complete at once;
     * loadSmartCoachProgram compares this value with the last program's routine category.
     */
    private static final int TYPE_CUSTOM = -1;

    /**
     * onActivityResult never reads requestCode, so these only tag the launched activities;
     * completion depends on resultCode and selectedRoutineId.
     */
    private static final int REQUEST_CODE_SET_SLEEP_TIME = 347;
    private static final int REQUEST_CODE_RATE_EXERCISE = 558;
    private static final int REQUEST_CODE_RATE_PLAN = 411;
    /**
     * This is a result code, not a request code: an activity returning it puts the bubble into its
     * creating-programs updating state.
     */
    private static final int RESULT_CODE_SMART_COACH_START = 493;

    /**
     * SMART_COACH_FREEZE is compared with both a program's action type and a routine category;
     * SMART_COACH_DISMISS is compared with the stored smart coach day.
     */
    private static final int SMART_COACH_FREEZE = 1;
    private static final int SMART_COACH_DISMISS = -3;

    private Context context;
    private Context appContext;
    private RoutineListViewModel viewModel;
    private RoutineListAdapter routineListAdapter;
    private LinearLayoutManager linearManager;
    private RecyclerView rvRoutines;
    private SmartBubbleView smartBubbleView;
    private RoutineCompletionAdapter completionAdapter;
    private RelativeLayout rlMissedRoutine;
    private TextView tvMissedRoutine;
    private ImageView ivMissedRoutine;
    /**
     * Last completion state handed to the view model; onRoutineCompletion rewrites it only when
     * the state flips.
     */
    private boolean rememberCompleteStatus;
    /**
     * Flipped by the missed-routine button and passed to the adapter on every data update, so new
     * data keeps the current show/hide mode.
     */
    private boolean isShowingMissedRoutine;
    /**
     * -1 means no routine is selected; doRoutine sets it and onActivityResult reads it.
     */
    private long selectedRoutineId = -1;
    private int smartCoachDay;
    /**
     * Null until the first program emission arrives; background jobs read and change it while
     * holding the lock on this fragment.
     */
    private List<SmartCoachProgram> smartCoachPrograms;
    private RecyclerView rvCompletion;
    private ImageView ivCompletionStar;

    //Factory method
    public static RoutineListFragment newInstance() {
        RoutineListFragment fragment = new RoutineListFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The application context stays valid after onDetach clears context, and the background
        // smart coach selection reads preferences through it.
        this.appContext = context.getApplicationContext();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Read once per creation; both the program query and the dismiss-day check in
        // loadSmartCoachProgram use this value.
        smartCoachDay = AppInfoSharedPreference.get().getSmartCoachDay(context);

        routineListAdapter = new RoutineListAdapter(context, this);
        completionAdapter = new RoutineCompletionAdapter(this);

        // Observers are bound to the fragment lifecycle, so they deliver data only once the
        // fragment is started, after onCreateView has built the views they touch.
        viewModel = ViewModelProviders.of(this).get(RoutineListViewModel.class);
        viewModel.getScheduledRoutines().observe(this, new Observer<List<Routine>>() {
            @Override
            public void onChanged(List<Routine> dataList) {
                Log.d(TAG, "scheduled-routines: data size: " + dataList.size());

                //Enable/disable missed button if applicable
                viewModel.checkMissedRoutines(dataList);
                routineListAdapter.setData(dataList, isShowingMissedRoutine);

                //Update completion data
                completionAdapter.setData(dataList);
            }
        });
        // Each emission replaces the shared list and re-picks the bubble program;
        // onRoutineListReady re-picks again once the adapter knows its top routine.
        viewModel.getCoachProgramTodayLive(smartCoachDay).observe(this, new Observer<List<SmartCoachProgram>>() {
            @Override
            public void onChanged(List<SmartCoachProgram> smartCoachPrograms) {
                RoutineListFragment.this.smartCoachPrograms = smartCoachPrograms;
                processSmartCoachPrograms();
            }
        });
        viewModel.getPurchaseStatusLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPurchased) {
                // Purchase status can arrive when the view has not been created, hence the null
                // check.
                if (smartBubbleView != null)
                    smartBubbleView.setUserHasPurchased(isPurchased);
            }
        });
        // Saves the starting false value; later changes go through onRoutineCompletion.
        viewModel.saveCompletionStatus(rememberCompleteStatus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_routine_list, container, false);

        //Missed routine setup
        rlMissedRoutine = rootView.findViewById(R.id.rl_missed_routine_container);
        ivMissedRoutine = rootView.findViewById(R.id.iv_missed_routine);
        tvMissedRoutine = rootView.findViewById(R.id.tv_missed_routine);
        rlMissedRoutine.setOnClickListener(onMissedRoutineClickListener);

        smartBubbleView = rootView.findViewById(R.id.smart_bubble);
        smartBubbleView.setCallback(this);

        //Setup completion view
        rvCompletion = rootView.findViewById(R.id.rv_completion_list);
        RecyclerView.LayoutManager completionManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvCompletion.setLayoutManager(completionManager);
        rvCompletion.setAdapter(completionAdapter);

        rvRoutines = rootView.findViewById(R.id.rv_routine_list);

        linearManager = new LinearLayoutManager(context);
        rvRoutines.setLayoutManager(linearManager);
        rvRoutines.setHasFixedSize(true);
        rvRoutines.setAdapter(routineListAdapter);
        rvRoutines.addItemDecoration(new RoutineSpacingDecoration(context));
        rvRoutines.addOnScrollListener(rvScrollListener);

        ivCompletionStar = rootView.findViewById(R.id.iv_completion_star);
        // Sets the initial star tint from the adapter's current state; onRoutineCompletion keeps
        // it up to date afterwards.
        setIvCompletionStar(completionAdapter.getCompletionStatus());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits for the next layout pass so the views have measured heights, and removes itself
        // first so it runs once per resume. The reported height is strip + missed bar + two
        // small_size margins, e.g. 120 + 48 + 2 × 8 = 184 px.
        rvRoutines.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvRoutines.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (context instanceof MainActivity) {
                    float totalHeight = rvCompletion.getHeight() + rlMissedRoutine.getHeight() + getResources().getDimension(R.dimen.small_size) * 2;
                    ((MainActivity) context).checkMainIntroCompletion(totalHeight);
                }
            }
        });
    }

    private void setIvCompletionStar(boolean completionStatus) {
        if (completionStatus) {
            @ColorInt int completeColor = getResources().getColor(R.color.routine_complete_star);
            // MULTIPLY tints the star image by the chosen color instead of replacing its pixels.
            ivCompletionStar.setColorFilter(completeColor, PorterDuff.Mode.MULTIPLY);
        } else {
            @ColorInt int incompleteColor = getResources().getColor(R.color.routine_incomplete_star);
            ivCompletionStar.setColorFilter(incompleteColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK with a selected id completes that routine, whichever activity returned it.
        long routineId = getSelectedRoutineId();
        if (resultCode == Activity.RESULT_OK && routineId != -1) {
            taskCompletedAction(routineId);
        }
        if (resultCode == RESULT_CODE_SMART_COACH_START) {
            smartBubbleView.setBubbleItemUpdating(R.string.creating_programs);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the activity reference is dropped; appContext stays for background work.
        context = null;
    }

    @Override
    public void onRoutineListReady(final Routine mainRoutine) {
        // Shows the regular bubble first, then re-picks a program only if programs have arrived,
        // because loadSmartCoachProgram reads the list without a null check.
        smartBubbleView.setSmartBubbleRegular(mainRoutine);

        if (smartCoachPrograms == null) return;
        processSmartCoachPrograms();
    }

    @Override
    public void addRoutine() {
        // Assumes the host is MainActivity; the intent opens the new-routine screen only after the
        // intro guide has been completed, otherwise the guide.
        MainActivity mainActivity = (MainActivity) context;
        //Check if main new analysis (first-use introduction) has been completed
        Intent intent = AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(context) ?
                new Intent(mainActivity, NewRoutineActivity.class) :
                new Intent(mainActivity, ThreeAnalysisGuideActivity.class);

        startActivity(intent);
    }

    @Override
    public void doRoutine(long taskId) {
        setSelectedRoutineId(taskId);
        // Set-time, rate-diary and check-plan routines open an activity and return, and completion
        // then waits for RESULT_OK in onActivityResult. Any other category falls through to
        // immediate completion.
        switch (routineListAdapter.getItemCategoryById(taskId)) {
            case TYPE_SET_TIME: {
                Intent intent = new Intent(context, SetSleepTimeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_SLEEP_TIME);

                return;
            }
            case TYPE_RATE_DIARY: {
                Intent intent = new Intent(context, RatingActivity.class);
                // Both rating routines use RatingActivity; theme_code 0 or 1 is the only
                // difference, apart from the request code.
                intent.putExtra("theme_code", 0);
                startActivityForResult(intent, REQUEST_CODE_RATE_EXERCISE);

                return;
            }
            case TYPE_CHECK_PLAN: {
                Intent intent = new Intent(context, RatingActivity.class);
                intent.putExtra("theme_code", 1);
                startActivityForResult(intent, REQUEST_CODE_RATE_PLAN);

                return;
            }
        }

        taskCompletedAction(taskId);
    }

    @Override
    public void onRoutineMissed(boolean isFound) {
        if (isFound) {
            rlMissedRoutine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, so the height measured in onResume
            // does not change with this state.
            rlMissedRoutine.setVisibility(View.INVISIBLE);
        }
        smartBubbleView.setHasMissedRoutines(isFound);
    }

    @Override
    public void onRoutineConfirmedExpired(Routine routine) {
        taskExpiredAction(routine);
    }

    @Override
    public void onRoutineConfirmedDone(Routine routine) {
        taskCompletedAction(routine.getId());
    }

    @Override
    public void onRoutineCompletion(boolean isComplete) {
        setIvCompletionStar(isComplete);

        // Writes to the view model only when the state flips, so repeated callbacks with the same
        // value trigger no save.
        if (rememberCompleteStatus != isComplete) {
            rememberCompleteStatus = isComplete;
            viewModel.saveCompletionStatus(rememberCompleteStatus);
        }
        smartBubbleView.setFinishedForToday(isComplete);
    }

    /**
     * Marks the adapter busy so the missed-routine button ignores taps, updates the item at once
     * and uses the returned routine to cancel its reminder. After a two-second delay on a plain
     * thread, the view model flags missed routines for the id and the busy flag is cleared; an
     * interrupt only shortens the delay.
     */
    private void taskCompletedAction(final long id) {
        smartBubbleView.setBubbleItemUpdating(R.string.thanks);
        routineListAdapter.setAdapterBusy(true);

        final Routine routine = routineListAdapter.updateCompletedItem(id);

        DailyScheduledTask.get().cancelReminder(context, routine.getId(), routine.getTitleResId(), routine.getDescResId());

        //Update scheduled routine in db after 2 seconds via new thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                viewModel.flagMissedRoutines(id);
                routineListAdapter.setAdapterBusy(false);
            }
        }).start();
    }

    /**
     * Same flow as taskCompletedAction, but the routine object is marked expired before the
     * adapter sees it, and the whole routine is persisted through updateRoutine.
     */
    private void taskExpiredAction(final Routine routine) {
        smartBubbleView.setBubbleItemUpdating(R.string.thanks);
        routineListAdapter.setAdapterBusy(true);
        routine.setRoutineExpired(true);
        routineListAdapter.updateExpiredItem(routine);

        DailyScheduledTask.get().cancelReminder(context, routine.getId(), routine.getTitleResId(), routine.getDescResId());

        //Update scheduled routine in db after 2 seconds via new thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                viewModel.updateRoutine(routine);
                routineListAdapter.setAdapterBusy(false);
            }
        }).start();
    }

    private long getSelectedRoutineId() {
        return this.selectedRoutineId;
    }

    private void setSelectedRoutineId(long selectedRoutineId) {
        this.selectedRoutineId = selectedRoutineId;
    }

    @Override
    public void onSmartCoachProgramComplete(int programCode, int routineCategory) {
        // Drops the program from the local list and records its completion in the view model;
        // completing a freeze-category program also clears the stored freeze state.
        removeCompletedProgram(programCode, routineCategory);
        viewModel.updateProgramCompletion(programCode, routineCategory);
        if (routineCategory == SMART_COACH_FREEZE) {
            //User is removing an active freeze state
            AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(context, false);
        }
    }

    private void removeCompletedProgram(final int programCode, int routineCategory) {
        // Runs on a new thread under the same fragment lock used by processSmartCoachPrograms. It
        // removes the first program with the given code and breaks at once, so the for-each loop
        // never continues over the list it has just changed.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (RoutineListFragment.this) {
                    for (SmartCoachProgram program : smartCoachPrograms) {
                        if (program.getProgramCode() == programCode) {
                            smartCoachPrograms.remove(program);
                            break;
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Scales the bubble as the first list item scrolls above the top. With itemHeight 100 and y =
     * -30 the scale is 0.7; at y = -85 it is 0.15, below 0.2, so it snaps to 0. Scrolling back
     * clamps at 1, and while the first item's top is below zero the scale stays 1.
     */
    private RecyclerView.OnScrollListener rvScrollListener = new RecyclerView.OnScrollListener() {
        // Direction of the last scroll that moved the first item above the top, read when
        // scrolling stops.
        boolean isScrollingUp = false;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View reminderView = linearManager.findViewByPosition(0);
            if (reminderView != null) {
                float itemHeight = getResources().getDimension(R.dimen.item_empty_margin_bottom);
                float yRef = reminderView.getY();
                float scaleRef = 1;
                if (dy > 0 && yRef <= 0) {
                    scaleRef = (itemHeight - Math.abs(yRef)) / itemHeight;
                    if (scaleRef < 0.2) {
                        scaleRef = 0;
                    }
                    isScrollingUp = true;
                } else if (dy < 0 && yRef <= 0) {
                    scaleRef = (itemHeight - Math.abs(yRef)) / itemHeight;
                    if (scaleRef >= 1) {
                        scaleRef = 1;
                    }
                    isScrollingUp = false;
                }
                smartBubbleView.animate().scaleX(scaleRef).scaleY(scaleRef).setDuration(0).start();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // When scrolling stops, the bubble snaps over 200 ms: to 0 if the last move was up and
            // the first item is not fully visible, to 1 if the last move was down and it is.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    if (isScrollingUp) {
                        if (linearManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            smartBubbleView.animate().scaleX(0).scaleY(0).setDuration(200).start();
                        }
                    } else {
                        if (linearManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            smartBubbleView.animate().scaleX(1).scaleY(1).setDuration(200).start();
                        }
                    }
                    return;
                }
            }
        }
    };

    private View.OnClickListener onMissedRoutineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored during the two-second window in which a completed or expired
            // routine is being written.
            if (routineListAdapter.isAdapterBusy()) return;
            if (isShowingMissedRoutine) {
                //If true, hide elements that are yet to be done
                ivMissedRoutine.animate().scaleX(1).setDuration(0).start();
                tvMissedRoutine.setText(context.getResources().getString(R.string.show_missed_routine));
                tvMissedRoutine.setTextColor(context.getResources().getColor(R.color.missed_routine_show_text));
                rlMissedRoutine.setBackgroundColor(context.getResources().getColor(R.color.missed_routine_show));
                isShowingMissedRoutine = false;
            } else {
                ivMissedRoutine.animate().scaleX(-1).setDuration(0).start();
                tvMissedRoutine.setText(context.getResources().getString(R.string.hide_missed_routine));
                tvMissedRoutine.setTextColor(context.getResources().getColor(R.color.missed_routine_hide_text));
                rlMissedRoutine.setBackgroundColor(context.getResources().getColor(R.color.missed_routine_hide));
                isShowingMissedRoutine = true;
            }

            // Rebuilds the list from the latest scheduled-routine value with the new mode.
            routineListAdapter.setMissedData(viewModel.getScheduledRoutines().getValue(), isShowingMissedRoutine);
        }
    };

    private void processSmartCoachPrograms() {
        // The preference read and the selection run on a computation thread under the fragment
        // lock. The result is wrapped in Optional because an RxJava Single cannot emit null. On
        // the main thread the bubble receives the program or null, and a freeze program sets the
        // stored freeze state.
        Single.fromCallable(new Callable<Optional<SmartCoachProgram>>() {
            @Override
            public Optional<SmartCoachProgram> call() {
                //Check if user is in freeze state
                boolean freezeState = AppInfoSharedPreference.get().getSmartCoachFreezeState(appContext);
                synchronized (RoutineListFragment.this) {
                    return new Optional<>(loadSmartCoachProgram(freezeState));
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Optional<SmartCoachProgram>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Optional<SmartCoachProgram> optional) {
                        SmartCoachProgram smartCoachProgram = null;
                        if (!optional.isEmpty()) {
                            smartCoachProgram = optional.get();
                        }
                        smartBubbleView.setSmartBubbleProgram(smartCoachProgram);
                        checkFreezeCoach(smartCoachProgram);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private SmartCoachProgram loadSmartCoachProgram(boolean isFreezeState) {
        /*
         *  This method picks the program shown as the bubble-item.
         *  The next program is chosen based on the top scheduled routine or
         *  the smart coach day.
         */

        if (smartCoachPrograms.isEmpty()) return null;

        // In freeze state the last uncompleted program with the freeze action wins, since the loop
        // does not stop at the first match. If there is none, the stored freeze state is cleared
        // and regular selection follows.
        if (isFreezeState) {
            //Display freeze program to user
            SmartCoachProgram freezeProgram = null;
            for (SmartCoachProgram program : smartCoachPrograms) {
                if (!program.getCompletionStatus()) {
                    if (program.getActionType() == SMART_COACH_FREEZE) {
                        freezeProgram = program;
                    }
                }
            }

            if (freezeProgram != null) {
                return freezeProgram;
            }

            //Freeze program not found, dismiss and continue with regular program
            AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(appContext, false);
            loadSmartCoachProgram(false);
        }

        //Display program tied to the top scheduled routine
        Routine topRoutine = routineListAdapter.getTopRoutine();
        // Picks the first uncompleted program whose routine category equals the top routine's
        // category; failing that, the last program in the list is used if it is uncompleted and
        // has the custom category.
        if (routineListAdapter.getTopRoutine() != null) {
            //Use routine card to determine the appropriate program
            for (SmartCoachProgram program : smartCoachPrograms) {
                if (!program.getCompletionStatus()) {
                    if (program.getRoutineCategory() == topRoutine.getCategory()) {
                        return program;
                    }
                }
            }

            // The custom program is looked up only at the end of the list, e.g. index 3 when there
            // are four programs.
            SmartCoachProgram customCardProgram = smartCoachPrograms.get(smartCoachPrograms.size() - 1);
            if (!customCardProgram.getCompletionStatus()) {
                if (customCardProgram.getRoutineCategory() == TYPE_CUSTOM) {
                    return customCardProgram;
                }
            }
        } else {
            //No scheduled routine: show the first program on smart coach day -3
            if (smartCoachDay == SMART_COACH_DISMISS) {
                // With no top routine, only the dismiss day shows a program: the first one in the
                // list, if it is uncompleted.
                SmartCoachProgram introProgram = smartCoachPrograms.get(0);
                if (!introProgram.getCompletionStatus()) {
                    return introProgram;
                }
            }
        }

        // Null makes the bubble show no program.
        return null;
    }

    private void checkFreezeCoach(SmartCoachProgram program) {
        // Showing a freeze-action program stores freeze state true, so the next selection takes
        // the freeze branch.
        if (program == null) return;

        if (program.getActionType() == SMART_COACH_FREEZE) {
            AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(appContext, true);
        }
    }
}
