/*
 * Runs the coloring screen for one painting task. The id from the intent builds a view model whose
 * resource stream supplies the task once; a renderer is prepared on an io thread, and after each
 * successful reveal the group list, progress bar and double-hints gift are refreshed. When a
 * reveal leaves the task Done, the task is saved and TaskFinishedNavigator opens the finished
 * screen. Hint rewards come from one of two ad sources, with 7-second polling timers that stop
 * when resumed turns false. The flags leaving, backRequested and hasRevealed decide which of back
 * press, completion or onStop saves.
 */
package com.norsalix.art.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdController;
import com.ixvonix.lib.AdManager2;
import com.ixvonix.lib.AdPrefs;
import com.ixvonix.lib.AdSkipLimiter;
import com.ixvonix.lib.HintRewardAdListener;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.AutoHideRunnable;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DeferredRunnable;
import com.ixvonix.lib.DisplayUtils;
import com.ixvonix.lib.DoubleHintsClickListener;
import com.ixvonix.lib.DrawingResourceTask;
import com.ixvonix.lib.DurationTracker;
import com.ixvonix.lib.FlyInAnimatorUpdateListener;
import com.ixvonix.lib.FlyInEndListener;
import com.ixvonix.lib.FlyOutAnimatorListener;
import com.ixvonix.lib.FlyOutEndListener;
import com.ixvonix.lib.GiftAnimationEndListener;
import com.ixvonix.lib.GiftOpenAnimator;
import com.ixvonix.lib.GiftPanel;
import com.ixvonix.lib.GiftRotateListener;
import com.ixvonix.lib.GiftScaleUpdateListener;
import com.ixvonix.lib.GiftShakeEndListener;
import com.ixvonix.lib.GroupClickListener;
import com.ixvonix.lib.GroupEntry;
import com.ixvonix.lib.GroupIdAdapter;
import com.ixvonix.lib.GuideController;
import com.ixvonix.lib.HintGuideRunnable;
import com.ixvonix.lib.HintLongClickListener;
import com.ixvonix.lib.HintRewardCallback;
import com.ixvonix.lib.HintRewardCountObserver;
import com.ixvonix.lib.HintRewardStateObserver;
import com.ixvonix.lib.HintRewardViewModel;
import com.ixvonix.lib.HintRewardViewModelFactory;
import com.ixvonix.lib.IabClickListener;
import com.ixvonix.lib.IntegerSingleObserver;
import com.ixvonix.lib.ListenerRegistry;
import com.ixvonix.lib.LoadingAnimationHelper;
import com.ixvonix.lib.NavigationClickListener;
import com.ixvonix.lib.PageStateListener;
import com.ixvonix.lib.PaintingEventObserver;
import com.ixvonix.lib.PaintingTaskHintClickListener;
import com.ixvonix.lib.PaintingTaskRepository;
import com.ixvonix.lib.PaintingTaskViewModel;
import com.ixvonix.lib.PaintingTaskViewModelFactory;
import com.ixvonix.lib.PaintingTouchListener;
import com.ixvonix.lib.PostRewardRunnable;
import com.ixvonix.lib.PrefsChangeListener;
import com.ixvonix.lib.PrepareCallback;
import com.ixvonix.lib.PrepareObserver;
import com.ixvonix.lib.RemoteConfigManager;
import com.ixvonix.lib.ResetScaleClickListener;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.RevealAnimatorUpdateListener;
import com.ixvonix.lib.RewardAdCallback;
import com.ixvonix.lib.RewardAdManager;
import com.ixvonix.lib.RewardedHintAdManager;
import com.ixvonix.lib.ScaleEndListener;
import com.ixvonix.lib.SettingsClickListener;
import com.ixvonix.lib.SettingsDialogFragment;
import com.ixvonix.lib.TaskFinishCallable;
import com.ixvonix.lib.TaskViewStateListener;
import com.ixvonix.lib.TaskDrawingFacility;
import com.ixvonix.lib.ToastHelper;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.ad.AdmobNativeBannerView;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.DoubleHintsOpenGiftView;
import com.norsalix.art.view.PaintingRevealImageView;
import com.norsalix.art.view.PaintingTaskView;
import com.norsalix.art.view.RewardNotifyView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PaintingTaskActivity extends BaseActivity {

  public static final String TAG = PaintingTaskActivity.class.getSimpleName();

  public PaintingTaskViewModel paintingViewModel;
  public HintRewardViewModel hintRewardViewModel;
  /**
   * Copied from the "from" extra in onCreate, which requires it to be non-null; it is forwarded to
   * analytics and to the finished screen.
   */
  public String from;
  public DurationTracker durationTracker;
  /**
   * Set at completion from neverPainted, then logged with the session duration in onDestroy.
   */
  public boolean oneTimeDone;
  /**
   * Raised when the loaded task has zero executed sections; onPaintingChanged only ever moves it
   * from false to true.
   */
  public boolean neverPainted;
  /**
   * Set by TaskFinishedNavigator after the shared-element launch; onStop then finishes this
   * activity instead of the navigator doing it directly.
   */
  public boolean navigatingToFinish;
  /**
   * Guards animateIabButton; nothing in this class clears it, so the bounce plays at most once per
   * instance.
   */
  public boolean iabAnimating;
  /**
   * When true, onStart starts doubleHintsTickTimer to wait for a hint ad; it is cleared once an ad
   * is ready and the offer is shown.
   */
  public boolean doubleHintsTimerPending;
  public boolean rewardEarned;
  // Set once the first paint of this screen is logged.
  public boolean hasStartColorLogged;
  public Disposable disposable;
  public DialogFragment pendingDialog;

  public AppCompatImageView ivNavigation;    // 导航按钮
  public AppCompatTextView tvProgress;       // 完成进度
  public ProgressBar progressBar;            // 完成进度
  public AppCompatImageView ivGift;          // 双倍提示礼物
  public TaskDrawingFacility renderer;
  public PaintingTaskView taskView;          // 涂色板视图
  public PaintingTask task;
  public AppCompatImageView ivSave;
  /**
   * Remaining rewarded hints; updateHintRewardCount shows the number when it is positive and the
   * AD label otherwise.
   */
  public int hintRewardCount;
  public AppCompatImageView ivResetScale;
  public boolean adFree;
  public RecyclerView rvGroupIdList;         // 组 id 列表
  /**
   * Set after a successful reveal; onStop and onBackPressed save only while it is set and reset it
   * afterwards, so each reveal cycle is saved once.
   */
  public boolean hasRevealed;
  public GroupIdAdapter groupIdAdapter;
  /**
   * Marks that leaving is already handled by a back press or by completion, so onStop skips its
   * own autosave.
   */
  public boolean backRequested;
  public LinearLayoutManager groupIdLayoutManager;
  /**
   * Blocks repeated back presses while a save that leads out of the screen is still running.
   */
  public boolean leaving;
  public ConstraintLayout loadingView;       // 加载中视图
  public AppCompatImageView ivSettings;
  public View hintView;                      // 提示
  public View iabView;
  public AppCompatTextView tvHintRewardCount;
  public ConstraintLayout clDoubleHints;     // 双倍提示
  /**
   * Taken from the task brief in onCreate; it is 0 when the repository has no brief.
   */
  public int showGray;
  public ProgressBar progressDoubleHints;    // 双倍提示进度
  /**
   * True only when the thumbnail animation pref is on and PaintingApplication.initDone is false.
   */
  public boolean paintAnimEffect;
  public AdmobNativeBannerView adView;       // 横幅广告
  /**
   * True between onResume and onPause; every countdown timer checks it and stops early when it is
   * false.
   */
  public boolean resumed;
  public RewardNotifyView rewardNotifyView;
  public boolean pendingRetry;
  public AppCompatImageView ivTouchAnimation;
  public boolean rewardPending;
  public PaintingRevealImageView ivSectionReveal;
  public AppCompatTextView tvPaintGuide;
  public AppCompatTextView tvHintGuide;

  public final LoadingAnimationHelper loadingHelper = new LoadingAnimationHelper();
  public final Handler handler = new Handler();
  /**
   * Drives the gift icon shake; the shake is stopped in onDestroy and when the gift opens.
   */
  public final GiftPanel giftPanel = new GiftPanel();
  /**
   * Plays the open-gift fly-in, pulse and fly-out chain, which updateProgressAndGift wires up.
   */
  public final GiftOpenAnimator doubleHintsGift = new GiftOpenAnimator();
  public final GuideController guideController = new GuideController();

  public final Runnable autoHideRunnable = new AutoHideRunnable(this);

  /**
   * Counts down the 15-second double-hints offer, ticking every 16 ms to drive
   * progressDoubleHints.
   */
  public final CountDownTimer doubleHintsTimer = new CountDownTimer(15000L, 16L) {

    // Hides the offer, drops the guide's pending hide callback and marks the guide stopped, then
    // cancels this countdown so no further ticks arrive when it is called from onTick.
    private void hideDoubleHints() {
      clDoubleHints.setVisibility(View.GONE);
      GuideController guide = guideController;
      guide.handler.removeCallbacks(guide.hideRunnable);
      guide.stopped = true;
      cancel();
    }

    @Override
    public void onFinish() {
      if (!resumed) {
        hideDoubleHints();
        return;
      }
      hideDoubleHints();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (!resumed) {
        hideDoubleHints();
        return;
      }
      // Progress falls from 100 to 0 as time runs out: with 7500 ms left, 7500 * 100 / 15000 = 50.
      progressDoubleHints.setProgress((int) (millisUntilFinished * 100 / 15000L));
    }
  };

  public final Runnable hintGuideRunnable = new HintGuideRunnable(this);

  /**
   * Built on the first getValue call in onCreate, which installs the listener on taskView.
   */
  public final Lazy touchListener = LazyKt.lazy(new TouchListenerFactory());

  public final Lazy stateListener = LazyKt.lazy(new StateListenerFactory());

  /**
   * Called when the renderer finishes a reveal. On success it animates the circular reveal and
   * refreshes the group list and progress; when the task is complete it starts the save-and-finish
   * flow.
   */
  public final TaskDrawingFacility.ResultCallback revealCallback = new TaskDrawingFacility.ResultCallback() {
    @Override
    public void onResult(boolean success) {
      if (success) {
        PaintingRevealImageView reveal = ivSectionReveal;
        if (reveal.bitmap != null) {
          PointF center = reveal.touchPoint;
          // The radius reaches the corner of the view farthest from the touch point: bounds
          // 0..1000 by 0..800 with a touch at (300, 200) give maxX 700, maxY 600 and a radius of
          // sqrt(490000 + 360000), about 922.
          float maxX = Math.max(center.x - reveal.getLeft(), reveal.getRight() - center.x);
          float maxY = Math.max(center.y - reveal.getTop(), reveal.getBottom() - center.y);
          double exponent = 2;
          float radius = (float) Math.sqrt((float) Math.pow(maxX, exponent) + (float) Math.pow(maxY, exponent));
          reveal.animator.setFloatValues(0.0F, radius);
          reveal.animator.addUpdateListener(new RevealAnimatorUpdateListener(reveal));
          // The duration is radius / 2 clamped to 100..300 ms, so a radius of 922 gives 300 ms and
          // a radius of 150 gives 100 ms.
          reveal.animator.setDuration(Math.max(Math.min((long) (radius / 2), 300L), 100L));
          reveal.animator.start();
        }
        // Allows the later save in onStop or onBackPressed.
        hasRevealed = true;
        taskView.invalidate();
        updateGroupList();
        scrollToActivatedGroup();
        updateProgressAndGift();
        PaintingTask currentTask = task;
        // Only a task whose status is Done enters the finish flow.
        if ((currentTask == null ? null : currentTask.getExecuteStatus()) == ExecuteStatus.Done) {
          PaintingTask doneTask = task;
          String taskId;
          if (doneTask == null) {
            taskId = null;
          } else {
            taskId = doneTask.getId();
          }
          // Without an id nothing can be finished or shown, so the callback stops here.
          if (taskId == null) {
            return;
          }
          // A task that had no executed sections when it was loaded, and is now done, is recorded
          // as finished in one session.
          oneTimeDone = neverPainted;
          // Runs the reset-scale button's click handler as if it had been tapped.
          ivResetScale.performClick();
          TaskFinishCallable finishCallable = new TaskFinishCallable(taskId, 0);
          // Runs TaskFinishCallable on the io scheduler and delivers its integer result to an
          // IntegerSingleObserver on the main thread.
          Single.create(finishCallable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IntegerSingleObserver(null));
          PaintingTask finishedTask = task;
          if (finishedTask != null) {
            // Both flags are set before the save starts, so onBackPressed and onStop cannot start
            // a second save while this one runs.
            backRequested = true;
            leaving = true;
            showLoading();
            // Type 0 tasks show the finished image in ivSave, which TaskFinishedNavigator later
            // uses as the shared element of the transition.
            if (PaintingTaskActivity.resolveTaskType(PaintingTaskActivity.this, taskId) == 0) {
              ivSave.setVisibility(View.VISIBLE);
              String finishedImagePath = PaintingTask.Companion.getFinishedImagePath(PaintingTaskActivity.this, taskId);
              // Memory and disk caching are both skipped, so the finished-image path is read
              // afresh; GlideImageListener hides the painting board once the image is ready.
              RequestBuilder builder = ((RequestBuilder) ((RequestBuilder) Glide.with(getApplicationContext())
                  .load(finishedImagePath).skipMemoryCache(true))
                  .diskCacheStrategy(DiskCacheStrategy.NONE))
                  .addListener(new GlideImageListener(PaintingTaskActivity.this));
              builder.into(ivSave);
            }
            // TaskFinishedNavigator runs when the save reports back, and it opens the finished
            // screen.
            paintingViewModel.saveTask(finishedTask, renderer, true,
                new TaskFinishedNavigator(PaintingTaskActivity.this, taskId));
            markEnterAdShown(finishedTask.getId());
          }
          Context context = PaintingTaskActivity.this;
          SharedPreferences sharedPreferences = context.getApplicationContext()
              .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
          // Vibration is opt-in, because the pref defaults to false.
          if (sharedPreferences.getBoolean("prefFinishedVibration", false)) {
            DisplayUtils.vibrate(PaintingTaskActivity.this);
          }
        }
      } else {
        // A failed reveal resets the reveal overlay instead of animating it.
        ivSectionReveal.reset();
      }
    }
  };

  public final ListenerRegistry.Listener pageListener = new PageStateListener(this);

  /**
   * Runs when settings close and re-reads the animation pref with the same rule as onCreate, so a
   * change made in settings takes effect at once.
   */
  public final SettingsDialogFragment.DismissCallback settingsDismissCallback = new SettingsDialogFragment.DismissCallback() {
    @Override
    public void onClosed() {
      Context applicationContext = getApplicationContext();
      boolean enabled = false;
      SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
      if (sharedPreferences.getBoolean("prefAnimEffectThumbnail", true)) {
        if (!PaintingApplication.initDone) {
          enabled = true;
        }
      }
      paintAnimEffect = enabled;
    }
  };

  public final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new PrefsChangeListener(this);

  /**
   * Polls the AdController reward ad every 700 ms for up to 7 s, which is about 10 checks, before
   * onFinish makes a last attempt or reports failure.
   */
  public final CountDownTimer adControllerTimer = new CountDownTimer(7000L, 700L) {

    private void dismissLoadingAndCancel() {
      PaintingTaskActivity.hideLoading(PaintingTaskActivity.this);
      cancel();
    }

    @Override
    public void onFinish() {
      if (!resumed) {
        dismissLoadingAndCancel();
        return;
      }
      // Last attempt: show the ad if it is now ready, otherwise show a toast and log that it was
      // not ready; the loading overlay is hidden either way.
      if (AdController.Holder.INSTANCE.isRewardAdReady(PaintingTaskActivity.this)) {
        AdManager2.INSTANCE.showRewardAd(PaintingTaskActivity.this, "hint", true);
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
      } else {
        ToastHelper.makeText(PaintingTaskActivity.this, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
        Bundle params = new Bundle();
        params.putString("type", "Ad is not ready");
        Analytics.logEvent("ErrorMessage_onCreate", params);
      }
      dismissLoadingAndCancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (!resumed) {
        dismissLoadingAndCancel();
        return;
      }
      // The first tick that finds the ad ready shows it, stops polling and hides the loading
      // overlay that showHintRewardAd put up.
      if (AdController.Holder.INSTANCE.isRewardAdReady(PaintingTaskActivity.this)) {
        AdManager2.INSTANCE.showRewardAd(PaintingTaskActivity.this, "hint", true);
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
        dismissLoadingAndCancel();
      }
    }
  };

  /**
   * Same polling pattern as adControllerTimer, but for RewardedHintAdManager; it passes this
   * activity and rewardIndex to each HintRewardCallback.
   */
  public final CountDownTimer rewardedHintTimer = new CountDownTimer(7000L, 700L) {

    // Index given to each HintRewardCallback; nothing in this class changes it from 1.
    private int rewardIndex = 1;

    private void dismissLoadingAndCancel() {
      PaintingTaskActivity.hideLoading(PaintingTaskActivity.this);
      cancel();
    }

    @Override
    public void onFinish() {
      if (!resumed) {
        dismissLoadingAndCancel();
        return;
      }
      RewardedHintAdManager manager = RewardedHintAdManager.INSTANCE;
      if (manager.isHintAdLoaded("hint")) {
        PaintingTaskActivity activity = PaintingTaskActivity.this;
        int index = rewardIndex;
        manager.showRewardAd(activity, "hint", true, new HintRewardCallback(activity, index));
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
      } else {
        ToastHelper.makeText(PaintingTaskActivity.this, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
        Bundle params = new Bundle();
        params.putString("type", "Ad is not ready");
        Analytics.logEvent("ErrorMessage_onCreate", params);
      }
      dismissLoadingAndCancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (!resumed) {
        dismissLoadingAndCancel();
        return;
      }
      RewardedHintAdManager manager = RewardedHintAdManager.INSTANCE;
      if (manager.isHintAdLoaded("hint")) {
        PaintingTaskActivity activity = PaintingTaskActivity.this;
        int index = rewardIndex;
        manager.showRewardAd(activity, "hint", true, new HintRewardCallback(activity, index));
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
        dismissLoadingAndCancel();
      }
    }
  };

  /**
   * Polling timer that showHintRewardAd starts for the MAX source; the placement listener is
   * already set there, so this timer only has to call showAd.
   */
  public final CountDownTimer rewardAdTimer = new CountDownTimer(7000L, 700L) {

    private void dismissLoadingAndCancel() {
      PaintingTaskActivity.hideLoading(PaintingTaskActivity.this);
      cancel();
    }

    @Override
    public void onFinish() {
      if (!resumed) {
        dismissLoadingAndCancel();
        return;
      }
      RewardAdManager manager = RewardAdManager.INSTANCE;
      if (manager.isPlaceReady("hint")) {
        manager.showAd("hint", true);
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
      } else {
        ToastHelper.makeText(PaintingTaskActivity.this, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
        Bundle params = new Bundle();
        params.putString("type", "Ad is not ready");
        Analytics.logEvent("ErrorMessage_onCreate", params);
      }
      dismissLoadingAndCancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (!resumed) {
        dismissLoadingAndCancel();
        return;
      }
      RewardAdManager manager = RewardAdManager.INSTANCE;
      if (manager.isPlaceReady("hint")) {
        manager.showAd("hint", true);
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
        dismissLoadingAndCancel();
      }
    }
  };

  /**
   * Waits up to 7 s for a hint ad before it offers double hints; onStart starts it while
   * doubleHintsTimerPending is set.
   */
  public final CountDownTimer doubleHintsTickTimer = new CountDownTimer(7000L, 700L) {
    @Override
    public void onFinish() {
      if (!resumed) {
        cancel();
        return;
      }

      if (isHintAdReady()) {
        // Cancelling before starting restarts the 15-second offer from full, even if it is already
        // running.
        doubleHintsTimer.cancel();
        doubleHintsTimer.start();

        guideController.attach(PaintingTaskActivity.this);
        guideController.show();
        // Clearing the flag stops onStart from polling again; if no ad ever becomes ready the flag
        // stays set, and the next onStart tries again.
        doubleHintsTimerPending = false;
      }

      cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (!resumed) {
        cancel();
        return;
      }

      if (isHintAdReady()) {
        doubleHintsTimer.cancel();
        doubleHintsTimer.start();

        guideController.attach(PaintingTaskActivity.this);
        guideController.show();
        doubleHintsTimerPending = false;
        cancel();
      }
    }
  };

  public int cachedTaskType = -1; // -1 未查询, 0/1 = taskType

  public final Runnable deferredRunnable = new DeferredRunnable(this);

  /**
   * Supplies the lazy value for touchListener, which is built on the first access.
   */
  private final class TouchListenerFactory extends Lambda implements Function0 {
    TouchListenerFactory() {
      super(0);
    }

    @Override
    public Object invoke() {
      return new PaintingTouchListener(PaintingTaskActivity.this);
    }
  }

  private final class StateListenerFactory extends Lambda implements Function0 {
    StateListenerFactory() {
      super(0);
    }

    @Override
    public Object invoke() {
      return new TaskViewStateListener(PaintingTaskActivity.this);
    }
  }

  // 只返回 0 或 1，其余类型按 0 处理
  public static final int resolveTaskType(PaintingTaskActivity activity, String taskId) {
    int cached = activity.cachedTaskType;
    int unknownType = -1;
    // A missing brief leaves the cache at -1, so the repository is queried again on the next call.
    if (cached == -1) {
      PaintingTaskBrief brief = PaintingTaskRepository.INSTANCE.findTaskBrief(taskId);
      activity.cachedTaskType = brief != null ? brief.getTaskType() : unknownType;
    }
    int taskType = activity.cachedTaskType;
    return taskType != 0 && taskType != 1 ? 0 : taskType;
  }

  /**
   * Static so that timers and listener classes can hide the overlay and stop its animation.
   */
  public static final void hideLoading(PaintingTaskActivity activity) {
    activity.loadingView.setVisibility(View.GONE);
    activity.loadingHelper.stop();
  }

  public static final boolean isLoadingVisible(PaintingTaskActivity activity) {
    return activity.loadingView.getVisibility() == View.VISIBLE;
  }

  /**
   * Lets a callback reach the base back handling without the save logic in onBackPressed.
   */
  public static final void callSuperOnBackPressed(PaintingTaskActivity activity) {
    activity.superOnBackPressed();
  }

  /**
   * The reward is posted rather than run, so it is applied after the current callback returns.
   */
  public static final void postRewardFor(PaintingTaskActivity activity, int amount) {
    activity.handler.post(new PostRewardRunnable(activity, amount));
  }

  /**
   * Observer for the task resource. It acts only while task is null, so once a task has been
   * stored, later emissions are ignored.
   */
  public static void onPaintingChanged(PaintingTaskActivity activity, String taskId, Resource resource) {
    if (resource != null && activity.task == null) {
      if (resource.isLoading()) {
        activity.showLoading();
      } else {
        boolean isError = resource.isError();
        boolean neverPainted = true;
        // An error before any task has loaded ends the screen: it shows a toast, logs the error
        // and finishes through the base finish.
        if (isError) {
          if (activity.task == null) {
            String message = activity.getString(R.string.toast_message_setup_painting_error, resource.message);
            ToastHelper.makeText(activity, message, Toast.LENGTH_SHORT).show();
            Bundle params = new Bundle();
            params.putString("type", "Setup painting fail: " + resource.message);
            Analytics.logEvent("ErrorMessage_onCreate", params);
            activity.superFinish();
          }
        } else {
          PaintingTask data = (PaintingTask) resource.data;
          if (data != null) {
            activity.task = data;
            // Zero executed sections sets neverPainted; any other count leaves it false, and a
            // value that is already true is kept.
            if (!activity.neverPainted) {
              activity.neverPainted = data.getExecutedSectionCount() != 0 ? false : neverPainted;
            }
            activity.updateGroupList();
            activity.scrollToActivatedGroup();
            activity.updateProgressUi();
            // Dismisses any pending dialog now that a task is shown.
            activity.cancelPendingDialog();
            TaskDrawingFacility newRenderer = new TaskDrawingFacility(data);
            activity.renderer = newRenderer;
            Context applicationContext = activity.getApplicationContext();
            PrepareCallback callback = new PrepareCallback(activity, newRenderer, taskId);
            // The renderer is marked PREPARING before DrawingResourceTask starts on the io
            // scheduler; PrepareObserver then reports to PrepareCallback on the main thread.
            newRenderer.state = TaskDrawingFacility.RenderState.PREPARING;
            DrawingResourceTask resourceTask = new DrawingResourceTask(newRenderer, applicationContext, callback);
            Completable.create(resourceTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PrepareObserver(newRenderer, callback));
          }
        }
      }
    }
  }

  /**
   * Both extras are needed: onCreate finishes on an empty id and fails requireNonNull on a missing
   * from.
   */
  public static final Intent createIntent(Context context, String id, String from) {
    Intent intent = new Intent(context, PaintingTaskActivity.class);
    intent.putExtra("extra_id", id);
    intent.putExtra("from", from);
    return intent;
  }

  /**
   * Adds the task id to the shown-enter-ad set in AdPrefs and writes only when the id is new;
   * nothing is recorded when AdConfig.noAds is set.
   */
  public final void markEnterAdShown(String taskId) {
    if (!AdConfig.noAds) {
      AdPrefs prefs = AdPrefs.INSTANCE;
      Set<String> shownSet = prefs.getStringSet(this, "prefTaskIdSetShownEnterAd");
      // The cast expects AdPrefs to return a HashSet; the same set object is written back after
      // the id is added.
      HashSet<String> shownHashSet = (HashSet<String>) shownSet;
      if (!shownHashSet.contains(taskId)) {
        shownHashSet.add(taskId);
        prefs.putStringSet(this, "prefTaskIdSetShownEnterAd", shownSet);
      }
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  public final void animateIabButton() {
    if (this.iabAnimating) {
      return;
    }

    this.iabAnimating = true;
    float animDistance = this.getResources()
        .getDimension(R.dimen.iab_store_icon_animation_distance);

    View iab = this.iabView;
    ObjectAnimator animator = ObjectAnimator.ofFloat(iab,
        "translationY", 0, -animDistance, 0);

    // Bounces up by the dimension and back down: a repeat count of 2 means three runs of 333 ms
    // each (500 * 2 / 3 in integer math) after a 100 ms delay, about 1.1 s in all.
    animator.setRepeatCount(2);
    animator.setDuration(500 * 2 / 3);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.setStartDelay(100);
    animator.start();
  }

  public final void cancelPendingDialog() {
    // 取消正在等待的对话框
    DialogFragment dialog = this.pendingDialog;
    if (dialog != null) {
      dialog.dismiss();
    }

    // The reference is cleared even when no dialog was set.
    this.pendingDialog = null;
  }

  /**
   * Sets up the progress bar for the loaded task, places or hides the double-hints gift marker,
   * and then updates the progress value through updateProgressAndGift.
   */
  public final void updateProgressUi() {
    PaintingTask currentTask = this.task;
    if (currentTask != null) {
      progressBar.setMax(currentTask.getSectionCount());
      progressBar.setVisibility(View.VISIBLE);
      // Integer percent, which needs a nonzero section count: 37 of 120 sections gives 3700 / 120
      // = 30.
      int percent = currentTask.getExecutedSectionCount() * 100 / currentTask.getSectionCount();
      SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
      if (sharedPreferences.getBoolean("prefShowDoubleHints", true)) {
        // RemoteConfigManager is created on first use, here and in updateProgressAndGift.
        if (RemoteConfigManager.instance == null) {
          RemoteConfigManager.instance = new RemoteConfigManager();
        }
        RemoteConfigManager config = RemoteConfigManager.instance;
        long showProcess = config.getDoubleHintsShowProcess();
        // Once progress has reached the remote threshold, the gift is no longer offered.
        if (percent >= showProcess) {
          ivGift.setVisibility(View.GONE);
        } else {
          // Puts the gift over the threshold point of the bar, shifted left by half its 26 dp
          // width: a 600 px bar with a threshold of 50 places it at 300 px minus 13 dp.
          float translationX = (float) progressBar.getWidth() * showProcess / 100 - DisplayUtils.dpToPx(26.0F) / 2;
          ivGift.setTranslationX(translationX);
          if (!adFree) {
            // The analytics event fires only when the gift goes from hidden to shown, not on every
            // refresh.
            if (ivGift.getVisibility() == View.GONE) {
              ivGift.setVisibility(View.VISIBLE);
              Analytics.logEvent("DoubleHints_Gift_onCreate", null, 2);
            }
          } else {
            ivGift.setVisibility(View.GONE);
          }
        }
      } else {
        ivGift.setVisibility(View.GONE);
      }
    }
    this.updateProgressAndGift();
  }

  /**
   * Checks readiness on the source that serves the hint placement: RewardAdManager for the MAX
   * source, AdController otherwise.
   */
  public final boolean isHintAdReady() {
    AdManager2 manager = AdManager2.INSTANCE;
    manager.isAdDisabled("hint");
    boolean ready;
    if (manager.isMaxSource("hint")) {
      ready = RewardAdManager.INSTANCE.isPlaceReady("hint");
    } else {
      ready = AdController.Holder.INSTANCE.isRewardAdReady(this);
    }
    return ready;
  }

  /**
   * Preloads the hint reward ad from the same source that isHintAdReady checks.
   */
  public final void requestHintReward() {
    AdManager2 manager = AdManager2.INSTANCE;
    manager.isAdDisabled("hint");
    if (manager.isMaxSource("hint")) {
      RewardAdManager.INSTANCE.loadAd(this, "hint", false, true);
    } else {
      AdController.Holder.INSTANCE.loadRewardAd(this, AdManager2.getAdName("admob_reward_ad_get_hint"), true);
    }
  }

  public final void postReward(int amount) {
    this.handler.post(new PostRewardRunnable(this, amount));
  }

  /**
   * Syncs the adapter's activated group and its section counts, then scrolls the list to that
   * group.
   */
  public final void scrollToActivatedGroup() {
    PaintingTask currentTask = this.task;
    if (currentTask != null) {
      int activatedGroup = currentTask.getActivatedGroup();
      int groupSectionCount = currentTask.getGroupSectionCount(activatedGroup);
      int groupExecutedCount = currentTask.getGroupExecutedCount(activatedGroup);
      GroupIdAdapter adapter = this.groupIdAdapter;
      if (adapter.activatedGroup != activatedGroup) {
        adapter.activatedGroup = activatedGroup;
        adapter.notifyDataSetChanged();
      }
      adapter = this.groupIdAdapter;
      adapter.groupSectionCount = groupSectionCount;
      adapter.groupExecutedCount = groupExecutedCount;
      adapter.notifyDataSetChanged();
      List<GroupEntry> groupList = currentTask.getGroupList();
      if (groupList.size() != 0) {
        Iterator<GroupEntry> iterator = groupList.iterator();
        Object found;
        // Linear search for the first entry with the activated group id; if none matches, found
        // stays null and the scroll runs only if indexOf still returns a position.
        do {
          if (!iterator.hasNext()) {
            found = null;
            break;
          }
          found = iterator.next();
        } while (((GroupEntry) found).groupId != activatedGroup);
        int indexOf = groupList.indexOf(found);
        if (indexOf != -1) {
          rvGroupIdList.smoothScrollToPosition(indexOf);
        }
      }
    }
  }

  /**
   * Result 101 with RESULT_OK (-1) shows the hints the store granted. "make_reward" takes precedence
   * and shows exactly 1; otherwise the merchandise count is shown.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 101 && resultCode == -1) {
      boolean grantReward = false;
      if (data != null) {
        grantReward = data.getBooleanExtra("make_reward", false);
      }

      // A null Intent yields neither a reward flag nor merchandise, so no hints are granted.
      Merchandise merchandise;
      if (data == null) {
        merchandise = null;
      } else {
        merchandise = (Merchandise) data.getParcelableExtra("merchandise_info");
      }

      if (grantReward) {
        // rewardPending is set before the post, so it is already true when PostRewardRunnable
        // runs.
        rewardPending = true;
        // 奖励提示
        postReward(1);
      } else if (merchandise != null) {
        rewardPending = true;
        postReward(merchandise.count);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while a save that leads out of the screen is already running.
    if (this.leaving) {
      return;
    }

    PaintingTask currentTask = this.task;
    if (currentTask != null) {
      this.showLoading();
      this.backRequested = true;
      this.leaving = true;
      // Runs when the save completes: it goes back normally if the activity is still resumed, and
      // finishes directly otherwise.
      PaintingTaskRepository.ResultListener listener = new PaintingTaskRepository.ResultListener() {
        @Override
        public void onResult(boolean success) {
          PaintingTaskActivity.hideLoading(PaintingTaskActivity.this);
          PaintingTaskActivity activity = PaintingTaskActivity.this;
          if (activity.resumed) {
            PaintingTaskActivity.callSuperOnBackPressed(activity);
          } else {
            activity.finish();
          }
        }
      };
      // Saves only after a reveal that left some progress; otherwise there is nothing to keep, and
      // the activity finishes at once.
      if (this.hasRevealed && currentTask.getExecutedSectionCount() > 0) {
        this.paintingViewModel.saveTask(currentTask, this.renderer, true, listener);
      } else {
        super.finish();
      }

      // Cleared together with setting backRequested, so onStop does not save the same progress
      // again.
      this.hasRevealed = false;
      this.markEnterAdShown(currentTask.getId());
    } else {
      // Before the task loads there is nothing to save, so the default back handling applies.
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdPrefs prefs = AdPrefs.INSTANCE;
    // Same rule as settingsDismissCallback: the effect is on only if the pref allows it and
    // application init has not finished.
    boolean animEffectThumbnail = prefs.getBoolean(this, "prefAnimEffectThumbnail", true);
    int defaultShowGray = 0;
    boolean effectEnabled;
    if (animEffectThumbnail) {
      effectEnabled = !PaintingApplication.initDone;
    } else {
      effectEnabled = false;
    }
    this.paintAnimEffect = effectEnabled;
    setContentView(R.layout.activity_painting_task);

    this.ivNavigation = (AppCompatImageView) findViewById(R.id.iv_navigation);
    this.ivNavigation.setOnClickListener(new NavigationClickListener(this));
    this.ivSave = (AppCompatImageView) findViewById(R.id.iv_save);
    this.tvProgress = (AppCompatTextView) findViewById(R.id.tv_progress);
    this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
    this.ivSettings = (AppCompatImageView) findViewById(R.id.iv_settings);
    this.iabView = findViewById(R.id.iab_btn_top);
    this.iabView.setVisibility(View.GONE);
    this.hintView = findViewById(R.id.hint_btn);
    this.taskView = (PaintingTaskView) findViewById(R.id.task_view);
    // getValue builds the lazy touch and state listeners here, on first use.
    this.taskView.setTaskViewTouchListener((PaintingTaskView.TouchListener) touchListener.getValue());
    this.taskView.setTaskViewStateChangedListener((PaintingTaskView.StateChangedListener) stateListener.getValue());
    this.ivTouchAnimation = (AppCompatImageView) findViewById(R.id.iv_touch_animation);
    this.ivSectionReveal = (PaintingRevealImageView) findViewById(R.id.iv_section_reveal);
    this.ivResetScale = (AppCompatImageView) findViewById(R.id.iv_reset_scale);
    this.ivResetScale.setOnClickListener(new ResetScaleClickListener(this));
    this.rvGroupIdList = (RecyclerView) findViewById(R.id.group_id_list);
    this.groupIdAdapter = new GroupIdAdapter(this);
    this.rvGroupIdList.setAdapter(this.groupIdAdapter);
    GroupClickListener groupClickListener = new GroupClickListener(this);
    this.groupIdAdapter.groupClickListener = groupClickListener;
    this.groupIdLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    this.groupIdLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    this.rvGroupIdList.setLayoutManager(this.groupIdLayoutManager);
    this.loadingView = (ConstraintLayout) findViewById(R.id.loading);
    // The loading overlay is shown before the task is requested.
    this.showLoading();
    this.hintView.setOnClickListener(new PaintingTaskHintClickListener(this));
    this.hintView.setOnLongClickListener(new HintLongClickListener(this));
    this.tvPaintGuide = (AppCompatTextView) findViewById(R.id.tv_paint_guide);
    this.tvHintGuide = (AppCompatTextView) findViewById(R.id.tv_hint_guide);
    this.ivGift = (AppCompatImageView) findViewById(R.id.iv_gift);
    this.clDoubleHints = (ConstraintLayout) findViewById(R.id.cl_double_hints);
    this.clDoubleHints.setOnClickListener(new DoubleHintsClickListener(this));
    this.progressDoubleHints = (ProgressBar) findViewById(R.id.progress_double_hints);
    this.ivSettings.setOnClickListener(new SettingsClickListener(this));
    Analytics.logEvent("PaintingTaskActivity_Settings_onCreate", null, 2);
    this.iabView.setOnClickListener(new IabClickListener(this));
    this.tvHintRewardCount = (AppCompatTextView) findViewById(R.id.tv_hint_reward_count);
    this.adView = (AdmobNativeBannerView) findViewById(R.id.ad_view);
    getLifecycle().addObserver(this.adView);
    this.rewardNotifyView = (RewardNotifyView) findViewById(R.id.reward_notify);

    String taskId = getIntent().getStringExtra("extra_id");
    // An empty id finishes through the base finish, and no view models are created.
    if (TextUtils.isEmpty(taskId)) {
      super.finish();
    } else {
      Application application = getApplication();
      // The factory passes the task id into the view model, whose taskResource feeds
      // onPaintingChanged.
      ViewModel taskViewModel = new ViewModelProvider(this, new PaintingTaskViewModelFactory(application, taskId)).get(PaintingTaskViewModel.class);
      this.paintingViewModel = (PaintingTaskViewModel) taskViewModel;
      this.paintingViewModel.taskResource.observe(this, resource -> onPaintingChanged(this, taskId, resource));
      this.paintingViewModel.taskEvent.observe(this, new PaintingEventObserver(this));
      Application hintApplication = getApplication();
      ViewModel hintViewModel = new ViewModelProvider(this, new HintRewardViewModelFactory(hintApplication)).get(HintRewardViewModel.class);
      this.hintRewardViewModel = (HintRewardViewModel) hintViewModel;
      this.hintRewardViewModel.hintCount.observe(this, new HintRewardCountObserver(this));
      this.hintRewardViewModel.rewardEvent.observe(this, new HintRewardStateObserver(this));
    }

    // Shows the hint count label and starts preloading the hint ad from the selected source.
    this.updateHintRewardCount();
    this.requestHintReward();
    ListenerRegistry registry = ListenerRegistry.INSTANCE;
    ListenerRegistry.Listener listener = this.pageListener;
    // The listener is added while holding the list's lock; onDestroy removes the same listener.
    synchronized (registry.listeners) {
      registry.listeners.add(listener);
    }

    String cardId = getIntent().getStringExtra("extra_id");
    Objects.requireNonNull(cardId);
    String fromExtra = getIntent().getStringExtra("from");
    Objects.requireNonNull(fromExtra);
    this.from = fromExtra;
    Bundle params = new Bundle();
    params.putString("cardName", cardId + "_" + Analytics.cardNameSuffix);
    params.putString("from", this.from);
    Analytics.logEvent("PaintingTaskActivity_onCreate", params);
    PaintingTaskBrief brief = PaintingTaskRepository.INSTANCE.findTaskBrief(cardId);
    // Defaults to 0 when the repository has no brief for this id.
    this.showGray = brief != null ? brief.getShowGray() : defaultShowGray;
    prefs.putBoolean(this, "prefStartPaintGuideShown", true);
    prefs.getPreferences(this).registerOnSharedPreferenceChangeListener(this.prefsChangeListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ListenerRegistry registry = ListenerRegistry.INSTANCE;
    ListenerRegistry.Listener listener = this.pageListener;
    if (listener != null) {
      registry.listeners.remove(listener);
    }
    // The renderer is released and the reference dropped before the painting view is recycled.
    TaskDrawingFacility currentRenderer = this.renderer;
    if (currentRenderer != null) {
      currentRenderer.release();
    }

    this.renderer = null;
    this.taskView.recycle();
    // Stops the double-hints countdown, the gift shake and the ad polling timer when the activity
    // is destroyed.
    this.doubleHintsTimer.cancel();
    GiftPanel panel = this.giftPanel;
    panel.handler.removeCallbacks(panel.shakeRunnable);
    panel.stopped = true;
    AdManager2.INSTANCE.isAdDisabled("hint");
    this.adControllerTimer.cancel();
    DurationTracker tracker = this.durationTracker;
    if (tracker != null) {
      String cardId = getIntent().getStringExtra("extra_id");
      if (cardId != null) {
        tracker.pause();
        // The duration is logged in whole seconds: 95400 ms becomes 95.
        long duration = tracker.duration / 1000;
        boolean done = this.oneTimeDone;
        Bundle params = new Bundle();
        params.putString("cardName", cardId);
        params.putLong("duration", duration);
        params.putString("oneTimeDone", String.valueOf(done));
        Analytics.logEvent("PaintingTaskActivity_Duration", params);
        // Resets the tracker after logging, so the same time is not counted again.
        tracker.status = "none";
        tracker.duration = 0L;
        tracker.startTime = 0L;
      }
    }

    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this.prefsChangeListener);
    Disposable currentDisposable = this.disposable;
    if (currentDisposable != null) {
      currentDisposable.dispose();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clearing resumed makes each running timer stop at its next tick.
    this.resumed = false;
    DurationTracker tracker = this.durationTracker;
    if (tracker != null) {
      tracker.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    this.resumed = true;
    // Re-applies the immersive full-screen flags on each resume.
    int flags = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    getWindow().getDecorView().setSystemUiVisibility(flags);
    // The store button bounces only once a task has loaded.
    if (this.task != null) {
      this.animateIabButton();
    }

    DurationTracker tracker = this.durationTracker;
    if (tracker != null) {
      tracker.resume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // autoHideRunnable runs 10 s after each start; onStop removes it if the screen stops sooner.
    this.handler.postDelayed(this.autoHideRunnable, 10000L);
    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    // The hint guide is queued for 5 s only when the pref is stored as false; a missing pref reads
    // as true and skips it.
    if (!sharedPreferences.getBoolean("prefHintGuideShown", true)) {
      this.handler.postDelayed(this.hintGuideRunnable, 5000L);
    }

    // Starts waiting for a hint ad again if the double-hints offer is still owed.
    if (this.doubleHintsTimerPending) {
      this.doubleHintsTickTimer.start();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Autosave on stop happens only after a reveal, and only when no back press or completion has
    // taken over the save; the null listener means nothing waits for the result.
    if (this.hasRevealed && !this.backRequested) {
      PaintingTask currentTask = this.task;
      if (currentTask != null) {
        if (currentTask.getExecutedSectionCount() > 0) {
          TaskDrawingFacility currentRenderer = this.renderer;
          if (currentRenderer != null) {
            this.paintingViewModel.saveTask(currentTask, currentRenderer, false, null);
          }
        }

        // The enter-ad mark is recorded even when no progress was saved.
        this.markEnterAdShown(currentTask.getId());
      }
    }

    this.hasRevealed = false;
    this.cancelPendingDialog();
    this.handler.removeCallbacks(this.autoHideRunnable);
    this.handler.removeCallbacks(this.hintGuideRunnable);
    this.doubleHintsTickTimer.cancel();
    // Set by TaskFinishedNavigator after it launched the finished screen, so the activity finishes
    // only once it is no longer visible.
    if (this.navigatingToFinish) {
      super.finish();
    }
  }

  // 提交新的分组列表
  public final void updateGroupList() {
    PaintingTask currentTask = this.task;
    if (currentTask != null) {
      groupIdAdapter.submitList(currentTask.getGroupList());
    }
  }

  /**
   * Refreshes the bar, the percent label and the gift state; it runs after every successful reveal
   * and from updateProgressUi.
   */
  public final void updateProgressAndGift() {
    PaintingTask currentTask = this.task;
    if (currentTask != null) {
      progressBar.setProgress(currentTask.getExecutedSectionCount());
      int percent = currentTask.getExecutedSectionCount() * 100 / currentTask.getSectionCount();
      if (RemoteConfigManager.instance == null) {
        RemoteConfigManager.instance = new RemoteConfigManager();
      }
      RemoteConfigManager config = RemoteConfigManager.instance;
      long showProcess = config.getDoubleHintsShowProcess();
      // Any progress shows at least 1%: 1 of 500 sections rounds down to 0 and is raised to 1.
      if (percent == 0 && currentTask.getExecutedSectionCount() != 0) {
        percent = 1;
      }
      tvProgress.setText(percent + "%");
      tvProgress.setVisibility(View.VISIBLE);
      SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
      if (sharedPreferences.getBoolean("prefShowDoubleHints", true)) {
        // The label is centered over the middle of the filled part and clamped at the left edge: a
        // 600 px bar at 40% gives 120 px minus half the label width.
        float progressCenter = (float) progressBar.getWidth() * percent / 100 / 2;
        float translationX = progressCenter - tvProgress.getWidth() / 2;
        tvProgress.setTranslationX(Math.max(0.0F, translationX));
        if (ivGift.getVisibility() == View.VISIBLE) {
          long progress = percent;
          // Reaching the threshold opens the gift: the shake stops, the icon hides, and a fly-in
          // (500 ms), a pulse (2000 ms after a 500 ms delay) and a fly-out (500 ms) play, with
          // each end listener given the next animator.
          if (progress >= showProcess) {
            GiftPanel panel = this.giftPanel;
            panel.handler.removeCallbacks(panel.shakeRunnable);
            panel.stopped = true;
            ivGift.setVisibility(View.GONE);
            GiftOpenAnimator gift = this.doubleHintsGift;
            gift.ivGift = (AppCompatImageView) findViewById(R.id.iv_gift);
            gift.clContainer = (ConstraintLayout) findViewById(R.id.cl_double_hints_animation);
            gift.clDoubleHints = (ConstraintLayout) findViewById(R.id.cl_double_hints);
            gift.openGiftView = (DoubleHintsOpenGiftView) findViewById(R.id.open_gift_lottie_animation);
            gift.onFinishListener = new GiftAnimationEndListener(this);
            ValueAnimator flyInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0F, 0.84F, 1.0F, 0.84F, 1.0F);
            ValueAnimator flyOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            gift.clContainer.setVisibility(View.VISIBLE);
            Ref.FloatRef flyInStartX = new Ref.FloatRef();
            Ref.FloatRef flyInStartY = new Ref.FloatRef();
            Ref.FloatRef flyInEndX = new Ref.FloatRef();
            Ref.FloatRef flyInEndY = new Ref.FloatRef();
            flyInAnimator.addUpdateListener(new FlyInAnimatorUpdateListener(gift, flyInStartX, flyInStartY, flyInEndX, flyInEndY));
            flyInAnimator.addListener(new FlyInEndListener(gift, scaleAnimator));
            flyInAnimator.setDuration(500L);
            scaleAnimator.addUpdateListener(new GiftScaleUpdateListener(gift));
            scaleAnimator.addListener(new ScaleEndListener(gift, flyOutAnimator));
            scaleAnimator.setStartDelay(500L);
            scaleAnimator.setDuration(2000L);
            Ref.FloatRef flyOutStartX = new Ref.FloatRef();
            Ref.FloatRef flyOutStartY = new Ref.FloatRef();
            Ref.FloatRef flyOutEndX = new Ref.FloatRef();
            Ref.FloatRef flyOutEndY = new Ref.FloatRef();
            flyOutAnimator.addUpdateListener(new FlyOutAnimatorListener(gift, flyOutStartX, flyOutStartY, flyOutEndX, flyOutEndY));
            flyOutAnimator.addListener(new FlyOutEndListener(gift));
            flyOutAnimator.setDuration(500L);
            flyInAnimator.start();
            if (RemoteConfigManager.instance == null) {
              RemoteConfigManager.instance = new RemoteConfigManager();
            }
            // The threshold is read again for the logged progress value.
            RemoteConfigManager latestConfig = RemoteConfigManager.instance;
            long latestShowProcess = latestConfig.getDoubleHintsShowProcess();
            Bundle params = new Bundle();
            params.putString("progress", latestShowProcess + "%");
            Analytics.logEvent("DoubleHints_Icon_onCreate", params);
          } else if (progress >= showProcess - 20) {
            GiftPanel panel = this.giftPanel;
            panel.ivGift = (AppCompatImageView) findViewById(R.id.iv_gift);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 10.0F, 0.0F, -10.0F, 0.0F);
            panel.animator = animator;
            animator.addUpdateListener(new GiftRotateListener(panel));
            panel.animator.addListener(new GiftShakeEndListener(panel));
            panel.animator.setInterpolator(new LinearInterpolator());
            panel.animator.setRepeatCount(3);
            panel.animator.setDuration(300L);
            GiftPanel shakingPanel = this.giftPanel;
            shakingPanel.stopped = false;
            shakingPanel.animator.start();
          }
        }
        // Ad-free users never see the gift, whatever their progress.
        if (this.adFree) {
          ivGift.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Attaches the loading helper to this activity before playing its animation view, if it has one.
   */
  public final void showLoading() {
    this.loadingView.setVisibility(View.VISIBLE);
    this.loadingHelper.attach(this);
    LoadingAnimationHelper helper = this.loadingHelper;
    LottieAnimationView animationView = helper.animationView;
    if (animationView != null) {
      animationView.playAnimation();
    }
  }

  /**
   * Shows a hint reward ad worth amount hints; if none is ready, it loads one and starts a 7 s
   * polling timer with the loading overlay.
   */
  public final void showHintRewardAd(int amount) {
    AdManager2 manager = AdManager2.INSTANCE;
    manager.isAdDisabled("hint");
    if (manager.isMaxSource("hint")) {
      RewardAdCallback callback = new RewardAdCallback(this, amount);
      RewardAdManager rewardAdManager = RewardAdManager.INSTANCE;
      if (rewardAdManager.isPlaceReady("hint")) {
        // The placement listener is set before showAd, so the callback for this amount is
        // registered when the ad is shown.
        rewardAdManager.setPlaceListener("hint", callback);
        rewardAdManager.showAd("hint", true);
        AdSkipLimiter.recordAdShown("ad_hint");
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
      } else {
        rewardAdManager.loadAd(this, "hint", false, true);
        rewardAdManager.setPlaceListener("hint", callback);
        this.rewardAdTimer.start();
        this.showLoading();
      }
    } else {
      AdController controller = AdController.Holder.INSTANCE;
      // The AdController path registers HintRewardAdListener first, then either shows the ad
      // through AdManager2 or starts adControllerTimer to wait for it.
      controller.setRewardListener(this, new HintRewardAdListener(this, this, amount), true);
      if (controller.isRewardAdReady(this)) {
        manager.showRewardAd(this, "hint", true);
        Analytics.logEvent("RewardVideo_Hint_show", null, 2);
      } else {
        controller.loadRewardAd(this, AdManager2.getAdName("admob_reward_ad_get_hint"), true);
        this.adControllerTimer.start();
        this.showLoading();
      }
    }
  }

  public final void updateHintRewardCount() {
    if (this.adFree) {
      this.tvHintRewardCount.setVisibility(View.GONE);
    } else {
      int count = this.hintRewardCount;
      // A positive count is shown as a number; zero or less shows the AD label, so 0 becomes AD.
      if (count > 0) {
        this.tvHintRewardCount.setText(String.valueOf(count));
      } else {
        this.tvHintRewardCount.setText("AD");
      }
    }
  }

  /**
   * Gives callSuperOnBackPressed the base back behavior without running this class's override.
   */
  private void superOnBackPressed() {
    super.onBackPressed();
  }

  /**
   * Finishes through the base class; onPaintingChanged uses it on a setup error.
   */
  private void superFinish() {
    super.finish();
  }
}
