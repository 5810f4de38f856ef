/*
 * Counts clicks on a settings view and unlocks a hidden test list once ten are reached. Each click
 * increments the activity's selectedIndex. From the tenth click on, it posts a
 * FirebaseTokenRefreshTask on a new HandlerThread, makes the test views and ad container visible,
 * and stores prefShowTestList as true in misc_prefs. Earlier clicks store it as false. A null view
 * leaves everything unchanged.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalix.art.activity.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TestListToggleListener implements View.OnClickListener {

    /**
     * The listener reads the activity's views and changes its selectedIndex on every click, so
     * both must belong to that same screen.
     */
    public final SettingsActivity activity;

    public TestListToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        Intrinsics.checkNotNull(activity, "this$0");
        if (view != null) {
            // The counter is never reset here, so every click after the tenth also takes the
            // unlock branch and starts another thread and task.
            activity.selectedIndex++;
            // If selectedIndex is 9 before a click, it becomes 10 and this branch runs; at 8 it
            // becomes 9 and the else branch writes false.
            if (activity.selectedIndex >= 10) {
                Context context = view.getContext();
                if (context != null) {
                    FirebaseTokenRefreshTask task = new FirebaseTokenRefreshTask(context);
                    // A new thread is created for each qualifying click.
                    HandlerThread thread = new HandlerThread("clip thread");
                    thread.start();
                    (new Handler(thread.getLooper())).post(task);
                    // The thread ends once the posted task has run.
                    thread.quitSafely();
                    // Views are revealed in a fixed order. The first uninitialized one throws an
                    // UninitializedPropertyAccessException after the earlier views have already
                    // been made visible, and the preference write below is then skipped.
                    TextView textView = activity.tvShowAdId;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                        textView = activity.tvTestPush;
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                            textView = activity.tvTestAdA;
                            if (textView != null) {
                                textView.setVisibility(View.VISIBLE);
                                textView = activity.tvTestAdB;
                                if (textView != null) {
                                    textView.setVisibility(View.VISIBLE);
                                    textView = activity.tvTestAdC;
                                    if (textView != null) {
                                        textView.setVisibility(View.VISIBLE);
                                        ViewGroup adContainer = activity.clAdContainer;
                                        if (adContainer != null) {
                                            adContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            Intrinsics.throwUninitializedProperty("clAdContainer");
                                            // throwUninitializedProperty always throws, so throw
                                            // null is never reached and only ends the branch.
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedProperty("tvTestAdC");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedProperty("tvTestAdB");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedProperty("tvTestAdA");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedProperty("tvTestPush");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedProperty("tvShowAdId");
                        throw null;
                    }
                }
                Intrinsics.checkNotNull(activity, "context");
                Intrinsics.checkNotNull("prefShowTestList", "key");
                // Both branches write the same misc_prefs key. API 26 and up goes through
                // AnalyticsHelper, older versions through PrefsHelper.
                if (Build.VERSION.SDK_INT < 26) {
                    // When the view's context is null, the views stay hidden but the flag is still
                    // stored as true.
                    PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefShowTestList", Boolean.TRUE);
                } else {
                    AnalyticsHelper.putPreference(activity, "misc_prefs", Context.MODE_PRIVATE, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)", "prefShowTestList", true);
                }
            } else {
                Intrinsics.checkNotNull(activity, "context");
                Intrinsics.checkNotNull("prefShowTestList", "key");
                if (Build.VERSION.SDK_INT < 26) {
                    // Below the threshold, each click writes the flag back to false.
                    PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefShowTestList", Boolean.FALSE);
                } else {
                    AnalyticsHelper.putPreference(activity, "misc_prefs", Context.MODE_PRIVATE, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)", "prefShowTestList", false);
                }
            }
        }
    }
}
