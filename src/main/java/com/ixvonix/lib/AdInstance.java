/*
 * Base for one MAX placement: subclasses implement show, and starting it as a Readiness simply
 * shows it; its description is its unit id.
 */
package com.ixvonix.lib;

/**
 * One ad placement of the MAX source: its unit id, shown once loaded.
 */
public abstract class AdInstance implements Readiness {
    public String adId;

    public abstract void show();

    /** Readiness' start: shows the ad. */
    @Override
    public void start() {
        show();
    }

    public String getDescription() {
        return adId;
    }
}
