/* Stand-in: video-ad player of an unidentified ads SDK that the orphan MuteToggleListener toggles. */
package com.ixvonix.lib;

public interface MuteToggleable {
    void toggleMute();
}
