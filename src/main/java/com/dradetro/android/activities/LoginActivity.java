package com.dradetro.android.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.LoginProcessCallback;
import com.dradetro.android.fragments.CreateAccountFragment;
import com.dradetro.android.fragments.EmailCheckFragment;
import com.dradetro.android.fragments.LoginFragment;

/**
 * Log-in flow: the email check first, then the login form for an existing account, or sign-up
 * followed by the login form for a new one. A successful login closes the screen with
 * LOGIN_RESULT_CODE.
 */
public class LoginActivity extends BaseActivity implements LoginProcessCallback {

    private static final String TAG = "LoginActivity";

    /**
     * Result code and extra key that WelcomeActivity reads.
     */
    public static final int LOGIN_RESULT_CODE = 73;
    public static final String AVAILABLE_STATUS = "available_status";

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        this.fragmentManager = getSupportFragmentManager();

        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, EmailCheckFragment.newInstance())
                    .commit();
        }
    }

    /**
     * EmailCheckFragment hands the account-exists flag second and the white-list flag third, so
     * they are read in that order here.
     */
    @Override
    public void onEmailCheckResult(String emailAddress, boolean isAccountExist, boolean isWhiteListed) {
        if (isAccountExist) {
            openLoginFragment(emailAddress, true);
        } else {
            showFragment(CreateAccountFragment.newInstance(emailAddress, isWhiteListed));
        }
    }

    @Override
    public void onSuccessCreateAccount(String email) {
        // The sign-up page is taken off the back stack, so back from the login form returns to
        // the email check.
        fragmentManager.popBackStack();
        openLoginFragment(email, false);
    }

    @Override
    public void onLoginSuccess(boolean isCompleteAnamnesis) {
        Intent intent = new Intent();
        intent.putExtra(AVAILABLE_STATUS, isCompleteAnamnesis);
        setResult(LOGIN_RESULT_CODE, intent);
        finish();
    }

    private void openLoginFragment(String email, boolean isAccountExist) {
        LoginFragment loginFragment = LoginFragment.newInstance(isAccountExist);
        loginFragment.setEmail(email);
        showFragment(loginFragment);
    }

    private void showFragment(Fragment fragment) {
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
}
