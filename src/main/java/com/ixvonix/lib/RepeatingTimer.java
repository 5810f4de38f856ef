/*
 * Drives a self-reposting tick Runnable on MainThreadHandler's handler: each tick calls the
 * listener, then onTick, and reposts itself after getDelayMillis only while running is true, so
 * calling stop inside onTick ends the chain.
 */
package com.ixvonix.lib;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs {@link #onTick()} repeatedly on the main thread between {@link #start()} and {@link #stop()}.
 */
public abstract class RepeatingTimer {

  public final long intervalMillis;
  public final Runnable tick;
  public final Listener listener;
  public AtomicBoolean running;

  public RepeatingTimer(long intervalMillis, Listener listener) {
    this.intervalMillis = intervalMillis;
    this.listener = listener;
    this.running = new AtomicBoolean(false);
    this.tick = new Runnable() {
      @Override
      public void run() {
        if (RepeatingTimer.this.listener != null) {
          RepeatingTimer.this.listener.onElapsed();
        }
        onTick();
        if (running.get()) {
          MainThreadHandler.HOLDER.handler.postDelayed(this, getDelayMillis());
        }
      }
    };
  }

  public abstract void onTick();

  public final long getDelayMillis() {
    // A non-positive interval falls back to 300 ms, so 0 gives 300 and 500 gives 500.
    return intervalMillis <= 0 ? 300L : intervalMillis;
  }

  public void start() {
    // A second start while running does nothing, so only one tick chain exists; removeCallbacks
    // clears any leftover tick before the new one is posted.
    if (running.get()) {
      return;
    }
    running.set(true);
    MainThreadHandler.INSTANCE.HOLDER.handler.removeCallbacks(tick);
    // AppHolder.application must be initialized before start; otherwise start throws.
    if (AppHolder.application == null) {
      Intrinsics.throwUninitializedProperty("application");
      throw null;
    }
    // first tick after 800 ms
    MainThreadHandler.HOLDER.handler.postDelayed(tick, (long) (1000L * 0.8F));
  }

  public void stop() {
    if (!running.get()) {
      return;
    }
    running.set(false);
    MainThreadHandler.INSTANCE.HOLDER.handler.removeCallbacks(tick);
  }

  public interface Listener {
    void onElapsed();
  }

}
