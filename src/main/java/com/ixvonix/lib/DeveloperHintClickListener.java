package com.ixvonix.lib;

import android.app.Application;
import android.view.View;

import com.norsalix.art.activity.DeveloperActivity;

/**
 * Developer-screen click that grants 50 hints on each press, with no limit on repeats.
 */
public final class DeveloperHintClickListener implements View.OnClickListener {
    public final DeveloperActivity activity;

    @Override
    public final void onClick(View it) {
        DeveloperActivity developerActivity = this.activity;
        DeveloperActivity companion = DeveloperActivity.Companion;
        Preconditions.checkNotNullParameter(developerActivity, "this$0");
        Application application = developerActivity.getApplication();
        Preconditions.checkNotNullExpressionValue(application, "application");
        HintRewardViewModelFactory factory = new HintRewardViewModelFactory(application);
        ViewModelStore viewModelStore = developerActivity.getViewModelStore();
        // A class with no canonical name cannot form a store key, so it is rejected.
        String canonicalName = HintRewardViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<HintRewardViewModel> modelClass = HintRewardViewModel.class;
        // The key uses the same prefix as ViewModelProvider's default key, so this lookup shares
        // the instance that ViewModelProvider.get returns for this store.
        String key = Analytics2.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel viewModel = viewModelStore.map.get(key);
        // An existing instance is reused, and a requery factory is told about it.
        if (modelClass.isInstance(viewModel)) {
            if ((Object) factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) (Object) factory).onRequery(viewModel);
            }
        } else {
            viewModel = (Object) factory instanceof ViewModelProvider.KeyedFactory
                    ? ((ViewModelProvider.KeyedFactory) (Object) factory).create(key, HintRewardViewModel.class)
                    : factory.create(HintRewardViewModel.class);
            // The put replaces any model already stored under the key, and the replaced model is
            // cleared so it can release its resources.
            ViewModel previousViewModel = viewModelStore.map.put(key, viewModel);
            if (previousViewModel != null) {
                previousViewModel.onCleared();
            }
        }
        Preconditions.checkNotNullExpressionValue(viewModel,
                "ViewModelProvider(this, HintRewardViewModelFactory(application)).get(HintRewardViewModel::class.java)");
        ((HintRewardViewModel) viewModel).addHints(50);
        ToastHelper.Companion.makeText(developerActivity, "get hint x 50", 1).show();
    }

    public DeveloperHintClickListener(DeveloperActivity developerActivity) {
        this.activity = developerActivity;
    }
}
