package app.listeners;

import android.media.MediaPlayer;
import android.view.GestureDetector;

import app.video.data.SubtitleManager;
import app.player.PlayerController;
import app.player.gesture.PlayerGestureListener;

import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;

/**
 * Runs each time the player finishes preparing; helpers are created once and reused, so a second
 * prepare only seeks, starts and pauses.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    // Reference to the VideoPlayerActivity instance
    public final VideoPlayerActivity activity;

    // Constructor to initialize the activity reference
    public VideoPreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    // Method called when the media player is ready for playback
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Set the media player instance
        activity.mediaPlayer = mediaPlayer;

        // Seek to the saved playback position
        activity.videoView.seekTo(activity.videoPosition);

        // Start video playback
        activity.videoView.start();

        // Initialize player controller for media control
        if (activity.playerController == null) {
            // The controller is built after start() so that getDuration() in its constructor reads
            // a prepared player.
            activity.playerController = new PlayerController(activity, activity.videoEntry, activity.videoView);
        } else {
            // On a repeat prepare the existing controller pauses the video just started above, so
            // playback waits for the user.
            activity.playerController.pausePlayback(); // Pause if already playing
        }

        // Initialize subtitle manager, if not already done
        if (activity.subtitleManager == null) {
            // The subtitle manager is built on the first MediaPlayer; a later prepare brings a new
            // one, which it is then given.
            activity.subtitleManager = new SubtitleManager(activity, activity.mediaPlayer);
        } else {
            activity.subtitleManager.player = mediaPlayer;
        }

        // Initialize media helper, if not already done
        if (activity.gestureListener == null) {
            // Needs the controller created above; building it earlier would pass a null controller
            // into the gesture listener.
            activity.gestureListener = new PlayerGestureListener(activity, activity.videoView, activity.playerController);
        }

        // Initialize gesture detector, if not already done
        if (activity.gestureDetector == null) {
            // Gestures are only handled once this detector exists, which is after the first
            // successful prepare.
            activity.gestureDetector = new GestureDetector(activity, activity.gestureListener);
        }
    }
}
