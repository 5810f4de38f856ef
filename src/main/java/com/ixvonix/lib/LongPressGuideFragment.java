/*
 * Dialog fragment that shows a long-press guide. onCreate sets the host activity's window to
 * fullscreen. onCreateView inflates the guide layout on a transparent dialog window without a
 * title. onViewCreated binds the close icon and the confirm button, applies a bundled font, logs
 * an analytics event and records in misc_prefs that the guide was shown.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import kotlin.jvm.internal.Intrinsics;

public final class LongPressGuideFragment extends BaseDialogFragment {
  public static final LongPressGuideFragment NONE = null;
  public AppCompatImageView cancelIcon;
  public AppCompatTextView descriptionView;
  public AppCompatTextView getItButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Activity activity = getActivity();
    // With no activity or window, the fullscreen flag is simply not set and creation continues.
    if (activity == null) {
      return;
    }
    Window window = activity.getWindow();
    if (window == null) {
      return;
    }
    // Value and mask are both FLAG_FULLSCREEN, so only that flag bit of the activity window
    // changes.
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View view = inflater.inflate(R.layout.dialog_long_press_guide, container);
    
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window.requestFeature must be called before content is added to the window, so it stays
        // here and not in a later callback.
        window.requestFeature(Window.FEATURE_NO_TITLE);
      }
    }

    return view;
  }

  @Override
  public void onViewCreated( View view,
                             Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    Context context = getActivity();
    // Without an activity nothing is bound, no event is logged and the shown flag is not written.
    if (context == null) {
      return;
    }

    View findViewById = view.findViewById(R.id.iv_cancel);
    Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_cancel)");
    cancelIcon = (AppCompatImageView) findViewById;
    // The icon and the button each get their own CloseClickListener bound to this fragment, so
    // both taps go through the same handling.
    cancelIcon.setOnClickListener(new CloseClickListener(this));

    findViewById = view.findViewById(R.id.tv_description);
    Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_description)");
    this.descriptionView = (AppCompatTextView) findViewById;

    // The font is loaded once from the app's assets and shared by the description and the button;
    // createFromAsset throws if the asset cannot be found.
    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Exo2-Regular.ttf");
    descriptionView.setTypeface(typeface);
    findViewById = view.findViewById(R.id.tv_get_it);
    Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_get_it)");
    this.getItButton = (AppCompatTextView) findViewById;
    getItButton.setTypeface(typeface);
    getItButton.setOnClickListener(new CloseClickListener(this));

    // Logged on each view creation, including when the view is created again.
    Analytics.logEvent("LongPress_GuideWindow_onCreate");
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter("prefLongPressGuideShown", "key");
    // Both branches set key prefLongPressGuideShown to true. Below API 26 this goes through
    // PrefsHelper with the name misc_prefs. From 26 on it writes the application's misc_prefs file
    // directly, and apply saves to disk asynchronously.
    if (Build.VERSION.SDK_INT < 26) {
      PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefLongPressGuideShown", true);
    } else {
      SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
          "misc_prefs", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(prefs, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
      prefs.edit().putBoolean("prefLongPressGuideShown", true).apply();
    }
  }
}
