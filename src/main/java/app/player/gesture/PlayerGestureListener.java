/*
 * Turns swipes on the player into seek, volume and brightness changes, and taps into showing or
 * hiding the controls. onDown records the start position and volume and clears the brightness
 * baseline. The first onScroll of each gesture then fixes its mode: mostly horizontal means seek;
 * otherwise the start X picks volume on the right half and brightness on the left. Later scrolls
 * compute an absolute value from total travel since the down event rather than adding deltas, and
 * update the on-screen boxes. A tap toggles the PlayerController's controls unless it lands on the
 * controller or title bar.
 */
package app.player.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import app.player.PlayerController;

import com.veldavia.world.saxplayer.R;

/**
 * 1.Player Gesture control volume, brightness, progress.
 **/

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public Activity activity;
    public PlayerController controller;

    public VideoView videoView;

    /**
     * Gied 1: adjust brightness
     **/
    public float originalBrightness = -1f;

    /**
     * Gied 2: should be changing volume,right side
     **/
    public boolean rightSide;

    /**
     * Gied 2: adjust audio control, volume setting
     **/
    public int originalVolume = -1;
    public int maxVolume;
    public AudioManager audioManager;

    /**
     * Gied 3: start adjust progress
     **/
    public long startPosition;
    /**
     * Gied 3: adjust progress, left or right
     **/
    public boolean horizontalSeek;

    /**
     * Set by onDown and cleared by the first onScroll, so mode and side are chosen once per
     * gesture.
     */
    public boolean scrollStarted;

    /**
     * Volume is read here and again in onDown, so each swipe offsets from the level it starts at, as set by
     * each volume change.
     */
    public PlayerGestureListener(Activity activity, VideoView videoView, PlayerController controller) {
        this.activity = activity;
        this.controller = controller;
        this.videoView = videoView;
        audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollStarted = true;
        // Seek offsets are measured from this position, in milliseconds.
        startPosition = videoView.getCurrentPosition();
        // Volume and brightness swipes also start from the current levels.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // -1 marks the baseline as unset, so the first brightness scroll reads the window's value
        // afresh.
        originalBrightness = -1f;
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without both events no travel can be measured, so the scroll is not handled.
        if (e1 == null || e2 == null)
            return false;
        float startX = e1.getX(), startY = e1.getY();
        // x and y are total travel since the down event, positive when the finger moved left or
        // up.
        float y = startY - e2.getY();
        float x = startX - e2.getX();
        if (scrollStarted) {
            // Decided from the first scroll step's deltas only; a tie counts as horizontal.
            horizontalSeek = Math.abs(distanceX) >= Math.abs(distanceY);
            // Only start points strictly right of the screen's middle pick volume; the middle
            // itself counts as left.
            rightSide = !(startX <= activity.getResources().getDisplayMetrics().widthPixels * 0.5f);
            scrollStarted = false;
        }
        if (horizontalSeek) {
            // Fraction of the view width moved, positive to the right.
            float offsetPercent = -x / videoView.getWidth();
            long duration = videoView.getDuration();
            // At most 100 seconds across a full width, and no more than what remains after the
            // start. Example: start 30000 of 60000 ms, half a width to the right: window
            // min(100000, 30000) = 30000, offset 15000, target 45000, shown as +15s.
            long seekWindow = Math.min(100000, duration - startPosition);
            long offset = (long) (seekWindow * offsetPercent);
            long target = offset + startPosition;
            if (target > duration) {
                target = duration;
            } else if (target <= 0) {
                target = 0;
                offset = -startPosition;
            }
            // The cast applies to offset before the division, which truncates toward zero, so
            // moves under one second either way give 0 and change nothing.
            int offsetSecond = (int) offset / 1000;
            if (offsetSecond != 0) {
                activity.findViewById(R.id.app_video_fastForward_box).setVisibility(View.VISIBLE);
                String desc = (offsetSecond > 0 ? "+" : "") + offsetSecond;
                ((TextView) activity.findViewById(R.id.app_video_fastForward)).setText(desc + "s");
                ((TextView) activity.findViewById(R.id.app_video_fastForward_target)).setText(formatTime(target) + "/");
                ((TextView) activity.findViewById(R.id.app_video_fastForward_all)).setText(formatTime(duration));
                // Seeks to startPosition + offset rather than target; only the backward clamp has
                // changed offset.
                videoView.seekTo((int) (startPosition + offset));
            }
        } else {// adjust volume or brightness
            // Travel of half the view height counts as 100%. Example: maxVolume 15, start volume
            // 5, finger up a quarter of the height: percent 0.5, newVolume (int)(7.5) + 5 = 12.
            float percent = y / (videoView.getHeight() / 2);
            if (rightSide) {// volume
                // A negative stored volume counts as 0.
                originalVolume = originalVolume < 0 ? 0 : originalVolume;
                int newVolume = (int) (maxVolume * percent) + originalVolume;
                // Clamped to 0..maxVolume.
                newVolume = newVolume > maxVolume ? maxVolume : (newVolume < 0 ? 0 : newVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                // Shown as a truncated percentage of the maximum; 0 shows "off" with the
                // lower-volume icon.
                double value = newVolume * 1.0d / maxVolume * 100;
                int volumePercent = (int) value;
                String volumeDesc = volumePercent + "%";
                if (volumePercent == 0) volumeDesc = "off";
                ((ImageView) activity.findViewById(R.id.app_video_volume_icon)).setImageResource(volumePercent == 0?R.drawable.volume_down:R.drawable.volume_up);
                // Hides the brightness box, so only the volume box is visible.
                activity.findViewById(R.id.app_video_brightness_box).setVisibility(View.GONE);
                activity.findViewById(R.id.app_video_volume_box).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.app_video_volume)).setText(volumeDesc);
                ((TextView) activity.findViewById(R.id.app_video_volume)).setVisibility(View.VISIBLE);
            } else {// brightness

                // Brightness baseline is captured once per gesture; a negative window value means unset and 0
                // is treated the same, both starting at 0.5.
                if (originalBrightness < 0) {
                    originalBrightness = activity.getWindow().getAttributes().screenBrightness;
                    if (originalBrightness <= 0.00f) {
                        originalBrightness = 0.50f;
                    } else if (originalBrightness < 0.01f) {
                        // Positive values below 0.01 are raised to 0.01, the lowest level this
                        // code ever sets.
                        originalBrightness = 0.01f;
                    }
                }
                Log.d(PlayerGestureListener.class.getSimpleName(), "brightness:" + originalBrightness + ",percent:" + percent);
                activity.findViewById(R.id.app_video_brightness_box).setVisibility(View.VISIBLE);
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                // Baseline plus percent, clamped to 0.01..1.0; example: baseline 0.5 and a
                // quarter-height swipe up gives 1.0.
                layoutParams.screenBrightness = originalBrightness + percent;
                if (layoutParams.screenBrightness > 1.0f) {
                    layoutParams.screenBrightness = 1.0f;
                } else if (layoutParams.screenBrightness < 0.01f) {
                    layoutParams.screenBrightness = 0.01f;
                }
                ((TextView) activity.findViewById(R.id.app_video_brightness)).setText(((int) (layoutParams.screenBrightness * 100)) + "%");
                // The changed params must be set back on the window for the brightness to change.
                activity.getWindow().setAttributes(layoutParams);
            }

        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps on the controller bar or title bar are left to those views and do not toggle.
        if (isEventInView(e, activity.findViewById(R.id.controller))
                || isEventInView(e, activity.findViewById(R.id.titlebar))) return false;
        if (controller.controlsShown) {
            controller.hideControls();
        } else {
            controller.showControls();
        }
        // Returns false either way, so the tap is never reported as consumed.
        return false;
    }

    /**
     * Checks the event's raw screen point against the view's on-screen bounds; a null or
     * zero-sized view counts as not hit.
     */
    public static boolean isEventInView(MotionEvent e, View view) {

        if (e == null || view == null)
            return false;

        if (view.getWidth() == 0 || view.getHeight() == 0)
            return false;

        int location[] = new int[2];
        view.getLocationOnScreen(location);

        int topEdge = location[1];
        // Edges are inclusive: a 100px-wide view at screen x 0 covers 0..99.
        int bottomEdge = topEdge + view.getHeight() - 1;
        int rightEdge = location[0] + view.getWidth() - 1;
        int leftEdge = location[0];
        if ((e.getRawX() > rightEdge)
                || (e.getRawX() < leftEdge)
                || (e.getRawY() > bottomEdge)
                || (e.getRawY() < topEdge)) {
            return false;
        }
        return true;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up; 3725000 gives 01:02:05 and
     * 125000 gives 02:05.
     */
    public final String formatTime(long ms) {
        int time = (int) (ms / 1000);
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

}
