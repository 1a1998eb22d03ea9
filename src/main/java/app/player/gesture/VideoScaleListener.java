/*
 * Resizes the floating video with a pinch. onScaleBegin takes the view's current size, and each
 * onScale multiplies the stored width and height by the detector's factor. The new size goes to
 * the surface holder and the layout params only while the width lies strictly between a third of
 * the screen's shorter side and that side. The stored size keeps changing even when it is out of
 * range and not applied.
 */
package app.player.gesture;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.veldavia.world.saxplayer.customViews.VodView;
import com.veldavia.world.saxplayer.service.FloatingScreenService;

public class VideoScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public int height;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * Smaller of the screen's width and height in pixels, the upper bound for the width.
     */
    public int shorterSide;
    public int screenHeight;
    public VodView videoView;
    public int width;

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        int oldWidth = this.width;
        // The scale factor is relative to the previous scale event, so width and height compound
        // across calls.
        this.width = (int) (oldWidth * scaleGestureDetector.getScaleFactor());
        int oldHeight = this.height;
        this.height = (int) (oldHeight * scaleGestureDetector.getScaleFactor());
        int newWidth = this.width;
        int maxWidth = this.shorterSide;
        // Example: shorter side 1080; width 400 times 1.1 gives 440, inside 360..1080, so it is
        // applied, while 340 would not be.
        if (newWidth < maxWidth && newWidth > maxWidth / 3) {
            this.videoView.getHolder().setFixedSize(newWidth, this.height);
            this.layoutParams.width = this.width;
            // Changes the shared layout params object in place.
            this.layoutParams.height = this.height;
        }
        return true;
    }

    public VideoScaleListener(ViewGroup.LayoutParams layoutParams, VodView vodView, FloatingScreenService floatingScreenService) {
        this.layoutParams = layoutParams;
        this.videoView = vodView;
        DisplayMetrics displayMetrics = floatingScreenService.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Replaced three lines on by the smaller of width and height.
        this.shorterSide = screenWidth;
        int screenHeight = displayMetrics.heightPixels;
        this.screenHeight = screenHeight;
        this.shorterSide = screenWidth > screenHeight ? screenHeight : screenWidth;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Each pinch starts from the view's real size, dropping any unapplied value from the last
        // pinch.
        this.width = this.videoView.getWidth();
        this.height = this.videoView.getHeight();
        Log.d("onScaleBegin", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + this.width + ", h=" + this.height);
        // Returning true lets the detector go on calling onScale.
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Log.d("onScaleEnd", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + this.width + ", h=" + this.height);
    }
}
