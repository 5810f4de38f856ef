/*
 * A single shared INSTANCE serves every post of this kind.
 */
package com.ixvonix.lib;

/** Posted for an mp4 preview, which the cards do not play: does nothing. */
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public void run() {
    }
}
