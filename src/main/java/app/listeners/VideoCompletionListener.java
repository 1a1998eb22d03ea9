package app.listeners;

import android.media.MediaPlayer;

import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    // Holder for VideoPlayerActivity instance
    public final VideoPlayerActivity activity;

    // Constructor for VideoCompletionListener with VideoPlayerActivity instance
    public VideoCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;  // Store the VideoPlayerActivity instance
    }

    /**
     * Without a controller the end of playback does nothing; otherwise controls are shown and the
     * play state is marked paused so the button shows play.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // If playerController is not null
        if (activity.playerController != null) {
            // Show the player controls
            activity.playerController.showControls();
            // Pause the video playback
            activity.playerController.pausePlayback();
        }

    }
}
