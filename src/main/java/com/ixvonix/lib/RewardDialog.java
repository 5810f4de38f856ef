/*
 * Shows a loading dialog that waits up to eight seconds for the ad that adListener reports, then
 * switches to a success state or gives up. onStart asks the listener to request the ad, then
 * starts the countdown timer and a spinner that turns over the same span. Every 400 ms onTick
 * either switches to success, if the dialog is resumed and the ad is loaded, or shows the seconds
 * left with the watch controls disabled. onFinish decides the final outcome, and onStop cancels
 * the timer and the spinner. The task_preview argument picks the layout and the analytics events
 * for results and clicks.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RewardDialog extends BaseDialogFragment {

    /**
     * Serves as both the timer length and the spinner's rotation duration, so the spinner makes
     * one full turn during the wait.
     */
    private static final long COUNTDOWN = 8000L; // ms
    /**
     * onTick interval, so the ad's state is checked roughly twenty times over the wait.
     */
    private static final long SAMPLE_INTERVAL = 400L;

    /**
     * The watch controls may be absent from the layout and come back null from findViewById, so
     * every use checks them. They stay disabled while loading, and showRewardSuccess enables them
     * again.
     */
    public View watchAdView;
    public View watchView;
    public AppCompatImageView watchIcon;

    public AppCompatTextView countdownText;
    public AppCompatImageView progressIcon;
    public AppCompatImageView doneIcon;

    public AppCompatTextView watchText;

    public AppCompatTextView titleText;

    public AppCompatImageView closeButton;

    public final CountDownTimer countdownTimer = new CountDownTimer(COUNTDOWN, SAMPLE_INTERVAL) {
        @Override
        public void onFinish() {
            // Bails out when detached or without its views, so no views are touched and no result
            // is logged after the dialog has gone. A paused dialog still ends its wait.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (getView() == null) {
                return;
            }

            boolean success;
            // A loaded ad ends in the success state. Otherwise the user gets a retry toast, the
            // dialog closes and an error event is logged.
            if (adListener != null && adListener.isAdLoaded()) {
                showRewardSuccess(RewardDialog.this);
                success = true;
            } else {
                ToastHelper.INSTANCE.makeText(activity, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show();
                dismissDialog();
                Bundle bundle = new Bundle();
                bundle.putString("type", "Ad is not ready");
                Analytics.logEvent("ErrorMessage_onCreate", bundle);
                success = false;
            }
            logResult(success);

            cancel();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // The early success path runs only while resumed; a paused dialog keeps counting and
            // leaves the outcome to onFinish.
            if (isResumed()) {
                if (adListener != null && adListener.isAdLoaded()) {
                    showRewardSuccess(RewardDialog.this);
                    logResult(true);
                    cancel();
                    return;
                }
            }

            // Integer division truncates: 7600 ms left shows 7, and the last ticks under one
            // second show 0.
            int secondsUntilFinished = (int) (millisUntilFinished / 1000);
            countdownText.setText(String.valueOf(secondsUntilFinished));
            countdownText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
            doneIcon.setVisibility(View.GONE);
            // Applied again on every tick, so the loading title and the disabled controls hold
            // until success or the end.
            titleText.setText(getString(R.string.watch_ad_loading));
            if (watchAdView != null) {
                watchAdView.setEnabled(false);
            }
            if (watchView != null) {
                watchView.setEnabled(false);
            }
            if (watchIcon != null) {
                watchIcon.setEnabled(false);
            }
            if (watchText != null) {
                watchText.setEnabled(false);
            }
        }
    };

    /**
     * Source of ad state and callbacks. It may be null, and each use in this class checks for
     * that.
     */
    public RewardAdListener adListener;

    /**
     * isAdLoaded decides the countdown outcome; onAdRequested is called from onStart, and showAd
     * from the animator's end callback.
     */
    public interface RewardAdListener {
        void showAd();
        void onAdRequested();
        void onAdClosed();
        boolean isAdLoaded();
        boolean isDismissed();
    }

    /**
     * Rejects a null preview, makes the dialog non-cancelable and keeps the preview in the
     * arguments bundle, where getTaskPreview reads it.
     */
    public static RewardDialog newInstance(String taskPreview) {
        Intrinsics.checkParameterIsNotNull(taskPreview, "from");
        RewardDialog rewardDialog = new RewardDialog();
        rewardDialog.setDialogCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("task_preview", taskPreview);
        rewardDialog.setArguments(bundle);
        return rewardDialog;
    }

    public final String getTaskPreview() {
        Bundle arguments = getArguments();
        // Null when no arguments were set or the key is missing. A null preview matches no case,
        // so the hint layout is used and no analytics event is logged.
        String task_preview = arguments == null ? null : arguments.getString("task_preview");

        return task_preview;
    }

    /**
     * Puts the dialog in its finished state: it hides the countdown and spinner, stops the
     * rotation, shows the done icon and success title, and enables the watch controls again.
     */
    public static final void showRewardSuccess(RewardDialog dialog) {

        dialog.countdownText.setVisibility(View.GONE);
        dialog.progressIcon.setVisibility(View.GONE);
        dialog.progressIcon.clearAnimation();
        dialog.doneIcon.setVisibility(View.VISIBLE);
        dialog.titleText.setText(dialog.getString(R.string.watch_ad_success));
        if (dialog.watchAdView != null) {
            dialog.watchAdView.setEnabled(true);
        }
        if (dialog.watchView != null) {
            dialog.watchView.setEnabled(true);
        }
        if (dialog.watchIcon != null) {
            dialog.watchIcon.setEnabled(true);
        }
        if (dialog.watchText != null) {
            dialog.watchText.setEnabled(true);
        }
    }

    /**
     * Only "unlock_pics" and "get_hint_when_painting" map to an event. For any other preview the
     * name stays empty and nothing is logged. The single parameter is result, set to success or
     * fail.
     */
    public final void logResult(boolean success) {
        String eventName = "";
        if (Intrinsics.areEqual(getTaskPreview(), "unlock_pics")) {
            eventName = "RewardVideo_window_show";
        } else if (Intrinsics.areEqual(getTaskPreview(), "get_hint_when_painting")) {
            eventName = "PaintingTaskActivity_HintWindow_onCreate";
        }

        if (!TextUtils.isEmpty(eventName)) {
            Bundle bundle = new Bundle();
            bundle.putString("result", success ? "success" : "fail");
            Analytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Both the event and the parameter key depend on the preview: unlock_pics uses btn, the hint
     * preview uses btn_text, and other previews log nothing.
     */
    public final void reportClick(String buttonName) {
        String eventName = "";
        if (Intrinsics.areEqual(getTaskPreview(), "unlock_pics")) {
            eventName = "RewardVideo_window_onClick";
        } else if (Intrinsics.areEqual(getTaskPreview(), "get_hint_when_painting")) {
            eventName = "PaintingTaskActivity_HintWindow_onClick";
        }

        String paramKey = "";
        if (Intrinsics.areEqual(getTaskPreview(), "unlock_pics")) {
            paramKey = "btn";
        } else if (Intrinsics.areEqual(getTaskPreview(), "get_hint_when_painting")) {
            paramKey = "btn_text";
        }

        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsHelper.logEvent(paramKey, buttonName, eventName);
        }

    }

    /**
     * Rejects null. The listener must be set before onStart to receive onAdRequested and for the
     * countdown to see a loaded ad.
     */
    public final void setAdListener(RewardAdListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.adListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null) {
            return;
        }

        // Sets the fullscreen flag on the host activity's window, not on the dialog's own window.
        Activity activity = getActivity();
        Window window;
        if (activity != null && (window = activity.getWindow()) != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // unlock_pics gets the unlock layout; every other preview, null included, gets the hint
        // layout.
        int layoutId = Intrinsics.areEqual(getTaskPreview(), "unlock_pics") ? R.layout.dialog_reward_loading_unlock : R.layout.dialog_reward_loading_hint;
        View view = inflater.inflate(layoutId, container);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog window gets a transparent background and no title bar, so only the
                // inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The ad is requested before the countdown starts, so the first ticks can already check
        // its load state.
        if (adListener != null) {
            adListener.onAdRequested();
        }

        countdownTimer.start();

        RotateAnimation rotateAnimation = new RotateAnimation(0f,
                360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(COUNTDOWN);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        progressIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Once the timer is cancelled here, onFinish does not run for this countdown; a later
        // onStart begins a new full countdown.
        countdownTimer.cancel();
        progressIcon.clearAnimation();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        super.onViewCreated(view, savedInstanceState);

        // These five views are required: each not-null check fails if the layout lacks the view,
        // and the timer callbacks use them without checks.
        View countdownView = view.findViewById(R.id.tv_loading_countdown);
        Intrinsics.checkExpressionValueIsNotNull(countdownView, "view.findViewById(R.id.tv_loading_countdown)");
        countdownText = (AppCompatTextView) countdownView;

        View progressView = view.findViewById(R.id.iv_loading_countdown_progress);
        Intrinsics.checkExpressionValueIsNotNull(progressView, "view.findViewById(R.id.iv_loading_countdown_progress)");
        progressIcon = (AppCompatImageView) progressView;

        View doneView = view.findViewById(R.id.iv_loading_done);
        Intrinsics.checkExpressionValueIsNotNull(doneView, "view.findViewById(R.id.iv_loading_done)");
        doneIcon = (AppCompatImageView) doneView;

        View titleView = view.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "view.findViewById(R.id.tv_title)");
        titleText = (AppCompatTextView) titleView;

        View closeView = view.findViewById(R.id.iv_close);
        Intrinsics.checkExpressionValueIsNotNull(closeView, "view.findViewById(R.id.iv_close)");
        (closeButton = (AppCompatImageView) closeView).setOnClickListener(new CloseClickListener(this));

        // Either watch container may be missing, and whichever is present gets the watch click
        // handler.
        watchAdView = view.findViewById(R.id.cl_watch_ad);
        if (watchAdView != null) {
            watchAdView.setOnClickListener(new WatchClickListener(this));
        }
        watchView = view.findViewById(R.id.cl_watch);
        if (watchView != null) {
            watchView.setOnClickListener( new WatchClickListener(this));
        }
        // Kept only to be enabled and disabled; no click handler is attached to these.
        watchIcon = view.findViewById(R.id.iv_watch);
        watchText = view.findViewById(R.id.tv_watch);
    }

    /**
     * Sets up an 800 ms accelerate-decelerate animation from 0 to 1, with shared holders for start
     * and end coordinates and two flags.
     */
    public RewardDialog() {
        // The animator is configured here but never started.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setRepeatCount(0);
        va.setDuration(800L);
        // The Ref holders let the update listener and the end listener share values; the end
        // listener reads only consumedSuccess.
        Ref.FloatRef startX = new Ref.FloatRef();
        Ref.FloatRef startY = new Ref.FloatRef();
        Ref.FloatRef endX = new Ref.FloatRef();
        Ref.FloatRef endY = new Ref.FloatRef();
        Ref.BooleanRef consumedCalled = new Ref.BooleanRef();
        Ref.BooleanRef consumedSuccess = new Ref.BooleanRef();

        final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                // When consumedSuccess is true the ad is shown before dismissal; the dialog is
                // dismissed either way.
                if (consumedSuccess.element) {
                    if (adListener != null) {
                        adListener.showAd();
                    }
                }
                dismissDialog();
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        };
        va.addListener(listener);

        // Receives every holder plus this dialog, and whatever it writes to consumedSuccess
        // decides the end branch.
        ConsumedAnimatorListener updateListener = new ConsumedAnimatorListener(startX, startY, this, endX, endY, consumedCalled, consumedSuccess);
        va.addUpdateListener(updateListener);
    }
}
