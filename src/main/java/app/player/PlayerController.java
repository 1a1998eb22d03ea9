package app.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.media.VideoLoader;
import app.player.model.VideoEntry;
import app.settings.SettingsController;
import app.util.format.time.TimeFormatter;
import app.video.data.VideoRepository;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;
import com.veldavia.world.saxplayer.customViews.VodView;

import java.util.ArrayList;

/**
 * One controller per player screen: wires the control views, runs the seek bar updater every half
 * second, and handles the buttons.
 */
public class PlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    // Variables for the video player components
    public Activity activity;
    public VodView videoView;
    public VideoEntry video;
    public SettingsController prefs;
    public VideoLoader videoLoader;

    // Variables for controlling video playback
    public boolean isPlaying = true;
    public boolean controlsShown = true;

    // UI components for video player controls
    public View controller;
    public LinearLayout titleBar;
    public TextView currentTimeText, maxTimeText;
    public SeekBar seekBar;
    public ImageButton previousButton,fastBackwardButton, playButton, fastForwardButton, nextButton;

    // Handlers for hiding controls after a delay
    public Handler hideHandler = new Handler();
    /**
     * Runs only while controls are visible, so a late timer after a manual hide does nothing.
     */
    public final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (controlsShown) hideControls();  // Hide controls after a delay
        }
    };

    // Animations for showing/hiding the controls
    public TranslateAnimation titleHideAnimation, titleShowAnimation, controllerShowAnimation, controllerHideAnimation;

    // Handler and Runnable for updating progress  using seekbar
    public Handler progressHandler;
    public Runnable progressUpdater;

    // Constructor to initialize the player with an activity, video entry, and video view
    public PlayerController(Activity activity, VideoEntry video, VodView videoView) {
        this.activity = activity;
        this.video = video;
        this.videoView = videoView;
        prefs = new SettingsController(activity);
        videoLoader = new VideoLoader(activity);

        // Initialize the controls using findViewById to link to the XML layout
        controller = this.activity.findViewById(R.id.controller);
        titleBar = this.activity.findViewById(R.id.titlebar);
        currentTimeText = this.activity.findViewById(R.id.time_current);
        maxTimeText = this.activity.findViewById(R.id.time_max);
        seekBar = this.activity.findViewById(R.id.controller_seekbar);
        previousButton = this.activity.findViewById(R.id.previous);
        fastBackwardButton = this.activity.findViewById(R.id.fastbackward);
        playButton = this.activity.findViewById(R.id.play);
        fastForwardButton = this.activity.findViewById(R.id.fastforward);
        nextButton = this.activity.findViewById(R.id.next);

        // Initialization of animations for the controls
        titleHideAnimation = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
        // Heights are read at construction; if the views are not yet laid out they are 0 and the
        // animations move nothing.
        titleShowAnimation = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
        controllerShowAnimation = new TranslateAnimation(0, 0, controller.getHeight(), 0);
        controllerHideAnimation = new TranslateAnimation(0, 0, 0, controller.getHeight());

        // Set video duration and listener for the progress SeekBar
        maxTimeText.setText(TimeFormatter.formatDuration(this.videoView.getDuration()));
        // The seek bar counts whole seconds: a 95500 ms video gives a maximum of 95.
        seekBar.setMax(this.videoView.getDuration() / 1000);
        seekBar.setOnSeekBarChangeListener(this);

        // Set listeners for the buttons
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fastBackwardButton.setOnClickListener(this);
        fastForwardButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // Start playing the video if autoplay is enabled, otherwise pause
        Boolean isAutoPlay = Boolean.valueOf(prefs.preferences.getBoolean("isAutoPlay", true));
        if (isAutoPlay) {
            this.videoView.start();
            isPlaying = true;
        } else {
            // With autoplay off the video is paused and marked not playing right after
            // construction.
            pausePlayback();
        }

        // Setup the progress updater to update the seek bar and time during video playback
        progressHandler = new Handler();
        progressUpdater = new ProgressUpdater(this);
        // The first update runs at once and then repeats itself every 500 ms; nothing here cancels
        // it.
        progressHandler.postDelayed(progressUpdater, 0);
    }

    // Show the player controls when the player is activated
    public void showControls() {

        // Shows the system bars again while keeping the layout stable so the content does not
        // jump.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// Immersive mode with a stable layout
        animateView(titleShowAnimation, titleBar, false);  // Show the title bar
        animateView(controllerShowAnimation, controller, false);  // Show the bottom controls bar

        // Automatically hide controls after 3.5 seconds
        Boolean isAutoHide= Boolean.valueOf(prefs.preferences.getBoolean("isautoHide",true));
        if (isAutoHide){
            hideHandler.removeCallbacks(hideControlsTask);  // Cancel any pending hide task
            // Removing first keeps only one pending hide, so each show restarts the 3.5 second
            // countdown.
            hideHandler.postDelayed(hideControlsTask, 3500);  // Hide after 3.5 seconds
        }
        controlsShown = true;  // Mark that the controls are now shown
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();  // Get the ID of the clicked view

        // Handle the "Previous" button click
        if (id == R.id.previous) {
            // Load the previous video in the list
            ArrayList<VideoEntry> videos = new VideoRepository().loadVideos(activity).videos;
            if (videos != null) {
                // Starts at index 1 so i - 1 is always valid; the first video has no previous one
                // and nothing happens.
                for (int i = 1; i < videos.size(); i++) {  // Start from the second video
                    // The list is rescanned on every press and the current video is found by path;
                    // if it is absent nothing happens.
                    if (videos.get(i) != null && videos.get(i).path != null && videos.get(i).path.equals(video.path.toString())) {
                        // Start the previous video if available
                        VideoEntry previousVideo = videos.get(i - 1);
                        // The new screen is started from the activity held by VideoLoader, and
                        // that activity is then finished.
                        Intent intent = new Intent(VideoLoader.activity.getApplicationContext(), VideoPlayerActivity.class);
                        intent.putExtra("videoclass", previousVideo);  // Pass the video data to the next activity
                        VideoLoader.activity.startActivity(intent);
                        VideoLoader.activity.finish();
                        break;
                    }
                }
            }
        }

        // Handle the "Next" button click
        if (id == R.id.next) {
            // Load the next video in the list
            ArrayList<VideoEntry> videos = new VideoRepository().loadVideos(activity).videos;
            if (videos != null) {
                // Stops one short of the end so i + 1 is always valid; the last video has no next
                // one.
                for (int i = 0; i < videos.size() - 1; i++) {  // Go through all video entries
                    if (videos.get(i) != null && videos.get(i).path != null && videos.get(i).path.equals(video.path.toString())) {
                        // Start the next video if available
                        VideoEntry nextVideo = videos.get(i + 1);
                        Intent intent = new Intent(VideoLoader.activity.getApplicationContext(), VideoPlayerActivity.class);
                        intent.putExtra("videoclass", nextVideo);  // Pass the video data to the next activity
                        VideoLoader.activity.startActivity(intent);
                        VideoLoader.activity.finish();
                        break;
                    }
                }
            }
        }

        // Handle the "Fast Backward" button click
        if (id == R.id.fastbackward) {

            // Rewind the video by 10 seconds
            int newPosition = videoView.getCurrentPosition() - 10000;
            // Rewinds 10 s but not below 0: at 4000 ms it seeks to 0.
            videoView.seekTo(newPosition > 0 ? newPosition : 0);  // Seek to new position, ensuring it doesn't go below 0
        }

        // Handle the "Fast Forward" button click
        if (id == R.id.fastforward) {

            // Fast-forward the video by 10 seconds
            int newPosition = videoView.getCurrentPosition() + 10000;
            // Skips 10 s but not past the end: at 95000 ms of a 100000 ms video it seeks to
            // 100000.
            videoView.seekTo(newPosition >= videoView.getDuration() ? videoView.getDuration() : newPosition);  // Seek to new position, ensuring it doesn't exceed video duration
        }

        // Handle the "Play/Pause" button click
        if (id == R.id.play) {

            // The button toggles by the stored flag, not by asking the view whether it is playing.
            if (isPlaying) {
                pausePlayback();  // Pause the video if it's currently playing
            } else {
                videoView.start();  // Start playing the video if it's paused
                isPlaying = true;  // Mark that the video is now playing
            }
        }
    }

    // This method hides the controls by playing the hiding animation
    public void hideControls() {
        // Hide the system UI when controls are hidden  (e.g., status bar and navigation bar)
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Hide the title bar with an animation
        animateView(titleHideAnimation, titleBar, true);

        // Hide the controller with an animation
        animateView(controllerHideAnimation, controller, true);

        // Mark that the controls are no longer visible
        controlsShown = false;
    }

    // This helper method pauses the video playback
    public void pausePlayback() {
        // Both pause paths set the flag here so the updater shows the play icon on its next run.
        videoView.pause();  // Pause the video
        isPlaying = false;  // Mark that the video is now paused
    }

    // This helper method applies an animation and toggles visibility for a given view
    public void animateView(TranslateAnimation anim, View view, boolean hide) {
        // If hide is true, set the view to GONE, otherwise set it to VISIBLE
        view.setVisibility(hide ? View.GONE : View.VISIBLE);

        // Set the animation duration
        anim.setDuration(500);

        // Start the animation on the view
        view.startAnimation(anim);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUpdate) {
        // This method is left empty intentionally, as we don't need to perform any action
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This method is also left empty, we don't need specific behavior for this event
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When the user stops touching the SeekBar, seek to the corresponding position in the video
        videoView.seekTo(seekBar.getProgress() * 1000);
    }

}
