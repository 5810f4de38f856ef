/*
 * Launch screen that records the launch time, starts a one-off background preload, then opens
 * PaintingSimpleActivity. onStart runs a three-second countdown that ticks every 150 ms. After the
 * first second, the first tick that finds SplashPreloader ready hands off early. Otherwise
 * onFinish hands off at the end, ready or not. The timer is cancelled in onStop and onDestroy, so
 * coming back to the screen starts a fresh full countdown.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.SplashPreloadObserver;
import com.ixvonix.lib.SplashPreloadSource;
import com.ixvonix.lib.SplashPreloader;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class SplashActivity extends BaseActivity {
    public CountDownTimer countDownTimer;
    public static final long SPLASH_DURATION_MILLIS;

    /**
     * Ticks in the first second are ignored. With 3000 ms in total, readiness is checked only when
     * at most 2000 ms remain.
     */
    public static final long FINAL_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(1L);

    public static final SplashActivity instance = null;

    static {
        SPLASH_DURATION_MILLIS = TimeUnit.SECONDS.toMillis(3L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        long timestamp = System.currentTimeMillis();
        // Both branches write the same key to the "misc_prefs" file; below API 26 the write goes
        // through PrefsHelper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefAppLastLaunchTimestamp", timestamp);
        } else {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("misc_prefs", MODE_PRIVATE);
            sharedPreferences.edit().putLong("prefAppLastLaunchTimestamp", timestamp).apply();
        }
        // The shared loading flag is set before subscribing, so onCreate does not start a second
        // preload while the flag stays set. The work runs on the io scheduler, and its result is
        // observed on the main thread.
        if (!SplashPreloader.isReady(this) && !SplashPreloader.loading) {
            SplashPreloader.loading = true;
            SplashPreloadSource source = new SplashPreloadSource(this);
            Observable.create(source)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SplashPreloadObserver());
        }
        Intent intent = getIntent();
        // Launches from a push notification are logged here for a new instance and in onNewIntent
        // for a reused one.
        if (intent.getBooleanExtra("push", false)) {
            Analytics.logEvent("Push_onClick", null, 2);
        }
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //Do not handle Back event.
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            final boolean fromPush = intent.getBooleanExtra("push", false);
            if (fromPush) {
                Analytics.logEvent("Push_onClick", null, 2);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final long splashDuration = SPLASH_DURATION_MILLIS;
        // 3000 / 20 gives a 150 ms tick interval.
        final long countDownInterval = splashDuration / 20;
        CountDownTimer timer = new CountDownTimer(splashDuration, countDownInterval) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (millisUntilFinished <= SPLASH_DURATION_MILLIS - FINAL_WINDOW_MILLIS) {
                    if (SplashPreloader.isReady(SplashActivity.this)) {
                        Activity activity = SplashActivity.this;
                        activity.startActivity(new Intent(activity, PaintingSimpleActivity.class));
                        activity.finish();
                        // No later tick or onFinish starts the painting screen again.
                        cancel();
                    }
                }

            }

            @Override
            public void onFinish() {
                // Fallback hand-off for when the preload never reported ready during the ticks.
                Activity activity = SplashActivity.this;
                activity.startActivity(new Intent(activity, PaintingSimpleActivity.class));
                activity.finish();
            }
        };
        countDownTimer = timer;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops a hidden splash from opening the next screen. onStart builds a new
        // timer when the screen returns.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
}
