// Replacement for Connect SDK (not served on Maven Central): media playback and image display capability.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaPlayer {
    String Play_Audio = "MediaPlayer.Play.Audio";
    String Play_Video = "MediaPlayer.Play.Video";
    String Display_Image = "MediaPlayer.Display.Image";

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    void displayImage(MediaInfo mediaInfo, LaunchListener listener);

    interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }

    class MediaLaunchObject {
    }
}
