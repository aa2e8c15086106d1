/*
 * Shows the welcome screen and routes a new user onward. On creation it observes the view model: a
 * null user triggers anonymous registration, and that registration's SUCCESS or FAIL status is
 * only logged. Until a privacy policy agreement is stored, a non-cancelable consent dialog is
 * shown, and the screen's views and their click handlers are not set up. Agreeing stores that
 * flag. Login and the first anamnesis are started for a result, and onActivityResult chooses
 * between the main screen and the anamnesis by result code. onResume closes the screen once the
 * stored analysis-intro flag is set.
 */
package com.dradetro.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.fragments.IntegrityDialogFragment;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.NetworkStatus;
import com.dradetro.android.utils.RegisterOpStatus;
import com.dradetro.android.viewmodels.WelcomeViewModel;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    private WelcomeViewModel viewModel;
    /**
     * Shared by the login and anamnesis launches. onActivityResult never reads it and dispatches
     * only on the result code.
     */
    private static final int WELCOME_ACTIVITY_REQUEST_CODE = 647;

    /**
     * Kept in a field and attached only in showAllComponents, so the movie button has no handler
     * until the privacy policy is agreed.
     */
    private View.OnClickListener seeMovieClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            launchStreamMovieIntent();
        }
    };

    private Button btnSeeMovie;
    private TextView tvLogin, tvWelcome, tvWelcomeDesc, tvGetStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(WelcomeViewModel.class);
        viewModel.getUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                if (userData == null) { //Check if user is null or not.
                    // Runs on every emission, so each null value from the view model requests
                    // another anonymous registration.
                    viewModel.registerAnonymousUser();
                }
            }
        });
        viewModel.getRegisterStatusLive().observe(this, new Observer<RegisterOpStatus>() {
            @Override
            public void onChanged(RegisterOpStatus registerOpStatus) {
                if (registerOpStatus == RegisterOpStatus.SUCCESS) {
                    Log.d(TAG, "onChanged: SUCCESS REGISTER ANONYMOUS");
                } else if (registerOpStatus == RegisterOpStatus.FAIL) {
                    Log.d(TAG, "onChanged: FAIL REGISTER ANONYMOUS");
                }
            }
        });
        // The layout and the view lookups must come before the agreement check, because
        // showAllComponents sets visibility and listeners on these views.
        setContentView(R.layout.activity_welcome);
        tvLogin = findViewById(R.id.tv_login);
        tvWelcome = findViewById(R.id.tv_welcome);
        tvWelcomeDesc = findViewById(R.id.tv_welcome_desc);
        btnSeeMovie = findViewById(R.id.btn_see_movie);
        tvGetStarted = findViewById(R.id.tv_get_started);

        //Check if privacy policy has been agreed or not.
        if (!AppInfoSharedPreference.get().getPrivacyPolicyAgreementStatus(this)) {
            showIntegrityPolicyDialog();
        } else {
            showAllComponents();
        }

        // The login link gets its handler at once, while tvGetStarted and the movie button get
        // theirs only in showAllComponents.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked each time the screen returns to the foreground, so once the flag is stored this
        // screen closes itself instead of being shown again.
        if (AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(this)) {
            finish();
        }
    }

    private void openLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), WELCOME_ACTIVITY_REQUEST_CODE);
    }

    private void openFirstAnamnesis() {
        startActivityForResult(new Intent(this, FirstAnamnesisActivity.class), WELCOME_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result carries the boolean extra "available_status". True goes to the main
        // screen; false or a missing extra starts the first anamnesis.
        if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            boolean hasAnamnesis = data.getBooleanExtra("available_status", false);
            if (hasAnamnesis) {
                launchMainActivity();
            } else {
                openFirstAnamnesis();
            }
        } else if (resultCode == FirstAnamnesisActivity.ANAMNESIS_RESULT_CODE) {
            // The login branch and tvGetStarted both launch the anamnesis with the same request
            // code, so either path ends here on the main screen.
            launchMainActivity();
        }
    }

    private void launchMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the welcome screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

    private void launchStreamMovieIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(getResources().getString(R.string.video_url_1)), "video/mp4");
        startActivity(intent);
    }

    private void showIntegrityPolicyDialog() {
        String title, infoOne, infoTwo, infoThree, infoFour;
        // Online, the dialog gets the policy title, description, read-more and consent texts.
        // Offline, it only says a connection is required, with the ok label passed as the last
        // argument.
        if (NetworkStatus.isOnline(this)) { //Check if connection is available/not
            title = getResources().getString(R.string.dialog_integrity_policy_title);
            infoTwo = getResources().getString(R.string.dialog_integrity_policy_desc);
            infoThree = getResources().getString(R.string.dialog_integrity_policy_read_more);
            infoFour = getResources().getString(R.string.dialog_integrity_policy_consent);
            infoOne = null;
        } else {
            title = getResources().getString(R.string.attention);
            infoTwo = getResources().getString(R.string.internet_conn_required);
            infoOne = getResources().getString(R.string.ok);
            infoThree = null;
            infoFour = null;
        }

        IntegrityDialogFragment dialogFragment = new IntegrityDialogFragment();
        dialogFragment.setDialogContent(title, infoTwo, infoThree, infoFour, infoOne);
        dialogFragment.setCallback(new OnIntegrityDialogClickListener() {
            @Override
            public void onAgreeTermsClickListener() {
                // The agreement is stored even when offline, and the activity then closes. Because
                // onCreate checks this flag, the next launch skips the dialog.
                AppInfoSharedPreference.get().onAgreePrivacyPolicy(WelcomeActivity.this);
                if (NetworkStatus.isOnline(WelcomeActivity.this)) { //Check if connection is available/not
                    showAllComponents();
                } else {
                    finish();
                }
            }

            @Override
            public void onReadTermsClickListener() {
                launchReadInfoPage();
            }
        });
        // Not cancelable, so a back press or a touch outside does not dismiss the dialog.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    private void launchReadInfoPage() {
        Intent intent = new Intent(this, ReadingInfoActivity.class);
        intent.putExtra("info_param", 1);
        startActivity(intent);
    }

    private void showAllComponents() {
        tvLogin.setVisibility(View.VISIBLE);
        tvWelcome.setVisibility(View.VISIBLE);
        tvWelcomeDesc.setVisibility(View.VISIBLE);
        btnSeeMovie.setVisibility(View.VISIBLE);
        tvGetStarted.setVisibility(View.VISIBLE);
        tvGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFirstAnamnesis();
            }
        });
        btnSeeMovie.setOnClickListener(seeMovieClickListener);
    }

    /**
     * Callbacks that showIntegrityPolicyDialog gives to IntegrityDialogFragment: agreeing stores
     * consent, and reading opens ReadingInfoActivity.
     */
    public interface OnIntegrityDialogClickListener {
        void onAgreeTermsClickListener();
        void onReadTermsClickListener();
    }
}
