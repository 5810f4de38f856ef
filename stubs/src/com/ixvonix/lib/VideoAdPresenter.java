/* Stand-in: AppLovin SDK video-ad presenter (internals, not served) whose mute VideoMuteTask (a copy) applies:
   the muted state and the player it sets the volume of. */
package com.ixvonix.lib;

import android.media.MediaPlayer;

public class VideoAdPresenter {
    public boolean videoMuted;
    public MediaPlayer player;

    public void applyMute(boolean muted) {
        videoMuted = muted;
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
