/*
 * Scheduler task that owns three helper tasks bound to itself, plus a Handler on the main looper
 * created only when first needed.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.measurement.zzl;

public final class HandlerTaskScheduler extends TaskBase {
	public final SchedulerResetTask resetTask = new SchedulerResetTask(this);
	public final SchedulerCheckTask checkTask = new SchedulerCheckTask(this);
	public final ScheduledTaskCanceller timeoutTask = new ScheduledTaskCanceller(this);
	public Handler handler;

	public HandlerTaskScheduler(AppContext appContext) {
		super(appContext);
	}

	public final void ensureHandler() {
		// The base class's state check runs before the handler exists; once made, the same handler
		// is reused.
		this.checkState();
		if (this.handler == null) {
			this.handler = new zzl(Looper.getMainLooper());
		}

	}

	@Override
	public final boolean canInitialize() {
		return false;
	}
}
