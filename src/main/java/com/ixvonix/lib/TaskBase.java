/*
 * Base for components registered with a shared AppContext. Construction increments its
 * componentCount, and initialize may be called only once, throwing on a second call;
 * checkInitialized throws until the initialized flag is set.
 */
package com.ixvonix.lib;

public abstract class TaskBase extends ContextComponent {
	public boolean initialized;

	public TaskBase(final AppContext context) {
		super(context);
		this.context.componentCount++;
	}

	public final void checkInitialized() {
		if (!this.initialized) {
			throw new IllegalStateException("Not initialized");
		}
	}
	public abstract boolean canInitialize();

	public final void initialize() {
		if (this.initialized) {
			throw new IllegalStateException("Can't initialize twice");
		} else if (!this.canInitialize()) {
			this.context.initializedCount.incrementAndGet();
			this.initialized = true;
		}
	}
}
