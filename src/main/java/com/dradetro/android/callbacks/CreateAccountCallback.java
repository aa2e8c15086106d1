/*
 * Callbacks to go to login or to pass on the entered name, email and password.
 */
package com.dradetro.android.callbacks;

public interface CreateAccountCallback {

    void goToLoginFragment();

    void sendProfileData(String name, String email, String password);

}
