/*
 * Acts as the launch screen. After a one-second background wait, it asks the system to exempt the
 * app from battery optimizations. It then makes sure MidnightService runs in the foreground and
 * reads the stored user once to route to the main, first-anamnesis or welcome screen. Results of
 * the battery-optimization request and of the anamnesis screen come back through onActivityResult,
 * which continues, quits or opens the main screen. After a user lookup, navigation waits a further
 * 1.6 seconds on a new thread before starting the next activity and finishing this one.
 */
package com.dradetro.android.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.backend.MidnightService;
import com.dradetro.android.models.UserData;
import com.dradetro.android.viewmodels.SplashScreenViewModel;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Request code for the first-anamnesis screen. The battery-optimization request uses
     * DENY_WHITELIST_DOZE_MODE (0) as its request code instead.
     */
    private static final int SPLASH_REQUEST_CODE = 402;

    private static final int ALLOW_WHITELIST_DOZE_MODE = -1;
    private static final int DENY_WHITELIST_DOZE_MODE = 0;

    private SplashScreenViewModel viewModel;
    /**
     * Kept only for the first delay, so onDestroy can cancel it before checkWhiteListDozeMode runs
     * on a destroyed activity.
     */
    private Disposable dozeDelayDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        viewModel = ViewModelProviders.of(this).get(SplashScreenViewModel.class);
        delayToCheckDozeMode();
    }

    @Override
    protected void onDestroy() {
        if (dozeDelayDisposable != null) {
            dozeDelayDisposable.dispose();
        }
        super.onDestroy();
    }


    private void delayToCheckDozeMode() {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs on a new thread. observeOn moves onComplete back to the main
                    // thread, where activities are started and system services are read.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                dozeDelayDisposable = d;
            }

            @Override
            public void onComplete() {
                checkWhiteListDozeMode();
            }

            @Override
            public void onError(Throwable e) { }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK continues along the same path as an app that is already exempt.
        if (resultCode == RESULT_OK) {
            checkKeepAliveService();
            subscribeUserData();
        }
        /*
        *  When the activity is finished: user MUST grant the permission
        * */
        else if (resultCode == DENY_WHITELIST_DOZE_MODE) {
            // The toast appears only for the battery-optimization request, but any activity
            // returning result 0 still finishes the splash screen.
            if (requestCode == DENY_WHITELIST_DOZE_MODE) {
                Toast.makeText(this, R.string.toast_deny_whitelist, Toast.LENGTH_LONG).show();
            }
            this.finish();
        } else if (resultCode == FirstAnamnesisActivity.ANAMNESIS_RESULT_CODE) {
            goToMainPage();
        }
    }


    /**
     * Checks for whitelist doze mode request: starts the second activity if not previously accepted.
     */
    private void checkWhiteListDozeMode() {
        // Battery optimizations and this settings request exist only from API 23 (M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

            // If the app is already exempt, the request is skipped and the flow continues
            // directly.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" +packageName));
                // The answer from the system dialog returns to onActivityResult with request code
                // 0.
                startActivityForResult(intent, DENY_WHITELIST_DOZE_MODE);
            } else {
                checkKeepAliveService();
                subscribeUserData();
            }
        }
    }

    /**
     * Subscribes the {@link UserData}.
     * If already subscribed, the lifecycle-subscriber is not called second time.
     * In case of new user: first anamnesis questionnaires should be filled.
     */
    private synchronized void subscribeUserData() {
        final LiveData<UserData> userDataLiveData = viewModel.getUserData();
        // Returns early when an observer is already registered, so the two callers, startup and
        // onActivityResult, cannot register twice. synchronized keeps the check and the
        // registration together.
        if (userDataLiveData.hasObservers()) {
            return;
        }
        // observeForever is not tied to the lifecycle, so the observer removes itself on its first
        // value and handles only one emission.
        userDataLiveData.observeForever(new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                userDataLiveData.removeObserver(this);
                // Routing: a username longer than 2 characters opens the main screen; one equal to
                // the no-data symbol opens the anamnesis questionnaire; null or any other value
                // opens the welcome screen.
                if (userData != null && userData.getUsername().length() > 2) {
                    delayToMain();
                } else if (userData != null && userData.getUsername().equals(getResources().getString(R.string.no_data_symbol))) {
                    openFirstAnamnesis();
                } else {
                    delayToWelcomePage();
                }
            }
        });
    }


    private void openFirstAnamnesis() {
        Intent intent = new Intent(this, FirstAnamnesisActivity.class);
        // Started for a result, so a completed questionnaire comes back to onActivityResult.
        startActivityForResult(intent, SPLASH_REQUEST_CODE);
    }


    private void delayToWelcomePage() {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 1.6 seconds before leaving the splash screen. The returned Disposable
                    // is not kept, so onDestroy does not cancel this wait.
                    Thread.sleep(1600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        })
        .subscribeOn(Schedulers.newThread())
        .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onComplete() {
                goToWelcomePage();
            }

            @Override
            public void onError(Throwable e) { }
        });
    }


    private void delayToMain() {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onComplete() {
                        goToMainPage();
                    }

                    @Override
                    public void onError(Throwable e) { }
                });
    }


    private void goToWelcomePage() {
        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        // finish removes the splash screen from the back stack, so pressing back on the next
        // screen does not return here.
        finish();
    }


    private void goToMainPage() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Checks if the MidnightService is running in foreground - if not, starts it
     */
    private void checkKeepAliveService() {
        // A running instance that is not in the foreground counts as not running and is started
        // again.
        boolean isServiceRunning = isServiceRunningInForeground(this);
        if (!isServiceRunning) {
            Intent midnightService = new Intent(SplashActivity.this, MidnightService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 (O) on, a background start needs startForegroundService, after which
                // the service must call startForeground within a few seconds.
                startForegroundService(midnightService);

            } else {
                startService(midnightService);
            }
        }
    }


    /**
     * Checks if the MidnightService is running in foreground, foreground true - otherwise false.
     */
    private boolean isServiceRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the number of services listed. Matching is by the
        // service's fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MidnightService.class.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }
}
