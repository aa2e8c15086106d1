/*
 * Reports the email-check flags, account creation for an email, and login success with the
 * anamnesis status.
 */
package com.dradetro.android.callbacks;

public interface LoginProcessCallback {

    void onEmailCheckResult(String emailAddress, boolean isWhiteListed, boolean isAccountExist);

    void onSuccessCreateAccount(String Email);

    void onLoginSuccess(boolean isCompleteAnamnesis);

}
