/*
 * Runs the first-time anamnesis as a chain of fragments in one container. Each step calls back
 * into this activity, which keeps what that step hands over in fields, pushes the next fragment
 * and saves those fields across recreation. After the second survey step, the fields are copied
 * onto the UserData the view model emits, and the whole set is sent. The response observer then
 * closes the progress dialog and, on code 200, registers the device token and finishes. surveyStep
 * decides whether a survey answer moves on or starts the send, and back presses keep it in step
 * with the fragment on screen.
 */
package com.dradetro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.fragments.AnamnesisNameFragment;
import com.dradetro.android.fragments.AnamnesisSurveyFragment;
import com.dradetro.android.fragments.FirstProfileFragment;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.InfoDialog;
import com.dradetro.android.viewmodels.FirstAnamnesisViewModel;

/**
 * First anamnesis: username, profile and the two survey steps. The answers are sent together after
 * the last step, and the screen closes with ANAMNESIS_RESULT_CODE once the server accepts them.
 */
public class FirstAnamnesisActivity extends BaseActivity {

    private static final String TAG = "FirstAnamnesisActivity";

    /**
     * Result code that SplashActivity and WelcomeActivity read.
     */
    public static final int ANAMNESIS_RESULT_CODE = 75;
    /**
     * openAnamnesisSurvey moves on while surveyStep is below this value and sends once it equals
     * it. Raising it adds survey steps whose answers would overwrite firstSurveyAnswers.
     */
    private static final int LAST_SURVEY_STEP = 2;
    /**
     * Bundle keys for each value the earlier steps handed over. A recreated activity reads them
     * back in onCreate, so the final send still has the full set even though those fragments are
     * gone.
     */
    private static final String STATE_SURVEY_STEP = "state_survey_step";
    private static final String STATE_USERNAME = "state_username";
    private static final String STATE_GENDER = "state_gender";
    private static final String STATE_HEIGHT = "state_height";
    private static final String STATE_WEIGHT = "state_weight";
    private static final String STATE_BIRTHDAY = "state_birthday";
    private static final String STATE_MEDICATION = "state_medication";
    private static final String STATE_FIRST_SURVEY_ANSWERS = "state_first_survey_answers";

    private FragmentManager fragmentManager;
    private FirstAnamnesisViewModel viewModel;
    /**
     * Latest row from the view model. It is only set by the observer, so sendAnamnesisData needs
     * that emission to have arrived first; sendAnamnesisData writes the collected answers onto
     * this same object.
     */
    private UserData userData;

    /**
     * 0 before the survey, else the survey step on screen (1 or 2).
     */
    private int surveyStep = 0;

    /**
     * Kept here, not in the fragments, because each step replaces the one before it and the send
     * happens only at the very end.
     */
    private String username;
    private String gender;
    private String height;
    private String weight;
    private String birthday;
    /**
     * Passed unchanged to setMedicationFlag. An int is used so that it goes into the Bundle as
     * one.
     */
    private int medication;
    /**
     * Multiple choices from survey step 1, sent later together with step 2's single answer.
     */
    private String[] firstSurveyAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached once and used by showStep and the first transaction below.
        this.fragmentManager = getSupportFragmentManager();

        viewModel = ViewModelProviders.of(this).get(FirstAnamnesisViewModel.class);
        viewModel.getUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                FirstAnamnesisActivity.this.userData = userData;
            }
        });
        viewModel.getResponseLiveData().observe(this, new Observer<BasicResponse>() {
            @Override
            public void onChanged(BasicResponse basicResponse) {
                // Closes the progress dialog opened by sendAnamnesisData, whatever the result.
                InfoDialog.get().removeActiveDialog();
                // 200 in the response's code field counts as success. Any other code shows the
                // server message, or a generic error when there is none. The screen stays on the
                // last survey step with surveyStep at 2, so answering again sends again.
                if (basicResponse.getResultCode() == 200) {
                    onAnamnesisSent();
                } else if (basicResponse.getMessage() != null) {
                    Toast.makeText(FirstAnamnesisActivity.this, basicResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FirstAnamnesisActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        setContentView(R.layout.activity_first_anamnesis);

        // On a fresh start the name step is added without the back stack, so back from it has
        // nothing to pop and closes the activity.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, AnamnesisNameFragment.newInstance())
                    .commit();
        } else {
            // The fragment manager has restored the step on screen; what the earlier steps handed
            // over comes back with it.
            this.surveyStep = savedInstanceState.getInt(STATE_SURVEY_STEP);
            this.username = savedInstanceState.getString(STATE_USERNAME);
            this.gender = savedInstanceState.getString(STATE_GENDER);
            this.height = savedInstanceState.getString(STATE_HEIGHT);
            this.weight = savedInstanceState.getString(STATE_WEIGHT);
            this.birthday = savedInstanceState.getString(STATE_BIRTHDAY);
            this.medication = savedInstanceState.getInt(STATE_MEDICATION);
            this.firstSurveyAnswers = savedInstanceState.getStringArray(STATE_FIRST_SURVEY_ANSWERS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save, so the restore branch in onCreate finds each key. Unset fields go
        // in as null or 0.
        outState.putInt(STATE_SURVEY_STEP, this.surveyStep);
        outState.putString(STATE_USERNAME, this.username);
        outState.putString(STATE_GENDER, this.gender);
        outState.putString(STATE_HEIGHT, this.height);
        outState.putString(STATE_WEIGHT, this.weight);
        outState.putString(STATE_BIRTHDAY, this.birthday);
        outState.putInt(STATE_MEDICATION, this.medication);
        outState.putStringArray(STATE_FIRST_SURVEY_ANSWERS, this.firstSurveyAnswers);
    }

    /**
     * Name step's callback: keeps the username and pushes the profile step.
     */
    public void openFirstProfileFragment(String username) {
        this.username = username;
        showStep(FirstProfileFragment.newInstance());
    }

    /**
     * Profile step's callback. surveyStep is set to 1 before the fragment is built, so the survey
     * fragment gets 1 and a later back press lowers the step to 0 again.
     */
    public void trackUserData(String gender, String height, String weight, String birthday, int medication) {
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.medication = medication;

        surveyStep = 1;
        showStep(AnamnesisSurveyFragment.newInstance(surveyStep));
    }

    /**
     * Step 1 hands over its multiple choices; step 2 its single choice, after which everything is
     * sent.
     */
    public void openAnamnesisSurvey(String[] choices) {
        // Example: at step 1, the choices are stored and step 2 is shown; at step 2 (not below 2),
        // only choices[0] is sent, so step 2 must hand over at least one choice.
        if (surveyStep < LAST_SURVEY_STEP) {
            firstSurveyAnswers = choices;
            surveyStep++;
            showStep(AnamnesisSurveyFragment.newInstance(surveyStep));
        } else {
            sendAnamnesisData(choices[0]);
        }
    }

    /**
     * Fills the shared userData object in place, then shows the progress dialog that the response
     * observer closes.
     */
    private void sendAnamnesisData(String lastSurveyAnswer) {
        userData.setUsername(username);
        userData.setGender(gender);
        userData.setHeight(height);
        userData.setWeight(weight);
        userData.setBirthday(birthday);
        userData.setMedicationFlag(medication);

        InfoDialog.get().showIndeterminateProgressDialog(this, getResources().getString(R.string.creating_profile));
        viewModel.sendAnamnesisData(userData, firstSurveyAnswers, lastSurveyAnswer);
    }

    private void onAnamnesisSent() {
        // isEmpty is called directly on the stored token, so getDeviceToken must return a non-null
        // string here.
        String deviceToken = AppInfoSharedPreference.get().getDeviceToken(this);
        // An empty stored token means there is nothing to register.
        if (!deviceToken.isEmpty()) {
            viewModel.sendDeviceToken(deviceToken);
        }

        // The result code alone carries the outcome; the intent has no extras.
        setResult(ANAMNESIS_RESULT_CODE, new Intent());
        finish();
    }

    /**
     * Forward steps slide in from the right. The last two animations play when back pops this
     * entry, and addToBackStack is what lets back return to the previous step.
     */
    private void showStep(Fragment fragment) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                )
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // super pops the back stack first; the counter is then lowered to match the fragment now
        // shown.
        super.onBackPressed();
        // Back from a survey step shows the step before it: survey 2 to 1, survey 1 to the profile.
        if (surveyStep > 0) {
            surveyStep--;
        }
    }
}
