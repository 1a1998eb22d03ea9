package com.veldavia.world.saxplayer.activities;

import app.media.VideoLoader;
import app.video.data.SubtitleManager;

/**
 * What the player screen leaves behind in statics.
 */
public final class PlaybackSession {

    /**
     * Drops the player activity held by the subtitle and video statics, so the closed screen is
     * not kept alive.
     */
    public static void release() {
        // These fields are shared by every instance, so all of them see null until a new
        // SubtitleManager or VideoLoader is constructed.
        SubtitleManager.activity = null;
        VideoLoader.activity = null;
    }
}
