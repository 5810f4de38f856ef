/*
 * Settings dialog that ties views from R.layout.dialog_settings to values in the "misc_prefs"
 * SharedPreferences: highlight-area pattern, vibration, double hints and the animation-effect
 * thumbnail. onViewCreated looks up every view first. Then, for each setting, it reads the stored
 * value, marks the matching item through HighlightAreaSelector or AnimEffectSelector or sets a
 * switch, and attaches a listener for later changes. The "show_gray" argument hides the gray
 * option and sends stored pattern 1 to the blue grid. The effect section appears only while
 * PaintingApplication.initDone is false, and closing the dialog reports through the optional
 * DismissCallback.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.view.SettingsAnimEffectItem;
import com.norsalix.art.view.SettingsHighlightAreaItem;

import java.util.Collections;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogFragment extends BaseDialogFragment {

  public AppCompatImageView closeButton;
  public AppCompatTextView tvDoubleHints;
  public SwitchCompat switchDoubleHints;
  public AppCompatTextView tvEffectThumbnail;
  public SwitchCompat switchVibration;

  /**
   * Optional; when set, onDismiss calls it after the base dismissal has run.
   */
  public DismissCallback dismissCallback;

  public interface DismissCallback {
    void onClosed();
  }

  public static final SettingsDialogFragment NONE = null;

  /**
   * Filled in onViewCreated with the gray, blue and pink items in that order; items are appended,
   * so they are added each time onViewCreated runs on this instance.
   */
  public final HighlightAreaSelector highlightSelector = new HighlightAreaSelector();
  public SettingsHighlightAreaItem highlightAreaGray;
  public SettingsHighlightAreaItem highlightAreaGridBlue;
  public SettingsHighlightAreaItem highlightAreaGridPink;

  /**
   * Filled in onViewCreated with the not-show and show items, and only when the effect section is
   * set up.
   */
  public final AnimEffectSelector effectSelector = new AnimEffectSelector();
  public SettingsAnimEffectItem effectItemNotShow;
  public SettingsAnimEffectItem effectItemShow;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fullscreen flag goes on the host activity's window, not the dialog's, and nothing here
    // clears it when the dialog closes.
    super.onCreate(savedInstanceState);
    final Activity activity = getActivity();
    if (activity != null) {
      Window window = activity.getWindow();
      if (window != null) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The transparent background lets the inflated layout draw its own shape. requestFeature must
    // be called before the dialog's content is set, so the title is removed here while the view is
    // still being built.
    final Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);
      }
    }
    return inflater.inflate(R.layout.dialog_settings, container);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    // The callback runs after super.onDismiss, so the base class has finished its dismissal first.
    super.onDismiss(dialog);
    DismissCallback dismissCallback = this.dismissCallback;
    if (dismissCallback != null) {
      dismissCallback.onClosed();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // Every view is fetched and checked before any is used; an id missing from the layout makes
    // checkNotNullExpressionValue throw, and a view of another type makes the cast throw
    // ClassCastException.
    View findViewById = view.findViewById(R.id.iv_close);
    Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_close)");
    AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById;
    this.closeButton = appCompatImageView;
    appCompatImageView.setOnClickListener(new CloseClickListener(this));
    View findViewById2 = view.findViewById(R.id.highlight_area_gray);
    Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.highlight_area_gray)");
    this.highlightAreaGray = (SettingsHighlightAreaItem) findViewById2;
    View findViewById3 = view.findViewById(R.id.highlight_area_grid_blue);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.highlight_area_grid_blue)");
    this.highlightAreaGridBlue = (SettingsHighlightAreaItem) findViewById3;
    View findViewById4 = view.findViewById(R.id.highlight_area_grid_pink);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.highlight_area_grid_pink)");
    this.highlightAreaGridPink = (SettingsHighlightAreaItem) findViewById4;

    // The vibration label is only checked to exist; it is not stored or changed.
    View findViewById6 = view.findViewById(R.id.tv_vibration);
    Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.tv_vibration)");
    AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById6;
    View findViewById7 = view.findViewById(R.id.vibration_switch);
    Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.vibration_switch)");
    this.switchVibration = (SwitchCompat) findViewById7;
    View findViewById8 = view.findViewById(R.id.tv_double_hints);
    Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.tv_double_hints)");
    this.tvDoubleHints = (AppCompatTextView) findViewById8;
    View findViewById9 = view.findViewById(R.id.switch_double_hints);
    Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.switch_double_hints)");
    this.switchDoubleHints = (SwitchCompat) findViewById9;
    View findViewById10 = view.findViewById(R.id.tv_effect);
    Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.tv_effect)");
    this.tvEffectThumbnail = (AppCompatTextView) findViewById10;
    View findViewById11 = view.findViewById(R.id.effect_not_show_thumbnail);
    Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.effect_not_show_thumbnail)");
    this.effectItemNotShow = (SettingsAnimEffectItem) findViewById11;
    View findViewById12 = view.findViewById(R.id.effect_show_thumbnail);
    Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.effect_show_thumbnail)");
    this.effectItemShow = (SettingsAnimEffectItem) findViewById12;
    // Without an activity the whole highlight section is skipped: nothing is selected and the
    // items get no click listeners.
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      HighlightAreaSelector selector = this.highlightSelector;
      SettingsHighlightAreaItem[] settingsHighlightAreaItemArr = new SettingsHighlightAreaItem[3];
      SettingsHighlightAreaItem settingsHighlightAreaItem = this.highlightAreaGray;
      // This and the later null checks cannot fail here because the fields were set just above; a
      // null field would throw UninitializedPropertyAccessException.
      if (settingsHighlightAreaItem == null) {
        Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGray");
        throw null;
      }
      settingsHighlightAreaItemArr[0] = settingsHighlightAreaItem;
      SettingsHighlightAreaItem settingsHighlightAreaItem2 = this.highlightAreaGridBlue;
      if (settingsHighlightAreaItem2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridBlue");
        throw null;
      }
      settingsHighlightAreaItemArr[1] = settingsHighlightAreaItem2;
      SettingsHighlightAreaItem settingsHighlightAreaItem3 = this.highlightAreaGridPink;
      if (settingsHighlightAreaItem3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridPink");
        throw null;
      }
      settingsHighlightAreaItemArr[2] = settingsHighlightAreaItem3;
      Objects.requireNonNull(selector);
      Intrinsics.checkNotNullParameter(settingsHighlightAreaItemArr, "items");
      Collections.addAll(selector.items, settingsHighlightAreaItemArr);
      Bundle arguments = getArguments();
      // Only an int argument "show_gray" equal to 1 counts; missing arguments or a missing key
      // give 0, so showGray is false.
      boolean showGray = (arguments == null ? 0 : arguments.getInt("show_gray")) == 1;
      SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
      // With nothing stored the default is 3, which selects the blue grid without writing
      // anything.
      int patternIndex = prefs.getInt("prefHighlightAreaPattern", 3);
      // Stored values map as follows: 1 selects gray, or blue when showGray is set; 3 selects
      // blue; 4 selects pink; any other value, for example 2, selects blue and overwrites the
      // stored value.
      if (patternIndex != 1) {
        if (patternIndex == 3) {
          HighlightAreaSelector selector2 = this.highlightSelector;
          SettingsHighlightAreaItem settingsHighlightAreaItem4 = this.highlightAreaGridBlue;
          if (settingsHighlightAreaItem4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridBlue");
            throw null;
          }
          selector2.select(settingsHighlightAreaItem4);
        } else if (patternIndex != 4) {
          HighlightAreaSelector selector3 = this.highlightSelector;
          SettingsHighlightAreaItem settingsHighlightAreaItem5 = this.highlightAreaGridBlue;
          if (settingsHighlightAreaItem5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridBlue");
            throw null;
          }
          selector3.select(settingsHighlightAreaItem5);
          SettingsHighlightAreaItem settingsHighlightAreaItem6 = this.highlightAreaGridBlue;
          if (settingsHighlightAreaItem6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridBlue");
            throw null;
          }
          // The value saved is whatever the blue item reports, not a fixed number; if it reports
          // 3, the next opening takes the patternIndex == 3 branch and writes nothing.
          int pattern = settingsHighlightAreaItem6.getHighlightPattern();
          Intrinsics.checkNotNullParameter(activity, "context");
          Intrinsics.checkNotNullParameter("prefHighlightAreaPattern", "key");
          // Unknown stored patterns fall back to the blue grid and persist it
          if (Build.VERSION.SDK_INT < 26) {
            // Before API 26 the write goes through PrefsHelper; both paths use the same
            // "misc_prefs" name and key.
            PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefHighlightAreaPattern", pattern);
          } else {
            SharedPreferences editPrefs = activity.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            editPrefs.edit().putInt("prefHighlightAreaPattern", pattern).apply();
          }
        } else {
          HighlightAreaSelector selector4 = this.highlightSelector;
          SettingsHighlightAreaItem settingsHighlightAreaItem7 = this.highlightAreaGridPink;
          if (settingsHighlightAreaItem7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridPink");
            throw null;
          }
          selector4.select(settingsHighlightAreaItem7);
        }
      } else if (showGray) {
        HighlightAreaSelector selector5 = this.highlightSelector;
        SettingsHighlightAreaItem settingsHighlightAreaItem8 = this.highlightAreaGridBlue;
        if (settingsHighlightAreaItem8 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridBlue");
          throw null;
        }
        selector5.select(settingsHighlightAreaItem8);
      } else {
        HighlightAreaSelector selector6 = this.highlightSelector;
        SettingsHighlightAreaItem settingsHighlightAreaItem9 = this.highlightAreaGray;
        if (settingsHighlightAreaItem9 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGray");
          throw null;
        }
        selector6.select(settingsHighlightAreaItem9);
      }
      // A single listener, built with this fragment and the activity, is attached to all three
      // items.
      HighlightAreaClickListener clickListener = new HighlightAreaClickListener(this, activity);
      SettingsHighlightAreaItem settingsHighlightAreaItem10 = this.highlightAreaGray;
      if (settingsHighlightAreaItem10 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGray");
        throw null;
      }
      settingsHighlightAreaItem10.setOnClickListener(clickListener);
      SettingsHighlightAreaItem settingsHighlightAreaItem11 = this.highlightAreaGridBlue;
      if (settingsHighlightAreaItem11 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridBlue");
        throw null;
      }
      settingsHighlightAreaItem11.setOnClickListener(clickListener);
      SettingsHighlightAreaItem settingsHighlightAreaItem12 = this.highlightAreaGridPink;
      if (settingsHighlightAreaItem12 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGridPink");
        throw null;
      }
      settingsHighlightAreaItem12.setOnClickListener(clickListener);
      // When "show_gray" is 1 the gray item is hidden (8 is View.GONE), which fits pattern 1 being
      // sent to blue above; otherwise it is made visible (0 is View.VISIBLE). It stays in the
      // selector's items either way.
      if (showGray) {
        SettingsHighlightAreaItem settingsHighlightAreaItem13 = this.highlightAreaGray;
        if (settingsHighlightAreaItem13 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGray");
          throw null;
        }
        settingsHighlightAreaItem13.setVisibility(8);
      } else {
        SettingsHighlightAreaItem settingsHighlightAreaItem14 = this.highlightAreaGray;
        if (settingsHighlightAreaItem14 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("highlightAreaItemGray");
          throw null;
        }
        settingsHighlightAreaItem14.setVisibility(0);
      }
    }
    final FragmentActivity activity2 = getActivity();
    if (activity2 != null) {
      SharedPreferences prefs = activity2.getApplicationContext().getSharedPreferences("misc_prefs", 0);
      // A missing value reads as false, so the vibration switch starts off.
      boolean checked = prefs.getBoolean("prefFinishedVibration", false);
      SwitchCompat switchCompat2 = this.switchVibration;
      if (switchCompat2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("switchVibration");
        throw null;
      }
      switchCompat2.setChecked(checked);
      SwitchCompat switchCompat3 = this.switchVibration;
      if (switchCompat3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("switchVibration");
        throw null;
      }
      // The listener is attached after setChecked, so setting the stored value does not fire it.
      switchCompat3.setOnCheckedChangeListener(new VibrationPrefListener(activity2));
    }
    final FragmentActivity activity3 = getActivity();
    if (activity3 != null) {
      // doubleHints is always Boolean.TRUE, so the switch and its label are always made visible
      // here.
      Boolean doubleHints = Boolean.TRUE;
      Intrinsics.checkNotNullExpressionValue(doubleHints, "doubleHints");
      if (doubleHints) {
        SwitchCompat switchCompat4 = this.switchDoubleHints;
        if (switchCompat4 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("switchDoubleHints");
          throw null;
        }
        switchCompat4.setVisibility(0);
        TextView textView = this.tvDoubleHints;
        if (textView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("tvDoubleHints");
          throw null;
        }
        textView.setVisibility(0);
      }
      Intrinsics.checkNotNullParameter(activity3, "context");
      Intrinsics.checkNotNullParameter("prefShowDoubleHints", "key");
      SharedPreferences prefs2 = activity3.getApplicationContext().getSharedPreferences("misc_prefs", 0);
      // A missing value reads as true, so the double-hints switch starts on.
      boolean checked2 = prefs2.getBoolean("prefShowDoubleHints", true);
      SwitchCompat switchCompat5 = this.switchDoubleHints;
      if (switchCompat5 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("switchDoubleHints");
        throw null;
      }
      switchCompat5.setChecked(checked2);
      SwitchCompat switchCompat6 = this.switchDoubleHints;
      if (switchCompat6 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("switchDoubleHints");
        throw null;
      }
      // As with vibration, the listener goes on only after the switch shows the stored value, so
      // setting that value fires no callback.
      switchCompat6.setOnCheckedChangeListener(new DoubleHintsCheckedListener(activity3));
    }
    // The effect section is set up only while initDone is false; otherwise its label and both
    // items are hidden and nothing is selected.
    if (!PaintingApplication.initDone) {
      final FragmentActivity activity4 = getActivity();
      if (activity4 != null) {
        AnimEffectSelector selector7 = this.effectSelector;
        // Order is not-show first, then show, matching the two options chosen by the stored flag
        // below.
        SettingsAnimEffectItem[] settingsAnimEffectItemArr = new SettingsAnimEffectItem[2];
        SettingsAnimEffectItem settingsAnimEffectItem = this.effectItemNotShow;
        if (settingsAnimEffectItem == null) {
          Intrinsics.throwUninitializedPropertyAccessException("effectItemNotShow");
          throw null;
        }
        settingsAnimEffectItemArr[0] = settingsAnimEffectItem;
        SettingsAnimEffectItem settingsAnimEffectItem2 = this.effectItemShow;
        if (settingsAnimEffectItem2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("effectItemShow");
          throw null;
        }
        settingsAnimEffectItemArr[1] = settingsAnimEffectItem2;
        Objects.requireNonNull(selector7);
        Intrinsics.checkNotNullParameter(settingsAnimEffectItemArr, "items");
        Collections.addAll(selector7.items, settingsAnimEffectItemArr);
        // paintAnimEffect is always Boolean.TRUE, so the selection and listeners below are always
        // set up in this branch.
        Boolean paintAnimEffect = Boolean.TRUE;
        Intrinsics.checkNotNullExpressionValue(paintAnimEffect, "paintAnimEffect");
        if (paintAnimEffect) {
          Intrinsics.checkNotNullParameter(activity4, "context");
          Intrinsics.checkNotNullParameter("prefAnimEffectThumbnail", "key");
          SharedPreferences prefs3 = activity4.getApplicationContext().getSharedPreferences("misc_prefs", 0);
          // A missing value reads as true, which selects the show item; a stored false selects the
          // not-show item.
          boolean showThumbnail = prefs3.getBoolean("prefAnimEffectThumbnail", true);
          if (!showThumbnail) {
            AnimEffectSelector selector8 = this.effectSelector;
            SettingsAnimEffectItem settingsAnimEffectItem3 = this.effectItemNotShow;
            if (settingsAnimEffectItem3 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("effectItemNotShow");
              throw null;
            }
            selector8.select(settingsAnimEffectItem3);
          } else if (showThumbnail) {
            AnimEffectSelector selector9 = this.effectSelector;
            SettingsAnimEffectItem settingsAnimEffectItem4 = this.effectItemShow;
            if (settingsAnimEffectItem4 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("effectItemShow");
              throw null;
            }
            selector9.select(settingsAnimEffectItem4);
          }
          // One listener, built with this fragment and the activity, is shared by both effect
          // items.
          AnimEffectClickListener clickListener2 = new AnimEffectClickListener(this, activity4);
          SettingsAnimEffectItem settingsAnimEffectItem5 = this.effectItemNotShow;
          if (settingsAnimEffectItem5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectItemNotShow");
            throw null;
          }
          settingsAnimEffectItem5.setOnClickListener(clickListener2);
          SettingsAnimEffectItem settingsAnimEffectItem6 = this.effectItemShow;
          if (settingsAnimEffectItem6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectItemShow");
            throw null;
          }
          settingsAnimEffectItem6.setOnClickListener(clickListener2);
        }
      }
    } else {
      // 8 is View.GONE, so the label and both items take no space in the layout.
      TextView textView2 = this.tvEffectThumbnail;
      if (textView2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("tvEffectThumbnail");
        throw null;
      }
      textView2.setVisibility(8);
      SettingsAnimEffectItem settingsAnimEffectItem7 = this.effectItemNotShow;
      if (settingsAnimEffectItem7 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("effectItemNotShow");
        throw null;
      }
      settingsAnimEffectItem7.setVisibility(8);
      SettingsAnimEffectItem settingsAnimEffectItem8 = this.effectItemShow;
      if (settingsAnimEffectItem8 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("effectItemShow");
        throw null;
      }
      settingsAnimEffectItem8.setVisibility(8);
    }

    // Runs at the end of each onViewCreated that gets this far, whether or not the effect section
    // was shown.
    Analytics.logEvent("PaintingTaskActivity_SetWindow_onCreate", null, 2);
  }
}
