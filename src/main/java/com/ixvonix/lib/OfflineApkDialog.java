/*
 * Shows a full-screen dialog fragment with a preview image, a title, two optional texts, a close
 * button and an install button, all filled from the fragment arguments. onCreate sets the
 * fullscreen flag on the host activity's window, and onCreateView inflates the layout and makes
 * the dialog window transparent and untitled. onViewCreated binds each view, loads the preview
 * with Glide and wires the click listeners. The install listener calls installCallback when the
 * owner has set it, then dismisses, and the close button uses its own listener class.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineApkDialog extends BaseDialogFragment {
    public static final OfflineApkDialog companion = null;
    /**
     * May stay null, and then the install button only dismisses the dialog.
     */
    public InstallClickCallback installCallback;
    public AppCompatImageView closeButton;
    public AppCompatImageView previewImage;
    public AppCompatTextView nameText;
    public AppCompatTextView offlineText;
    public AppCompatTextView picsText;
    public ConstraintLayout installLayout;

    public OfflineApkDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag goes on the activity's window, not the dialog's, and is skipped when the
        // fragment has no activity yet or the window is missing.
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // 1024 = WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With a non-null container the two-argument inflate attaches the layout and returns the
        // container itself rather than the layout root.
        View rootView = inflater.inflate(R.layout.dialog_offline_apk, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // requestFeature has to run before the dialog content is set, which is why it happens
            // in onCreateView and not later.
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Each lookup is checked for null before the cast, so a layout without one of these ids
        // fails here with the lookup expression in the message.
        View closeButtonView = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(closeButtonView, "view.findViewById(R.id.iv_close)");
        AppCompatImageView closeButton = (AppCompatImageView) closeButtonView;
        this.closeButton = closeButton;
        // The throw helper fires only if the field is unset and reports it under its Kotlin
        // property name, so the following throw null is never reached.
        if (closeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        closeButton.setOnClickListener(new OfflineDialogCloseListener(this));

        View previewImageView = view.findViewById(R.id.iv_preview);
        Intrinsics.checkNotNullExpressionValue(previewImageView, "view.findViewById(R.id.iv_preview)");
        this.previewImage = (AppCompatImageView) previewImageView;
        // Without arguments or an EXTRA_PREVIEW string no image request is made, and the view
        // keeps what the layout gives it.
        Bundle arguments = getArguments();
        String string;
        if (arguments == null) {
            string = null;
        } else {
            string = arguments.getString("EXTRA_PREVIEW");
        }
        if (string != null) {
            RequestBuilder load = Glide.with(this).load(string);
            AppCompatImageView appCompatImageView = this.previewImage;
            if (appCompatImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivPreview");
                throw null;
            }
            int width = appCompatImageView.getWidth();
            AppCompatImageView appCompatImageView1 = this.previewImage;
            if (appCompatImageView1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivPreview");
                throw null;
            }
            // The request is sized to the preview view's current width and height, read at this
            // point in the lifecycle.
            RequestBuilder sized = (RequestBuilder) load.override(width, appCompatImageView1.getHeight());
            AppCompatImageView appCompatImageView2 = this.previewImage;
            if (appCompatImageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivPreview");
                throw null;
            }
            // into starts the load and shows the result in the preview view when it is ready, tied
            // to this fragment through Glide.with.
            sized.into(appCompatImageView2);
        }

        View nameTextView = view.findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(nameTextView, "view.findViewById(R.id.tv_name)");
        this.nameText = (AppCompatTextView) nameTextView;
        Bundle arguments2 = getArguments();
        String string2;
        // Missing arguments and a missing key both fall back to this empty string for the title,
        // the brief and the description.
        String defaultInput = "";
        if (arguments2 == null) {
            string2 = defaultInput;
        } else {
            String string3 = arguments2.getString("EXTRA_TITLE");
            if (string3 == null) {
                string3 = defaultInput;
            }
            string2 = string3;
        }
        AppCompatTextView nameText = this.nameText;
        if (nameText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            throw null;
        }
        // The title is set even when empty, so an absent EXTRA_TITLE clears any text from the
        // layout.
        nameText.setText(string2);

        View offlineTextView = view.findViewById(R.id.tv_offline);
        Intrinsics.checkNotNullExpressionValue(offlineTextView, "view.findViewById(R.id.tv_offline)");
        this.offlineText = (AppCompatTextView) offlineTextView;
        Bundle arguments3 = getArguments();
        String string4;
        if (arguments3 == null) {
            string4 = defaultInput;
        } else {
            String string5 = arguments3.getString("EXTRA_BRIEF");
            if (string5 == null) {
                string5 = defaultInput;
            }
            string4 = string5;
        }
        // The brief and the description are set only when non-empty, and otherwise the layout text
        // stays.
        if (!TextUtils.isEmpty(string4)) {
            AppCompatTextView appCompatTextView4 = this.offlineText;
            if (appCompatTextView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvOffline");
                throw null;
            }
            appCompatTextView4.setText(string4);
        }

        View picsTextView = view.findViewById(R.id.tv_pics);
        Intrinsics.checkNotNullExpressionValue(picsTextView, "view.findViewById(R.id.tv_pics)");
        this.picsText = (AppCompatTextView) picsTextView;
        Bundle arguments4 = getArguments();
        String string6;
        if (arguments4 == null) {
            string6 = defaultInput;
        } else {
            String string7 = arguments4.getString("EXTRA_DESCRIPTION");
            if (string7 == null) {
                string7 = defaultInput;
            }
            string6 = string7;
        }
        if (!TextUtils.isEmpty(string6)) {
            AppCompatTextView appCompatTextView6 = this.picsText;
            if (appCompatTextView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvPics");
                throw null;
            }
            appCompatTextView6.setText(string6);
        }

        View installLayoutView = view.findViewById(R.id.btn_install);
        Intrinsics.checkNotNullExpressionValue(installLayoutView, "view.findViewById(R.id.btn_install)");
        ConstraintLayout constraintLayout = (ConstraintLayout) installLayoutView;
        this.installLayout = constraintLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clInstall");
            throw null;
        }
        // The analytics event is logged only after every view is bound and both listeners are
        // attached.
        constraintLayout.setOnClickListener(new OfflineDialogClickListener(this));
        Analytics.logEvent("OfflineApk_Window_onCreate");
    }

    /**
     * Implemented by the dialog's owner and stored in installCallback.
     */
    public interface InstallClickCallback {

        void onInstallClicked();
    }
}
