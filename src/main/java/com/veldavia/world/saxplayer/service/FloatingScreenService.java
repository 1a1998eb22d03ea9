package com.veldavia.world.saxplayer.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.customViews.VodView;

import app.player.floating.CloseButtonListener;
import app.player.floating.FloatingDragListener;
import app.player.floating.ReturnToPlayerListener;
import app.player.gesture.PlayPauseTapListener;
import app.player.gesture.VideoScaleListener;
import app.player.model.VideoEntry;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Floating mini player: plays the "videoclass" entry from "videoposition" in an overlay window
 * that can be dragged, pinched to resize, tapped to pause, closed or expanded back to the player.
 */
public class FloatingScreenService extends Service {
    public WindowManager windowManager;
    public ViewGroup floatingView;
    /**
     * Bound to the main Looper, since services are created on the main thread.
     */
    public Handler handler = new Handler();
    public WindowManager.LayoutParams windowLayoutParams;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public int initialX, initialY;
    public float initialTouchX, initialTouchY;
    public View controlsView;
    public VideoEntry video;
    public VodView videoView;
    public ScheduledExecutorService removeViewExecutor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry "videoclass"; video.path is read below without a null check.
        video = intent.getParcelableExtra("videoclass");
        // Start position in milliseconds; with no extra, playback starts at 0.
        int position = intent.getIntExtra("videoposition", 0);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // With a null root, layout attributes on the root view are not applied; windowLayoutParams
        // alone sets the window size.
        floatingView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.floating_screen, null);
        videoView = floatingView.findViewById(R.id.floating_videoview);
        ImageView playPauseIcon = floatingView.findViewById(R.id.floating_playpause);
        controlsView = floatingView.findViewById(R.id.floating_controls);

        // Overlay windows are TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE below.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window starts at 240dp x 135dp and the video fills it, so each pinch resizes both.
        float density = getResources().getDisplayMetrics().density;
        // At density 2.0 this is 480 x 270 px; at density 1 it is 240 x 135.
        windowLayoutParams = new WindowManager.LayoutParams((int) (240 * density), (int) (135 * density), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP | LEFT, x and y are offsets from the top-left corner, and dragging moves the
        // window by changing them.
        windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Adding an overlay window needs the draw-over-other-apps permission, which the player
        // asks for before it starts this service.
        windowManager.addView(floatingView, windowLayoutParams);

        // The drag listener applies the size the scale listener writes into windowLayoutParams.
        gestureDetector = new GestureDetector(this, new PlayPauseTapListener(this, videoView, playPauseIcon));
        scaleGestureDetector = new ScaleGestureDetector(this, new VideoScaleListener(windowLayoutParams, videoView, this));
        floatingView.setOnTouchListener(new FloatingDragListener(this));
        floatingView.findViewById(R.id.floating_close).setOnClickListener(new CloseButtonListener(this));
        floatingView.findViewById(R.id.floating_expand).setOnClickListener(new ReturnToPlayerListener(this));

        videoView.setVideoURI(Uri.parse(video.path));
        // seekTo before start: VideoView keeps a seek requested before preparation and applies it
        // once the video is prepared.
        videoView.seekTo(position);
        videoView.start();
        // Not restarted after the process is killed, so a null intent from a restart never reaches
        // this method.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The window goes with the service, unless close or expand has already removed it.
        if (floatingView != null && floatingView.getParent() != null) {
            windowManager.removeView(floatingView);
        }
        // The removal retries that close starts end with the service.
        if (removeViewExecutor != null) {
            // shutdownNow also interrupts a retry that is already running.
            removeViewExecutor.shutdownNow();
        }
        super.onDestroy();
    }
}
