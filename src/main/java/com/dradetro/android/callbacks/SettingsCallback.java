/*
 * Menu actions for login, sharing, and navigation to the profile, notifications, feedback, privacy
 * policy, terms and about pages.
 */
package com.dradetro.android.callbacks;

public interface SettingsCallback {

    /* Action menu clicked */
    void login();

    void goToProfile();

    void goToNotification();

    void shareApp();

    void goToFeedback();

    void goToPrivacyPolicy();

    void goToTermsConditions();

    void goToAboutUs();
}
