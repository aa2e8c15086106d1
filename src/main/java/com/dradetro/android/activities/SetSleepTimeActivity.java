/*
 * Runs a two-step screen for recording sleep. First the user sets times on the time-bar view; then
 * an optional awake-in-the-night switch reveals a seek bar for how long they were awake. One
 * bottom button drives the steps through isNextStep: while the bars are active, the first click
 * advances to step two and the next click saves and finishes with RESULT_OK. The back icon returns
 * to step one and resets the bars. Tonight's rating colour arrives through a LiveData observer and
 * is stored for the save, where the chosen awake minutes are taken off the sleep duration built
 * from the bar times.
 */
package com.dradetro.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.viewmodels.SetSleepTimeViewModel;
import com.dradetro.android.views.TimeBarContainerView;

public class SetSleepTimeActivity extends BaseActivity {
    private static final String TAG = "SetSleepTimeActivity";

    /**
     * The seek bar covers 0 to MAX_AWAKE_MINS, which is 6 * 60 = 360 minutes.
     */
    private final int MAX_AWAKE_HOUR = 6;
    private final int TIME_UNIT = 60;
    private final int MAX_AWAKE_MINS = MAX_AWAKE_HOUR * TIME_UNIT;
    private TimeBarContainerView timeBarContainerView;
    private Button btnSetTimeAction;

    private SetSleepTimeViewModel sleepTimeViewModel;
    private ImageView ivBack;
    private RelativeLayout rlTextSwitchContainer, rlSeekBarContainer;
    /**
     * Measured once after the first layout; animateSwitchOn uses it to slide the switch across the
     * container.
     */
    private int textSwitchContainerWidth;
    private TextView tvAwakeQuestion, tvAwakeDurationHours, tvAwakeDurationMins;
    private SwitchCompat switchAwake;
    private AppCompatSeekBar seekBarDuration;
    /**
     * True while the awake switch is checked. It decides whether saving subtracts the seek-bar
     * minutes and whether animateSwitchOff must uncheck the switch.
     */
    private boolean isAwakeDurationActive = false;
    /**
     * Stays 0 unless a rating dated today arrives before the save.
     */
    private int ratingColor = 0;
    /**
     * False in the time-bar step and true in the awake/save step. The button text, the container
     * visibility and the set-time click handler all read it.
     */
    private boolean isNextStep = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is liveData subscriber
        sleepTimeViewModel = ViewModelProviders.of(this).get(SetSleepTimeViewModel.class);
        // Observing before setContentView works because the observer only writes ratingColor and
        // touches no view.
        sleepTimeViewModel.getTonightRatingData().observe(this, tonightRatingColorObserver);

        setContentView(R.layout.activity_set_sleep_time);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setColorFilter(getResources().getColor(R.color.back_set_sleep_time), PorterDuff.Mode.MULTIPLY);
        ivBack.setOnClickListener(onBackClickListener);

        timeBarContainerView = findViewById(R.id.rl_interactive_bars_container);
        btnSetTimeAction = findViewById(R.id.btn_set_time_action);

        initSetTimeButton();


        rlTextSwitchContainer = findViewById(R.id.rl_text_switch_container);
        rlTextSwitchContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The width is 0 until this callback runs. The listener removes itself, so
                        // later layout passes neither repeat nor overwrite the measurement.
                        textSwitchContainerWidth = rlTextSwitchContainer.getWidth();
                        rlTextSwitchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        rlSeekBarContainer = findViewById(R.id.rl_awake_duration_container);

        tvAwakeQuestion = findViewById(R.id.tv_awake_in_the_night);
        switchAwake = findViewById(R.id.switch_awake_in_the_night);
        switchAwake.setOnCheckedChangeListener(switchAwakeListener);
        setSwitchAwakeStyle();

        tvAwakeDurationHours = findViewById(R.id.tv_awake_duration_hours);
        tvAwakeDurationMins = findViewById(R.id.tv_awake_duration_minutes);

        seekBarDuration = findViewById(R.id.seek_bar_duration);
        seekBarDuration.setMax(MAX_AWAKE_MINS);
        seekBarDuration.setOnSeekBarChangeListener(seekBarDurationListener);
        // Starts the bar at 180 minutes. When this changes the progress, the listener set just
        // above fills the texts with 3 hours and 0 minutes.
        seekBarDuration.setProgress(MAX_AWAKE_MINS / 2);

        // Both containers start hidden, because isNextStep is still false.
        setAwakeContainerVisibility();
    }


    /**
     * Sets visibility of awake containers (text-switch container and seek-bar container)
     */
    private void setAwakeContainerVisibility() {
        // The seek bar is always hidden here; it becomes visible only at the end of
        // animateSwitchOn.
        rlSeekBarContainer.setVisibility(View.INVISIBLE);
        if (isNextStep)
            rlTextSwitchContainer.setVisibility(View.VISIBLE);
        else
            rlTextSwitchContainer.setVisibility(View.INVISIBLE);
    }


    private SeekBar.OnSeekBarChangeListener seekBarDurationListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reads the bar's progress, which equals the progress argument, so both drags and
            // programmatic changes update the text.
            setAwakeDurationText(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Sets the awake duration text views (hours and minutes)
     * @param totalMinutes awake duration in minutes
     */
    private void setAwakeDurationText(int totalMinutes) {
        // Splits minutes into hours and a remainder; for example, 95 gives 1 and 35, and 360 gives
        // 6 and 0.
        int hours = totalMinutes / TIME_UNIT;
        int mins = totalMinutes % TIME_UNIT;

        tvAwakeDurationHours.setText(String.valueOf(hours));
        tvAwakeDurationMins.setText(String.valueOf(mins));
    }


    /**
     * When switch turned on, animate text and switch to move LEFT
     * And show the seek bar
     * @param animationDuration animation duration in milliseconds
     */
    private void animateSwitchOn(long animationDuration) {
        // The value is negative, so the switch slides left by the container width minus its own
        // width and lands at the left edge. For example, a 300 px container and a 60 px switch
        // give -240 px.
        float translationX = -(textSwitchContainerWidth - switchAwake.getWidth());

        // The question text is hidden first so the moving switch does not pass over it.
        tvAwakeQuestion.setVisibility(View.INVISIBLE);
        switchAwake.animate()
                .translationX(translationX)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The seek bar appears only once the switch has reached the left edge.
                        rlSeekBarContainer.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }


    /**
     * Turns off the duration seek-bar, and moves back to original position
     * @param animationDuration animation duration in milliseconds
     */
    private void animateSwitchOff(long animationDuration) {
        // Hidden at once, before the switch moves back, which is the reverse of the order in
        // animateSwitchOn.
        rlSeekBarContainer.setVisibility(View.INVISIBLE);
        switchAwake.animate()
                .translationX(0)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tvAwakeQuestion.setVisibility(View.VISIBLE);
                        // When the user unchecks the switch, switchAwakeListener has already
                        // cleared the flag by the time the animation ends, so this branch is
                        // skipped. It runs when the back icon calls this with duration 0 while the
                        // switch is still checked. Unchecking then fires switchAwakeListener
                        // again, and the containers are hidden because isNextStep is already
                        // false.
                        if (isAwakeDurationActive()) {
                            switchAwake.setChecked(false);
                            setAwakeContainerVisibility();
                            setAwakeDurationActive(false);
                        }
                    }
                })
                .start();
    }


    /**
     * Stores tonight's rating color when a new value has arrived
     */
    Observer<NightTimeData> tonightRatingColorObserver = new Observer<NightTimeData>() {
        @Override
        public void onChanged(NightTimeData nightTimeData) {
            Log.d(TAG, "onChanged: TONIGHT RATING COLOR");
            if (nightTimeData != null) {
                // Values dated on another day are ignored, so only a rating from today is saved
                // with the times.
                if (DateUtils.isToday(nightTimeData.getDateTimeInMillis())) {
                    ratingColor = nightTimeData.getRatingColor();
                }
            }
        }
    };


    private CompoundButton.OnCheckedChangeListener switchAwakeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Both directions animate over 500 ms.
                animateSwitchOn(500);
            } else {
                animateSwitchOff(500);
            }
            // Set after the animation starts but before it ends, which the end callback in
            // animateSwitchOff relies on.
            setAwakeDurationActive(isChecked);
        }
    };


    /**
     * Sets the style programmatically for switch button: checked, unchecked view styles.
     */
    private void setSwitchAwakeStyle() {
        // ColorStateList takes the first matching state set. The checked-and-enabled entry must
        // therefore come before the empty set, which matches every state.
        int[][] switchStates = {
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                new int[]{}
        };

        int offTrackColor = getResources().getColor(R.color.switch_off_awake_in_the_night);

        int[] switchColors = {
                getResources().getColor(R.color.switch_on_awake_in_the_night),
                offTrackColor
        };

        // Only the track is tinted; the thumb keeps its default style.
        DrawableCompat.setTintList(switchAwake.getTrackDrawable(),
                new ColorStateList(switchStates, switchColors));
    }


    /**
     * Initialises the set-time button on the bottom: sets proper style and click listener.
     */
    private void initSetTimeButton() {
        int btnActivatedColor = getResources().getColor(R.color.btn_set_time);
        // MULTIPLY blends the colour with the existing background drawable instead of replacing
        // it.
        btnSetTimeAction.getBackground().setColorFilter(btnActivatedColor, PorterDuff.Mode.MULTIPLY);
        btnSetTimeAction.setOnClickListener(onSetTimeActionClickListener);
    }


    /**
     * Toggles the set on the button: If there's a need: for going in second step or confirming for "save" purpose.
     */
    private void setTimeButtonText() {
        if (isNextStep) {
            btnSetTimeAction.setText(getResources().getString(R.string.btn_save_txt));
        }
        else {
            btnSetTimeAction.setText(getResources().getString(R.string.btn_next_txt));
        }
    }


    /**
     * Toggles the back button visibility when it is needed to go in second step
     * or finishing task, i.e. taking back to a first step.
     * @param showBackButton whether the back button is shown and enabled
     */
    private void setBackButtonVisibility(boolean showBackButton) {
        // The icon is hidden and disabled together, so an invisible icon cannot receive taps.
        if (!showBackButton) {
            ivBack.setVisibility(View.INVISIBLE);
            ivBack.setEnabled(false);
        }
        else {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setEnabled(true);
        }
    }


    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cleared before the calls below, so they hide the text-switch container and restore
            // the next-step button text.
            isNextStep = false;
            if (isAwakeDurationActive()) {
                // Duration 0 snaps the switch back at once; its end callback unchecks the switch
                // and hides the containers.
                animateSwitchOff(0);
            } else {
                setAwakeContainerVisibility();
            }
            setBackButtonVisibility(false);
            timeBarContainerView.resetEverything();
            setTimeButtonText();
        }
    };


    private View.OnClickListener onSetTimeActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until the time-bar view reports itself active.
            if (timeBarContainerView.isActive()) {
                if (isNextStep) {
                    // Second click, in step two: save, then finish with RESULT_OK.
                    saveSleepTimeToDb();
                    finishSetSleepTimeTask();
                } else {
                    // Set first, so setAwakeContainerVisibility and setTimeButtonText see step
                    // two.
                    isNextStep = true;
                    timeBarContainerView.actionNextStep();
                    setBackButtonVisibility(true);
                    setAwakeContainerVisibility();
                    setTimeButtonText();
                }
            }
        }
    };


    /**
     * Finishes the set sleep time activity
     */
    private void finishSetSleepTimeTask() {
        // An empty intent with RESULT_OK tells the caller that the times were saved.
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Saves the picked sleep times with tonight's rating color. Time awake in the night, when
     * given, is taken off the sleep duration.
     */
    private void saveSleepTimeToDb() {
        long insertedDateTimeInMillis = System.currentTimeMillis();
        // The first four entries of the bar-times array go to the SleepTimeData constructor in
        // order, together with the insert time and ratingColor.
        long[] pickedUpTimes = timeBarContainerView.getBarsTime();
        SleepTimeData sleepTimeData = new SleepTimeData(
                insertedDateTimeInMillis,
                pickedUpTimes[0], pickedUpTimes[1],
                pickedUpTimes[2], pickedUpTimes[3],
                ratingColor
        );
        if (isAwakeDurationActive()) {
            // Progress is in minutes; for example, 90 minutes awake subtracts 90 * 60,000 =
            // 5,400,000 ms.
            sleepTimeData.setSleepDuration(sleepTimeData.getSleepDuration()
                    - seekBarDuration.getProgress() * DateUtils.MINUTE_IN_MILLIS);
        }
        // save to db finally
        sleepTimeViewModel.saveSleepTime(sleepTimeData);
    }


    public boolean isAwakeDurationActive() {
        return isAwakeDurationActive;
    }

    public void setAwakeDurationActive(boolean awakeDurationActive) {
        isAwakeDurationActive = awakeDurationActive;
    }
}
