/*
 * Click handler on DeveloperActivity that grants 50 hints: it obtains the activity's
 * HintRewardViewModel through a ViewModelProvider with HintRewardViewModelFactory, calls
 * addHints(50) on it, and shows a confirming toast.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norsalix.art.activity.DeveloperActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DeveloperHintClickListener implements View.OnClickListener {
    public final DeveloperActivity activity;

    @Override
    public final void onClick(View it) {
        DeveloperActivity developerActivity = this.activity;
        Intrinsics.checkNotNullParameter(developerActivity, "this$0");
        Application application = developerActivity.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        HintRewardViewModelFactory factory = new HintRewardViewModelFactory(application);
        // ViewModelProvider returns the HintRewardViewModel already scoped to this activity if one
        // exists, so repeated clicks act on the same instance; the factory is used only when none
        // exists yet.
        ViewModel viewModel = new ViewModelProvider(developerActivity, factory).get(HintRewardViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel,
                "ViewModelProvider(this, HintRewardViewModelFactory(application)).get(HintRewardViewModel::class.java)");
        ((HintRewardViewModel) viewModel).addHints(50);
        ToastHelper.INSTANCE.makeText(developerActivity, "get hint x 50", 1).show();
    }

    public DeveloperHintClickListener(DeveloperActivity developerActivity) {
        this.activity = developerActivity;
    }
}
