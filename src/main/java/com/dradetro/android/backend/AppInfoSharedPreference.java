/*
 * Keeps app-level flags and timestamps in the default SharedPreferences through one shared
 * instance that holds no fields, so every getter reads storage again. A getter returns a fixed
 * default when its key was never written: false for the consent and intro flags, 0 for dates and
 * timestamps, -3 for the smart coach day. initResetDate sets the install date that
 * updateSmartCoachAfterDbUpdate checks, and both treat 0 as not yet set up. Most writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.dradetro.android.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradetro.android.utils.TimeUtil;

public class AppInfoSharedPreference
{
    private static final String TAG = "AppInfoSharedPreference";
    /**
     * Created when the class loads; the private constructor leaves get() as the only way to reach
     * it.
     */
    private static final AppInfoSharedPreference instance = new AppInfoSharedPreference();
    public static AppInfoSharedPreference get() { return instance; }
    private AppInfoSharedPreference() { } // do nothing here.

    // app install/reset
    public void initResetDate(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long installedDate = pref.getLong("app_installed_on", 0);
        // 0 is the getLong default, so this branch runs only while app_installed_on has never been
        // stored; later calls leave both dates untouched.
        if(installedDate == 0)  // first install
        {
            long today = System.currentTimeMillis();
            long nextResetDate = TimeUtil.getNextResetTimeMillis();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("app_installed_on", today);
            editor.putLong("app_next_reset", nextResetDate);
            editor.apply();
            // Seeds the smart coach timestamp with the same install time, through a second editor,
            // so it is saved as a separate write.
            onUpdateSmartCoachTimestamp(context, today);
        }
    }

    public void updateSmartCoachAfterDbUpdate(Context context)
    {
        long installedDate = getInstalledDate(context);
        // Until initResetDate has stored an install date, the smart coach state is left alone.
        if(installedDate == 0)  // first install
        {
            return;
        }

        // Unfreezes the coach, restarts its timestamp at now and puts the day back to -3, the same
        // value getSmartCoachDay returns when nothing is stored.
        onUpdateSmartCoachFreezeState(context, false);
        onUpdateSmartCoachTimestamp(context, System.currentTimeMillis());
        onUpdateSmartCoachDay(context, -3);
    }

    // user consensus
    public boolean getPrivacyPolicyAgreementStatus(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("privacy_policy_agree", false);
    }

    /**
     * This flag, like each intro flag below, is only ever set to true in this class; nothing here
     * clears it.
     */
    public void onAgreePrivacyPolicy(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("privacy_policy_agree", true);
        editor.apply();
    }

    // firebase token stuff
    public String getDeviceToken(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the token last saved by onDeviceTokenUpdated, or the given default when none has
        // been saved.
        return pref.getString("firebase_device_token", "");
    }

    public void onDeviceTokenUpdated(Context context, String token)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("firebase_device_token", token);
        editor.apply();
    }

    // main intro completion
    public boolean getMainIntroCompletion(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("main_intro_completed", false);
    }

    public void onMainIntroCompleted(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("main_intro_completed", true);
        editor.apply();
    }

    // video introduction
    public boolean getVideoIntroCompletion(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("video_intro_completed", false);
    }

    public void onVideoIntroCompleted(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("video_intro_completed", true);
        editor.apply();
    }

    // time picker introduction
    public boolean getTimePickerIntroCompletion(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("time_picker_intro_completed", false);
    }

    public void onTimePickerIntroCompleted(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("time_picker_intro_completed", true);
        editor.apply();
    }

    // new/history intro
    public boolean getNewAnalysisIntroCompletion(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("new_analysis_intro_completed", false);
    }

    public void onNewAnalysisIntroCompleted(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("new_analysis_intro_completed", true);
        editor.apply();
    }

    public long getNextResetDate(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays 0 until initResetDate or updateNextResetDate has stored a value.
        return pref.getLong("app_next_reset", 0);
    }

    public void updateNextResetDate(Context context)
    {
        long nextResetDate = TimeUtil.getNextResetTimeMillis();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("app_next_reset", nextResetDate);
        // commit writes synchronously and blocks the calling thread until the value is saved,
        // unlike the apply calls elsewhere in this class.
        editor.commit();
    }

    public int getSmartCoachDay(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The -3 default matches the value updateSmartCoachAfterDbUpdate writes back, so a fresh
        // install and a reset coach read alike.
        return pref.getInt("smart_coach_day", -3);
    }

    /**
     * Stores the given coach day as is; there is no range check.
     */
    public void onUpdateSmartCoachDay(Context context, int currentDate)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("smart_coach_day", currentDate);
        editor.apply();
    }

    public long getSmartCoachTimeStamp(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 until initResetDate or updateSmartCoachAfterDbUpdate has set it.
        return pref.getLong("smart_coach_timestamp", 0);
    }

    public void onUpdateSmartCoachTimestamp(Context context, long timestamp)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("smart_coach_timestamp", timestamp);
        editor.apply();
    }

    public boolean getSmartCoachFreezeState(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install starts with the coach unfrozen.
        return pref.getBoolean("smart_coach_freeze", false);
    }

    public void onUpdateSmartCoachFreezeState(Context context, boolean freezeState)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("smart_coach_freeze", freezeState);
        editor.apply();
    }

    public long getInstalledDate(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means initResetDate has not yet run, which both initResetDate and
        // updateSmartCoachAfterDbUpdate rely on.
        return pref.getLong("app_installed_on", 0);
    }
}
