/*
 * Handles the install-referrer broadcast. It first forwards the intent to Adjust when that is
 * enabled, then URL-decodes the referrer extra. It records two Firebase Analytics user properties:
 * one says whether the referrer contains an ad marker, and the other holds utm_source. Any
 * exception along the way is printed and reported to Crashlytics rather than escaping onReceive.
 */
package com.norsalix.art.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.DisplayUtils;
import com.norsalix.art.PaintingApplication;

import java.net.URLDecoder;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (PaintingApplication.adjustEnabled) {
                new AdjustReferrerReceiver().onReceive(context, intent);
            }
            // A null intent yields a null action, which does not match, so the referrer handling
            // is skipped without a NullPointerException.
            if (Intrinsics.areEqual(intent == null ? null : intent.getAction(), "com.android.vending.INSTALL_REFERRER")) {
                final String rawReferrer = intent.getStringExtra("referrer");
                if (rawReferrer != null) {
                    // A malformed escape such as "%zz" makes decode throw
                    // IllegalArgumentException, which the catch below reports.
                    String referrer = URLDecoder.decode(rawReferrer, "UTF-8");
                    if (TextUtils.isEmpty(referrer)) {
                        // An empty decoded referrer is replaced with the literal text "null",
                        // which then matches neither marker.
                        referrer = "null";
                    }
                    Map<String, String> referrers = DisplayUtils.parseParams(referrer);
                    Intrinsics.checkNotNullExpressionValue(referrer, "referrer");
                    // 1 when the referrer carries an ad click marker, otherwise 0
                    int fromAd;
                    // Both checks are case-sensitive substring searches anywhere in the decoded
                    // text.
                    if (!StringsKt.contains(referrer, "adsplayload", false)) {
                        Intrinsics.checkNotNullExpressionValue(referrer, "referrer");
                        if (!StringsKt.contains(referrer, "gclid", false)) {
                            fromAd = 0;
                        } else {
                            fromAd = 1;
                        }
                    } else {
                        fromAd = 1;
                    }
                    String terms;
                    if (fromAd == 1) {
                        terms = "true";
                    } else {
                        if (fromAd != 0) {
                            throw new NoWhenBranchMatchedException();
                        }
                        terms = "false";
                    }
                    Intrinsics.checkNotNull(context);
                    // Written for every non-null referrer, with the value "true" or "false".
                    FirebaseAnalytics.getInstance(context).setUserProperty("adsplayload", terms);
                    // utm_source is recorded only when the parsed map exists, contains the key and
                    // holds a non-empty value for it.
                    if (referrers != null && referrers.containsKey("utm_source")) {
                        String terms2 = referrers.get("utm_source");
                        Intrinsics.checkNotNull(terms2);
                        if (!TextUtils.isEmpty(terms2)) {
                            if (terms2.length() > 35) {
                                // Keeps the first 35 characters; a 50-character source is cut to
                                // its 35-character prefix.
                                terms2 = terms2.substring(0, 35);
                                Intrinsics.checkNotNullExpressionValue(terms2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                            }

                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            firebaseAnalytics.setUserProperty("utm_source", terms2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
