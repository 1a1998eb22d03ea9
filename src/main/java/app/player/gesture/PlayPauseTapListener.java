/*
 * Toggles playback on a confirmed single tap: it pauses a playing video or starts a stopped one,
 * swaps the icon and runs an animation on it. GestureDetector calls onSingleTapConfirmed only once
 * a double tap has been ruled out.
 */
package app.player.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import com.veldavia.world.saxplayer.R;

public class PlayPauseTapListener extends GestureDetector.SimpleOnGestureListener {
    public Context context;
    public VideoView videoView;
    public ImageView playPauseIcon;

    public PlayPauseTapListener(Context context, VideoView videoView, ImageView playPauseButton){
        this.videoView = videoView;
        this.playPauseIcon = playPauseButton;
        this.context = context;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        // With no video view the tap is left unhandled.
        if (videoView == null) {
            return false;
        }

        if(videoView.isPlaying()) {
            videoView.pause();
            // After pausing, the pause drawable is shown; after starting, the play drawable, so
            // the icon names the action just taken.
            playPauseIcon.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            videoView.start();
            playPauseIcon.setImageResource(android.R.drawable.ic_media_play);
        }

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.floatingscreen_playpause_anim);
        playPauseIcon.startAnimation(anim);

        return true;
    }
}
