package app.player;

import com.veldavia.world.saxplayer.R;

import app.util.format.time.TimeFormatter;

// Manages progress updates between the seek bar (time between 0 to n) and the current time of the player.
public class ProgressUpdater implements Runnable {
    // The player controller whose views are updated
    public final PlayerController player;

    // Constructor for the ProgressUpdater, initializing the final field with the provided controller.
    public ProgressUpdater(PlayerController player) {
        // The updater reads and writes the controller's views directly, so they must be set before
        // it first runs.
        this.player = player; // Assigning the passed controller to the final field
    }

    // The run() method defines the logic that will be executed by the Handler.
    // This logic updates the UI elements (seek bar, time labels) and manages playback controls.
    @Override
    public void run() {
        // Re-schedules the same Runnable to run again after 500 milliseconds (0.5 seconds).
        player.progressHandler.postDelayed(this, 500);

        // Update the current time label with the current playback position of the video.
        player.currentTimeText.setText(TimeFormatter.formatDuration(player.videoView.getCurrentPosition()));

        // Update the maximum time label with the total duration of the video.
        player.maxTimeText.setText(TimeFormatter.formatDuration(player.videoView.getDuration()));

        // Set the progress of the seek bar to the current position in seconds.
        player.seekBar.setProgress(player.videoView.getCurrentPosition() / 1000);

        // Update the play/pause button based on whether the video is playing or paused.
        // If playing, show the "pause" icon; if paused, show the "play" icon.
        player.playButton.setImageResource(player.isPlaying ? R.drawable.pause : R.drawable.play);

        // Auto repeat: loop back to the beginning once playback reaches the last second of the video.
        if (player.videoView.getCurrentPosition() / 1000 >= player.videoView.getDuration() / 1000 - 1) {
            // Check if "Repeat Looping" is enabled in the user's shared preferences.
            Boolean isRepeatLooping = Boolean.valueOf(player.prefs.preferences.getBoolean("isRepeatLooping", true));

            // If repeat looping is enabled, seek back to the start of the video (0 milliseconds).
            if (isRepeatLooping) {
                // Repeat is on by default when the preference has never been set.
                player.videoView.seekTo(0); // Seek the video back to the beginning.
            }
        }
    }
}
