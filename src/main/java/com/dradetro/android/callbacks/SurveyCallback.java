/*
 * Starts a survey question with the selected data, or finishes the purchase survey.
 */
package com.dradetro.android.callbacks;

public interface SurveyCallback {

    void launchSurveyQuestion(String[] userDataSelected);

    void finishPurchaseSurvey();
}
