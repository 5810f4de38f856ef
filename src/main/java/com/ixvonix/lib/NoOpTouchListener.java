package com.ixvonix.lib;

/** Posted for an mp4 preview, which the cards do not play: does nothing. */
public final class NoOpTouchListener implements Runnable {
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public void run() {
    }
}
