/*
 * Displays one status card whose text, icon and colour show either an active coaching program, the
 * time of the next routine, a finished day, or a missed-routines message. The setters store their
 * state and redraw at once. A non-null program always wins over the routine-based states. While
 * the spinning animation from setBubbleItemUpdating runs, setSmartBubbleRegular and
 * setSmartBubbleProgram only store their values, and the end of the animation picks what to draw.
 * Tapping the card while a program is set dispatches on the program code to an activity or to the
 * callback, and the program icon is looked up on a background thread with RxJava.
 */
package com.dradetro.android.views;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dradetro.android.R;
import com.dradetro.android.activities.AddRoutineActivity;
import com.dradetro.android.activities.BaseActivity;
import com.dradetro.android.activities.IsiTestActivity;
import com.dradetro.android.activities.PurchaseActivity;
import com.dradetro.android.activities.PurchaseSurveyActivity;
import com.dradetro.android.activities.ReadingLibraryActivity;
import com.dradetro.android.activities.ThreeAnalysisGuideActivity;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.callbacks.SmartBubbleCallback;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.SmartCoachProgram;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.Callable;

public class SmartBubbleView extends RelativeLayout {

    private static final String TAG = "SmartBubble";
    /**
     * Every state update sets the same background colour on this card and on cvBubbleShadow, so
     * the two always match.
     */
    private CardView cvBubble;
    private CardView cvBubbleShadow;
    private TextView tvBubbleTextHead;
    private TextView tvBubbleTextSub;
    private ImageView ivBubbleIcon;

    /**
     * When non-null, this takes precedence in every redraw path, and card taps act only while it
     * is set.
     */
    private SmartCoachProgram program;
    /**
     * updateRegularInfo reads this without a check, so every caller tests it for null first.
     */
    private Routine routine;
    /**
     * The click paths for code 14 when purchased, codes 62 and 63, and the reading codes call this
     * without a null check, so it must be set before a program can be tapped.
     */
    private SmartBubbleCallback callback;
    /**
     * Starts true, so calling setSmartBubbleRegular(null) on a fresh view shows the missed message
     * unless the day is marked finished.
     */
    private boolean hasMissedRoutines = true;
    private boolean isFinishedForToday = false;
    /**
     * Read only when code 14 is tapped, to choose between completing the program and opening the
     * purchase screen.
     */
    private boolean userHasPurchased = false;

    /**
     * True while the updating animation runs; bubble content updates wait until it ends.
     */
    private boolean isUpdating = false;

    public SmartBubbleView(Context context) {
        super(context);
        init(context);
    }

    public SmartBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates into this layout as the root, so the lookups below find the inflated children. The
     * listener field is already set here because instance field initializers run right after the
     * super constructor and before init is called.
     */
    private void init(Context context) {
        inflate(context, R.layout.item_smart_bubble, this);
        cvBubble = findViewById(R.id.card_smart_bubble);
        cvBubbleShadow = findViewById(R.id.card_bubble_shadow);
        tvBubbleTextHead = findViewById(R.id.tv_smart_bubble_head);
        tvBubbleTextSub = findViewById(R.id.tv_smart_bubble_sub);
        ivBubbleIcon = findViewById(R.id.iv_smart_bubble_icon);
        cvBubble.setOnClickListener(smartBubbleClickListener);
    }

    public void setCallback(SmartBubbleCallback callback) {
        this.callback = callback;
    }

    public void setUserHasPurchased(boolean hasPurchased) {
        this.userHasPurchased = hasPurchased;
    }

    /**
     * Acts only on a change of value and only while no program is set. Setting true shows the done
     * message. Setting false shows the next routine time if there is one, and otherwise leaves the
     * done message on screen. It ignores isUpdating, so it can draw during the animation, which
     * draws again when it ends.
     */
    public void setFinishedForToday(boolean finishedForToday) {
        if (isFinishedForToday != finishedForToday) {
            isFinishedForToday = finishedForToday;
            if (program == null) {
                if (isFinishedForToday) {
                    updateFinishForToday();
                } else if (routine != null) {
                     updateRegularInfo();
                }
            }
        }
    }

    /**
     * Redraws only on a change and only while no program is shown and the day is not finished.
     * With no routine, clearing the flag leaves the bubble as it is.
     */
    public void setHasMissedRoutines(boolean hasMissedRoutines) {
        if (this.hasMissedRoutines != hasMissedRoutines) {
            this.hasMissedRoutines = hasMissedRoutines;
            if (program == null && !isFinishedForToday) {
                // The missed message needs no routine. With a routine present, the next routine
                // time is shown whichever way the flag changed.
                if (routine == null && hasMissedRoutines) {
                    updateHasMissedRoutines();
                } else if (routine != null) {
                    updateRegularInfo();
                }
            }
        }
    }

    public void setSmartBubbleRegular(final Routine routine) {
        // The routine is stored before the isUpdating check so that the animation end can draw it.
        // A finished day wins over missed routines here. For example, with no program, no routine,
        // not finished and the missed flag set, the missed message is shown; with a routine and
        // not finished, its time is shown.
        this.routine = routine;
        if (isUpdating) return;
        if (program == null) {
            if (isFinishedForToday) {
                updateFinishForToday();
            } else if (routine == null && hasMissedRoutines) {
                updateHasMissedRoutines();
            } else if (routine != null) {
                updateRegularInfo();
            }
        }
    }

    public synchronized void setSmartBubbleProgram(final SmartCoachProgram program) {
        // Stored before the isUpdating check for the same reason as in setSmartBubbleRegular.
        // Passing null with a routine falls back to the routine time; null without a routine
        // leaves the card as it last was. The reading and video launchers call this with null
        // after reporting completion.
        this.program = program;
        if (isUpdating) return;
        if (this.program == null) {
            if (routine != null) {
                updateRegularInfo();
            }
        } else {
            updateProgramData();
        }
    }

    public void setBubbleItemUpdating(int bubbleTextId) {
        // Shows the sand glass icon, the given string and the update colour, then spins the icon
        // one full turn over one second. Adding 360 to the current rotation, rather than animating
        // to a fixed 360, makes every call turn again even after an earlier spin ended at 360.
        isUpdating = true;
        ivBubbleIcon.setImageResource(R.mipmap.sand_glass);
        tvBubbleTextHead.setText(bubbleTextId);
        cvBubble.setCardBackgroundColor(getResources().getColor(R.color.info_update_bg));
        cvBubbleShadow.setCardBackgroundColor(getResources().getColor(R.color.info_update_bg));
        float rotation = ivBubbleIcon.getRotation() + 360F;
        ivBubbleIcon.animate().rotation(rotation)
                .setDuration(1000L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the flag before drawing, then picks in this order: program, routine time,
                // finished day, missed routines. If none applies, the updating text stays.
                isUpdating = false;
                if (program != null) {
                    updateProgramData();
                } else if (routine != null) {
                    updateRegularInfo();
                } else if (isFinishedForToday) {
                    updateFinishForToday();
                } else if (hasMissedRoutines) {
                    updateHasMissedRoutines();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        }).start();
    }

    /**
     * Bubble text shows the missed routines message.
     */
    public void updateHasMissedRoutines() {
        // Resource id 0 removes any icon left by a program or by the updating state.
        ivBubbleIcon.setImageResource(0);
        tvBubbleTextHead.setText(getResources().getString(R.string.info_regular_missed_routines));
        cvBubble.setCardBackgroundColor(getResources().getColor(R.color.info_regular_bg));
        cvBubbleShadow.setCardBackgroundColor(getResources().getColor(R.color.info_regular_bg));
    }

    /**
     * Same icon and colour as the missed-routines state; only the text differs.
     */
    public void updateFinishForToday() {
        ivBubbleIcon.setImageResource(0);
        tvBubbleTextHead.setText(getResources().getString(R.string.info_routines_today_done));
        cvBubble.setCardBackgroundColor(getResources().getColor(R.color.info_regular_bg));
        cvBubbleShadow.setCardBackgroundColor(getResources().getColor(R.color.info_regular_bg));
    }

    /**
     * Bubble text shows time of next routine
     */
    public void updateRegularInfo() {
        String timeFormat;
        // getTimeText supplies the time already formatted, and it fills the single placeholder in
        // format_next_routine_info using the default locale.
        timeFormat = routine.getTimeText();
        String bubbleText = String.format(
                Locale.getDefault(), getResources().getString(R.string.format_next_routine_info), timeFormat);

        ivBubbleIcon.setImageResource(0);
        tvBubbleTextHead.setText(bubbleText);
        cvBubble.setCardBackgroundColor(getResources().getColor(R.color.info_regular_bg));
        cvBubbleShadow.setCardBackgroundColor(getResources().getColor(R.color.info_regular_bg));
    }

    /**
     * Resolves the program icon on a background thread, then shows the program info on the main thread.
     */
    public void updateProgramData() {
        // The lookup runs on the computation scheduler and the result is delivered on the main
        // thread, the only thread where views may be touched. The Disposable from onSubscribe is
        // not kept, and an error is only printed, which leaves the card as it was.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return getProgramIconResId();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onSuccess(Integer resId) {
                        showProgramInfo(resId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void showProgramInfo(Integer resId) {
        cvBubble.setCardBackgroundColor(getResources().getColor(R.color.info_program_bg));
        cvBubbleShadow.setCardBackgroundColor(getResources().getColor(R.color.info_program_bg));

        // Program codes are one-based positions in program_titles, so code 1 reads element 0 and
        // code 63 reads element 62. A code outside the array's length throws here. A resId of 0
        // from an unmatched code clears the icon.
        int index = program.getProgramCode() - 1;
        String[] programTitles = getResources().getStringArray(R.array.program_titles);
        String bubbleText = programTitles[index];
        tvBubbleTextHead.setText(bubbleText);
        ivBubbleIcon.setImageResource(resId);
    }

    private OnClickListener smartBubbleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps do nothing while no program is set.
            if (program == null) return;
            startSelectedSmartCoachProgram();
        }
    };

    /**
     * Starts the action that belongs to the current program code.
     */
    private void startSelectedSmartCoachProgram() {
        // Codes are tested in the same groups and order as in getProgramIconResId, so each action
        // matches the icon on the card. The listen group and the long final group both open the
        // reading library but get different icons. A code in no group does nothing.
        if (program.getProgramCode() == 1) {
            launchAddThreeAnalysis();
        } else if (program.getProgramCode() == 14) {
            actionStartCoach();
        } else if (program.getProgramCode() == 62 || program.getProgramCode() == 63) {
            launchVideoUrlIntent();
        } else if (program.getProgramCode() == 41 ||  program.getProgramCode() == 49
        || program.getProgramCode() == 53 || program.getProgramCode() == 42) {
            launchTests();
        } else if (program.getProgramCode() == 55 || program.getProgramCode() == 60
                || program.getProgramCode() == 56 || program.getProgramCode() == 61) {
            launchReadingActivity();
        } else if (program.getProgramCode() == 30 || program.getProgramCode() == 24
                || program.getProgramCode() == 15 || program.getProgramCode() == 5
                || program.getProgramCode() == 47) {
            launchAddNewRoutine();
        } else if (program.getProgramCode() == 44 || program.getProgramCode() == 26
                || program.getProgramCode() == 57  || program.getProgramCode() == 45

                || program.getProgramCode() == 8  || program.getProgramCode() == 18
                || program.getProgramCode() == 31  || program.getProgramCode() == 23
                || program.getProgramCode() == 37  || program.getProgramCode() == 25
                || program.getProgramCode() == 38  || program.getProgramCode() == 33

                || program.getProgramCode() == 11  || program.getProgramCode() == 51
                || program.getProgramCode() == 32  || program.getProgramCode() == 19
                || program.getProgramCode() == 39  || program.getProgramCode() == 50

                || program.getProgramCode() == 58  || program.getProgramCode() == 4
                || program.getProgramCode() == 40  || program.getProgramCode() == 7
                || program.getProgramCode() == 54  || program.getProgramCode() == 35

                || program.getProgramCode() == 22  || program.getProgramCode() == 34
                || program.getProgramCode() == 29  || program.getProgramCode() == 13
                || program.getProgramCode() == 59  || program.getProgramCode() == 43

                || program.getProgramCode() == 6  || program.getProgramCode() == 9
                || program.getProgramCode() == 17  || program.getProgramCode() == 3
                || program.getProgramCode() == 2  || program.getProgramCode() == 21

                || program.getProgramCode() == 28  || program.getProgramCode() == 46
                || program.getProgramCode() == 48  || program.getProgramCode() == 36
                || program.getProgramCode() == 27  || program.getProgramCode() == 10

                || program.getProgramCode() == 12  || program.getProgramCode() == 16
                || program.getProgramCode() == 20  || program.getProgramCode() == 52) {
            // The final group shares launchReadingActivity with the listen group, but
            // getProgramIconResId gives it smart_coach_read instead of smart_coach_listen.
            launchReadingActivity();
        }
    }

    /**
     * Starts the three-analysis guide.
     */
    private void launchAddThreeAnalysis() {
        // Starts the guide only when the view's context is a BaseActivity; otherwise the tap does
        // nothing. This path neither reports completion nor clears the program.
        Context context = getContext();
        if (context instanceof BaseActivity) {
            context.startActivity(new Intent(context, ThreeAnalysisGuideActivity.class));
        }
    }

    /**
     * Completes the start program if the user has purchased, otherwise opens the purchase screen.
     */
    private void actionStartCoach() {
        // When purchased, the code reports completion, stores an unfrozen state and starts the
        // updating animation. The program field is not cleared, so the animation end draws it
        // again unless setSmartBubbleProgram has been called with another value in the meantime.
        if (userHasPurchased) {
            callback.onSmartCoachProgramComplete(program.getProgramCode(), program.getActionType());
            AppInfoSharedPreference.get().onUpdateSmartCoachFreezeState(getContext(), false);
            setBubbleItemUpdating(R.string.creating_programs);
        } else {
            Context context = getContext();
            // When not purchased, the purchase screen receives the program code, the action type
            // and the fixed intent code 493 under plain string keys, and only from a BaseActivity
            // context.
            if (context instanceof BaseActivity) {
                Intent purchaseIntent = new Intent(getContext(), PurchaseActivity.class);
                purchaseIntent.putExtra("program-code-key", program.getProgramCode());
                purchaseIntent.putExtra("action-type-key", program.getActionType());
                purchaseIntent.putExtra("intent-code-key", 493);
                context.startActivity(purchaseIntent);
            }
        }
    }

    /**
     * Opens the program's video with an external viewer.
     */
    private void launchVideoUrlIntent() {
        // Codes 62 and 63 each pick their own URL string resource with the type video/mp4. The
        // intent names no component, so the system chooses the viewer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (program.getProgramCode() == 62) {
            intent.setDataAndType(Uri.parse(getResources().getString(R.string.video_url_2)), "video/mp4");
        } else if (program.getProgramCode() == 63) {
            intent.setDataAndType(Uri.parse(getResources().getString(R.string.video_url_3)), "video/mp4");
        }
        getContext().startActivity(intent);

        // Completion is reported and the program is cleared as soon as startActivity returns,
        // without waiting for the video.
        callback.onSmartCoachProgramComplete(program.getProgramCode(), program.getActionType());
        setSmartBubbleProgram(null);
    }

    private void launchTests() {
        // Code 42 opens the purchase survey with no extras, while 41, 49 and 53 open the test
        // screen with the program code and action type. Neither branch reports completion or
        // clears the program.
        if (program.getProgramCode() != 42) {
            Intent testIntent = new Intent(getContext(), IsiTestActivity.class);
            testIntent.putExtra("program-code-key", program.getProgramCode());
            testIntent.putExtra("action-type-key", program.getActionType());
            getContext().startActivity(testIntent);
        } else {
            getContext().startActivity(new Intent(getContext(), PurchaseSurveyActivity.class));
        }
    }

    /**
     * Starts the add routine activity with the category that matches the program
     */
    private void launchAddNewRoutine() {
        // Reached only for the five codes below, so the category extra is always set. For example,
        // code 30 sends category 6 and code 5 sends 12. The program stays set and no completion is
        // reported.
        Intent addRoutineIntent = new Intent(getContext(), AddRoutineActivity.class);
        if (program.getProgramCode() == 30) {
            addRoutineIntent.putExtra("category", 6);
        } else if (program.getProgramCode() == 24) {
            addRoutineIntent.putExtra("category", 4);
        } else if (program.getProgramCode() == 15) {
            addRoutineIntent.putExtra("category", 7);
        } else if (program.getProgramCode() == 5) {
            addRoutineIntent.putExtra("category", 12);
        } else if (program.getProgramCode() == 47) {
            addRoutineIntent.putExtra("category", 8);
        }
        getContext().startActivity(addRoutineIntent);
    }

    /**
     * Completes the program, opens the reading library and clears the program from the bubble.
     */
    private void launchReadingActivity() {
        // Completion is reported first and the program is cleared last, so the program code can
        // still be read for the callback and for the intent extra.
        callback.onSmartCoachProgramComplete(program.getProgramCode(), program.getActionType());
        Intent readLibraryIntent = new Intent(getContext(), ReadingLibraryActivity.class);
        readLibraryIntent.putExtra("program_code", program.getProgramCode());
        getContext().startActivity(readLibraryIntent);
        setSmartBubbleProgram(null);
    }

    /**
     * Called on a computation thread from updateProgramData, and reads only the program code. For
     * example, code 14 gives smart_coach_start, and a code in no group returns 0.
     */
    private int getProgramIconResId() {
        int resId = 0;
        if (program.getProgramCode() == 1) {
            resId = R.mipmap.smart_coach_add;
        } else if (program.getProgramCode() == 14) {
            resId = R.mipmap.smart_coach_start;
        } else if (program.getProgramCode() == 62 || program.getProgramCode() == 63) {
            resId = R.mipmap.smart_coach_watch;
        } else if (program.getProgramCode() == 41 ||  program.getProgramCode() == 49
                || program.getProgramCode() == 53 || program.getProgramCode() == 42) {
            resId = R.mipmap.smart_coach_test;
        } else if (program.getProgramCode() == 55 || program.getProgramCode() == 60
                || program.getProgramCode() == 56 || program.getProgramCode() == 61) {
            resId = R.mipmap.smart_coach_listen;
        } else if (program.getProgramCode() == 30 || program.getProgramCode() == 24
                || program.getProgramCode() == 15 || program.getProgramCode() == 5
                || program.getProgramCode() == 47) {
            resId = R.mipmap.add_routine_white;
        } else if (program.getProgramCode() == 44 || program.getProgramCode() == 26
                || program.getProgramCode() == 57  || program.getProgramCode() == 45

                || program.getProgramCode() == 8  || program.getProgramCode() == 18
                || program.getProgramCode() == 31  || program.getProgramCode() == 23
                || program.getProgramCode() == 37  || program.getProgramCode() == 25
                || program.getProgramCode() == 38  || program.getProgramCode() == 33

                || program.getProgramCode() == 11  || program.getProgramCode() == 51
                || program.getProgramCode() == 32  || program.getProgramCode() == 19
                || program.getProgramCode() == 39  || program.getProgramCode() == 50

                || program.getProgramCode() == 58  || program.getProgramCode() == 4
                || program.getProgramCode() == 40  || program.getProgramCode() == 7
                || program.getProgramCode() == 54  || program.getProgramCode() == 35

                || program.getProgramCode() == 22  || program.getProgramCode() == 34
                || program.getProgramCode() == 29  || program.getProgramCode() == 13
                || program.getProgramCode() == 59  || program.getProgramCode() == 43

                || program.getProgramCode() == 6  || program.getProgramCode() == 9
                || program.getProgramCode() == 17  || program.getProgramCode() == 3
                || program.getProgramCode() == 2  || program.getProgramCode() == 21

                || program.getProgramCode() == 28  || program.getProgramCode() == 46
                || program.getProgramCode() == 48  || program.getProgramCode() == 36
                || program.getProgramCode() == 27  || program.getProgramCode() == 10

                || program.getProgramCode() == 12  || program.getProgramCode() == 16
                || program.getProgramCode() == 20  || program.getProgramCode() == 52) {
            resId = R.mipmap.smart_coach_read;
        }
        return resId;
    }
}
