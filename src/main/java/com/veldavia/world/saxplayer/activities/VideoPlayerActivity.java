/*
 * Plays one VideoEntry that the intent passes in the "videoclass" extra, starting from the
 * "videoposition" extra. onResume binds the views, sets the video URI, picks the orientation from
 * the first frame, attaches prepared and completion listeners, and then applies the orientation
 * lock. onPause writes the current position back into the activity's own intent, and the next
 * onResume reads it from there. Header taps and popup items lead to subtitle picking (result code
 * 10), an info dialog, sharing, or the mini screen. The mini screen needs overlay permission on
 * API 23 and up, asked for with code 5463, and it hands the position and entry to
 * FloatingScreenService before the activity finishes.
 */
package com.veldavia.world.saxplayer.activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.customViews.VodView;
import com.veldavia.world.saxplayer.service.FloatingScreenService;

import app.video.data.CaptionSettingsListener;
import app.video.data.DismissDialogListener;
import app.video.data.SubtitleClickListener;
import app.video.data.SubtitleManager;

import app.listeners.DialogDismissListener;
import app.listeners.VideoCompletionListener;
import app.listeners.VideoPreparedListener;
import app.player.PlayerController;
import app.player.gesture.PlayerGestureListener;
import app.player.model.VideoEntry;
import app.util.format.time.TimeFormatter;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public MediaPlayer mediaPlayer;
    public SubtitleManager subtitleManager;
    public PlayerGestureListener gestureListener;
    public ImageView lockOrientationImage;
    public ImageView orientationImage;
    public VodView videoView;
    public TextView subtitleText;
    public PlayerController playerController;
    public Intent playerIntent;
    public TextView headerText;
    /**
     * Fed from dispatchTouchEvent; while it is null, touches skip gesture handling.
     */
    public GestureDetector gestureDetector;
    /**
     * Starts true, so the first applyOrientationLock call locks the orientation; the lock button
     * flips it.
     */
    public boolean orientationLocked = true;
    /**
     * Playback position in milliseconds from the video view. It is read from the intent in
     * onResume and refreshed in onPause.
     */
    public int videoPosition = 0;
    /**
     * Set from the "videoclass" extra in each onResume; a missing entry finishes the activity.
     */
    public VideoEntry videoEntry;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10: a subtitle file was picked
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // data is used without a null check.
            this.subtitleManager.subtitlePath = data.getData().getPath();
            try {
                // The extension is the text after the last '.', so "/sdcard/movie.srt" gives
                // "srt". A path with no dot yields the whole path, because lastIndexOf returns -1
                // and adding 1 gives 0.
                String extension = subtitleManager.subtitlePath.substring(subtitleManager.subtitlePath.lastIndexOf(".") + 1);
                if (Build.VERSION.SDK_INT >= 19 && extension != null) {
                    // An srt or vtt file shows its path and reveals the done button; only vtt also
                    // shows the linearsetting view.
                    if (extension.equals("vtt") || extension.equals("srt")) {
                        ((TextView) subtitleManager.dialog.findViewById(R.id.textView_subtitlefile)).setText("File Selected : " + subtitleManager.subtitlePath);
                        subtitleManager.dialog.findViewById(R.id.textView_done).setVisibility(View.VISIBLE);
                        if (extension.equals("vtt")) {
                            subtitleManager.dialog.findViewById(R.id.linearsetting).setVisibility(View.VISIBLE);
                        }
                    } else if (!extension.equals("srt")) {
                        ((TextView) subtitleManager.dialog.findViewById(R.id.textView_subtitlefile)).setText("File Selected : Not Supported ,only select srt/vtt extention subtitle files");
                    }
                }
            } catch (Exception e) {
            }
        }
        // 5463: back from the overlay permission screen
        if (requestCode == 5463 && Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
            startFloatingWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // Back releases the playback session before finishing, while the back icon in onClick only
        // finishes.
        PlaybackSession.release();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView_menu) {
            showMenuOptions(v);
        } else if (v.getId() == R.id.imageView_back) {
            finish();
        } else if (v.getId() == R.id.imageView_lockorientation) {
            // XOR with true flips the flag; applyOrientationLock then updates the icon and the
            // requested orientation.
            this.orientationLocked ^= true;
            applyOrientationLock();
        } else if (v.getId() == R.id.imageView_orientation) {
            // The tap switches to landscape or portrait, overriding the
            // lock's sensor mode.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (v.getId() == R.id.buttonsettingcaption) {
            // Opens the system captioning settings screen.
            startActivity(new Intent("android.settings.CAPTIONING_SETTINGS"));
        } else if (v.getId() == R.id.mininum) {
            enterMiniScreen();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_cancel:
                finish();
                return true;
            case R.id.option_subtitle: {
                SubtitleManager subtitleManager = this.subtitleManager;
                VodView view = this.videoView;
                TextView subtitleView = this.subtitleText;
                // Both the dialog and the picker use the static SubtitleManager.activity as their
                // context, and the open dialog is kept in subtitleManager.dialog so
                // onActivityResult can update it.
                subtitleManager.dialog = new Dialog(SubtitleManager.activity);
                subtitleManager.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                subtitleManager.dialog.setContentView(R.layout.activity_videoplayer_subtitledialog);
                subtitleManager.dialog.show();
                // Let the user pick a subtitle file; the result arrives in onActivityResult with code 10
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("file/*");
                SubtitleManager.activity.startActivityForResult(intent, 10);
                subtitleManager.dialog.findViewById(R.id.buttonsettingcaption).setOnClickListener(new CaptionSettingsListener(subtitleManager));
                subtitleManager.dialog.findViewById(R.id.textView_Cancel).setOnClickListener(new DismissDialogListener(subtitleManager));
                // The done listener gets the video view and the subtitle text view it acts on.
                subtitleManager.dialog.findViewById(R.id.textView_done).setOnClickListener(new SubtitleClickListener(subtitleManager, view, subtitleView));
                return true;
            }
            case R.id.option_miniscreen:
                enterMiniScreen();
                return true;
            case R.id.option_info:
                // Builds a description dialog from the entry's fields; the duration comes from the
                // video view and is formatted by TimeFormatter.
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_videodescription);
                dialog.findViewById(R.id.buttoncancel).setOnClickListener(new DialogDismissListener(this, dialog));
                dialog.show();
                ((TextView) dialog.findViewById(R.id.fragmentvideodescription_titletextview)).setText(this.videoEntry.title);
                ((TextView) dialog.findViewById(R.id.fragmentvideodescription_durationtextview)).setText(getResources().getString(R.string.Duration) + TimeFormatter.formatDuration(this.videoView.getDuration()));
                ((TextView) dialog.findViewById(R.id.fragmentvideodescription_extentiontextview)).setText(getResources().getString(R.string.Extention) + this.videoEntry.extension);
                ((TextView) dialog.findViewById(R.id.fragmentvideodescription_sizetextview)).setText(getResources().getString(R.string.Size) + this.videoEntry.size);
                ((TextView) dialog.findViewById(R.id.fragmentvideodescription_urltextview)).setText(getResources().getString(R.string.url) + this.videoEntry.path);
                ((TextView) dialog.findViewById(R.id.fragmentvideodescription_resolutiontextview)).setText(getResources().getString(R.string.Resolution) + this.videoEntry.resolution);
                return true;
            case R.id.share:
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for the app, or getUriForFile throws.
                Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.videoEntry.path));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // The text extra is built from the package name and points to the app's own
                // listing.
                shareIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                return true;
            default:
                // Items not listed here fall through to the activity's options handler and return
                // its result.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before the activity is stopped and is stored as milliseconds.
        this.videoPosition = this.videoView.getCurrentPosition();
        // The intent hands it on to the next onResume, so playback goes on from here.
        getIntent().putExtra("videoposition", this.videoPosition);
    }

    public void showMenuOptions(View v) {
        // The popup is anchored to the tapped menu icon, and its clicks arrive in onMenuItemClick.
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.videoplayeractivity_options, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume because startFloatingWindow reuses this field for the service
        // intent.
        this.playerIntent = getIntent();
        this.headerText = (TextView) findViewById(R.id.textView_Header);
        this.lockOrientationImage = (ImageView) findViewById(R.id.imageView_lockorientation);
        this.orientationImage = (ImageView) findViewById(R.id.imageView_orientation);
        this.videoView = (VodView) findViewById(R.id.fragmentvideoplayer_videoview);
        this.subtitleText = (TextView) findViewById(R.id.textViewDisplaySubtitles);
        if (this.playerIntent != null) {
            // Defaults to 0 on a first open, since SplashActivity puts only the "videoclass"
            // extra.
            this.videoPosition = this.playerIntent.getIntExtra("videoposition", 0);
            this.videoEntry = this.playerIntent.getParcelableExtra("videoclass");
            if (this.videoEntry == null) {
                // finish does not return, so applyOrientationLock and updateOrientationIcon below
                // still run.
                finish();
            } else {
                this.headerText.setText(this.videoEntry.title);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Sizes the surface to the full display in pixels, for example 1080 by 2340 on
                // such a screen.
                this.videoView.getHolder().setFixedSize(dm.widthPixels, dm.heightPixels);
                try {
                    if (this.playerIntent != null) {
                        this.videoView.setVideoURI(Uri.parse(this.videoEntry.path));
                        String videoImgPath = this.videoEntry.path;
                        try {
                            // Portrait videos get portrait orientation, all others landscape
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            // The retriever reads the same path as the video view, parsed as a
                            // URI.
                            retriever.setDataSource(this, Uri.parse(videoImgPath));
                            Bitmap firstFrame = retriever.getFrameAtTime();
                            retriever.release();
                            // The first frame's shape picks the orientation: width < height gives
                            // portrait, otherwise landscape. A null frame throws and is
                            // ignored by the catch.
                            setRequestedOrientation(firstFrame.getWidth() < firstFrame.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            // The configuration may not reflect the request yet, so
                            // onConfigurationChanged and updateOrientationIcon refresh this icon
                            // later.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                this.orientationImage.setImageResource(R.drawable.orientation_potrate);
                            } else {
                                this.orientationImage.setImageResource(R.drawable.orientation_land);
                            }
                        } catch (RuntimeException e) {
                        }
                        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
                        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Some Issue Occur ..Plz recheck Network and Url", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Runs after the frame-based choice, which a locked player keeps.
        applyOrientationLock();
        updateOrientationIcon();
    }

    public final void startFloatingWindow() {
        // Stop a floating player that is already running before starting a new one
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingScreenService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                stopService(new Intent(this, FloatingScreenService.class));
            }
        }
        this.playerIntent = new Intent(getApplicationContext(), FloatingScreenService.class);
        // Uses the same extra keys the activity reads, so the service gets the entry and the
        // current position in milliseconds.
        this.playerIntent.putExtra("videoposition", this.videoView.getCurrentPosition());
        this.playerIntent.putExtra("videoclass", this.videoEntry);
        startService(this.playerIntent);
        // Finishing closes the full-screen player once the floating one has started.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Both the detector and the event must be non-null before the gesture work runs.
        if (!(this.gestureDetector == null || event == null)) {
            this.gestureDetector.onTouchEvent(event);
            // Lifting the finger hides the seek, brightness and volume overlays.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                findViewById(R.id.app_video_fastForward_box).setVisibility(View.GONE);
                findViewById(R.id.app_video_brightness_box).setVisibility(View.GONE);
                findViewById(R.id.app_video_volume_box).setVisibility(View.GONE);
            }
        }
        // Every event still goes to the views, so buttons keep working alongside gestures.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the orientation icon in step with the new configuration; an undefined orientation
        // leaves the icon unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.orientationImage.setImageResource(R.drawable.orientation_potrate);
                return;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.orientationImage.setImageResource(R.drawable.orientation_land);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
    }

    public void enterMiniScreen() {
        // Below API 23 the overlay permission needs no runtime grant, so the floating window
        // starts at once.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            startFloatingWindow();
            return;
        }
        Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        // The settings screen returns with code 5463, and onActivityResult starts the window if
        // permission was granted.
        startActivityForResult(overlayIntent, 5463);
    }

    public final void applyOrientationLock() {
        int orientation;
        if (this.orientationLocked) {
            this.lockOrientationImage.setImageResource(R.drawable.orientationlock);
            // SCREEN_ORIENTATION_LOCKED keeps whatever orientation is showing. For example, after
            // an unlock sets SENSOR, locking again freezes the current rotation.
            orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
            // A portrait or landscape request, such as the video's own, is locked as it is.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                orientation = getRequestedOrientation();
            }
        } else {
            this.lockOrientationImage.setImageResource(R.drawable.orientationunlock);
            // SENSOR lets the screen follow the device's rotation.
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        setRequestedOrientation(orientation);
    }

    public final void updateOrientationIcon() {
        // Any orientation other than portrait, including undefined, gets the landscape icon.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.orientationImage.setImageResource(R.drawable.orientation_potrate);
        } else {
            this.orientationImage.setImageResource(R.drawable.orientation_land);
        }
    }
}
