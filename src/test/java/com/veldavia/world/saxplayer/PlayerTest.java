/*
 * Checks VideoPlayerActivity against the three-video library: playback from a start position, the
 * control buttons, previous and next, the player settings, touch gestures, orientation, the menu
 * and subtitles, and releasing statics on back. Each test opens the player through play, which
 * passes a library entry and position in the intent, fixes the duration on the video view's shadow
 * and calls its prepared listener by hand, since the shadow never prepares on its own. The main
 * looper is then idled for the time each check needs.
 */
package com.veldavia.world.saxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import app.media.VideoLoader;
import app.player.model.VideoEntry;
import app.video.data.SubtitleManager;
import app.video.data.VideoRepository;

/** Jobs 12 to 16 and 20: the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    ArrayList<VideoEntry> library;
    VideoPlayerActivity player;
    ActivityController<VideoPlayerActivity> controller;

    @Before
    public void library() throws Exception {
        TestLibrary.installThreeVideos();
        // Loaded the way the app loads it, so library indexes match the order previous and next
        // follow: beach, city, then party.
        library = new VideoRepository().loadVideos(RuntimeEnvironment.getApplication()).videos;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void setting(String key, boolean value) {
        // Settings go straight into the default SharedPreferences the player reads, and stay for
        // the rest of the test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).apply();
    }

    /** Opens the player on library entry INDEX as a row tap does, and lets the media player report "prepared". */
    VideoPlayerActivity play(int index, int position, int duration) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoclass", library.get(index)).putExtra("videoposition", position);
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get();
        // The duration is set before onPrepared so the prepared handling sees it.
        video().setDuration(duration);
        video().getOnPreparedListener().onPrepared(new MediaPlayer());
        // idle(0) runs tasks posted by onPrepared without moving the clock.
        idle(0);
        return player;
    }

    ShadowVideoView video() {
        return shadowOf(player.videoView);
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    void click(int id) {
        player.findViewById(id).performClick();
    }

    @Test
    public void playsTheVideoFromThePosition() {
        play(0, 4000, 100000);
        assertEquals("beach.mp4", text(R.id.textView_Header));
        assertEquals(library.get(0).path, video().getVideoURIString());
        assertEquals(4000, player.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        // Half a second of looper time fills the time labels: 4000 ms as 00:04 and 100000 ms as
        // 01:40.
        idle(500);
        assertEquals("00:04", text(R.id.time_current));
        assertEquals("01:40", text(R.id.time_max));

        // leaving the app and coming back goes on from where it was
        player.videoView.seekTo(30000);
        // pause then resume, followed by a second onPrepared, must come back at 30000 ms rather
        // than the intent's 4000.
        controller.pause().resume();
        video().getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(30000, player.videoView.getCurrentPosition());
    }

    @Test
    public void playbackControls() {
        play(1, 4000, 3725000);
        assertEquals("01:02:05", text(R.id.time_max));
        click(R.id.play);
        // The play button toggles between pause and start.
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        click(R.id.play);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

        click(R.id.fastbackward);
        // A backward jump from 4 s stops at 0, and a forward jump from 3720000 stops at the
        // 3725000 ms end.
        assertEquals(0, player.videoView.getCurrentPosition());
        player.videoView.seekTo(3720000);
        click(R.id.fastforward);
        assertEquals(3725000, player.videoView.getCurrentPosition());

        // The seek bar counts whole seconds, 3725 for 3725000 ms, and releasing it at 30 seeks to
        // 30 * 1000 ms.
        assertEquals(3725, player.playerController.seekBar.getMax());
        player.playerController.seekBar.setProgress(30);
        player.playerController.onStopTrackingTouch(player.playerController.seekBar);
        assertEquals(30000, player.videoView.getCurrentPosition());
    }

    @Test
    public void previousAndNextFollowTheLibrary() {
        play(1, 0, 1000);
        // Next from city opens party in a new player and finishes this one; previous from the same
        // player opens beach.
        click(R.id.next);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals("party.mp4", ((VideoEntry) next.getParcelableExtra("videoclass")).title);
        assertTrue(player.isFinishing());
        click(R.id.previous);
        assertEquals("beach.mp4", ((VideoEntry) shadowOf(player).getNextStartedActivity().getParcelableExtra("videoclass")).title);

        play(2, 0, 1000);
        click(R.id.next);
        // At the last entry next starts nothing, and at the first previous starts nothing.
        assertNull(shadowOf(player).getNextStartedActivity());
        play(0, 0, 1000);
        click(R.id.previous);
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void playerSettingsAndCompletion() {
        // With auto-play off the video is positioned at 4000 but left paused.
        setting("isAutoPlay", false);
        play(0, 4000, 100000);
        assertEquals(4000, player.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());

        // near the end: back to 0 with repeat on, not with it off
        player.videoView.seekTo(99500);
        idle(500);
        assertEquals(0, player.videoView.getCurrentPosition());
        setting("isRepeatLooping", false);
        player.videoView.seekTo(99500);
        idle(500);
        assertEquals(99500, player.videoView.getCurrentPosition());

        // completion shows the controls, paused; auto-hide hides them after 3.5 s
        player.playerController.hideControls();
        video().getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.controller).getVisibility());
        assertFalse(player.playerController.isPlaying);
        // 3400 ms still shows the controls and 200 ms more hides them, bracketing the auto-hide
        // delay.
        idle(3400);
        assertEquals(View.VISIBLE, player.findViewById(R.id.controller).getVisibility());
        idle(200);
        assertEquals(View.GONE, player.findViewById(R.id.controller).getVisibility());

        // With isautoHide off, shown controls stay for 5 s and more.
        setting("isautoHide", false);
        player.playerController.showControls();
        idle(5000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.controller).getVisibility());
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go through the activity's dispatchTouchEvent; drag sends only down and move, so
        // the overlay boxes are still showing for the checks made before the up.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
    }

    @Test
    public void horizontalDragSeeks() {
        play(0, 0, 100000);
        int width = player.videoView.getWidth();
        // From 0, a drag of half the view width seeks 50 s of the 100 s video; the box shows the
        // jump as +50s and the target time followed by a slash.
        drag(10, 200, 10 + width / 2f, 200);
        assertEquals(50000, player.videoView.getCurrentPosition());
        assertEquals(View.VISIBLE, player.findViewById(R.id.app_video_fastForward_box).getVisibility());
        assertEquals("+50s", text(R.id.app_video_fastForward));
        assertEquals("00:50/", text(R.id.app_video_fastForward_target));
        touch(MotionEvent.ACTION_UP, 10 + width / 2f, 200);
        // Lifting the finger hides the seek box.
        assertEquals(View.GONE, player.findViewById(R.id.app_video_fastForward_box).getVisibility());
    }

    @Test
    public void gestureRules() {
        play(0, 0, 100000);
        int width = player.videoView.getWidth();
        int height = player.videoView.getHeight();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // right half: the volume, each swipe from the current level, within 0..max
        float fifth = (height / 2) / 5f;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        for (int volume : new int[] {8, 11}) {
            drag(width * 0.75f, height / 2f, width * 0.75f, height / 2f - fifth);
            touch(MotionEvent.ACTION_UP, width * 0.75f, height / 2f - fifth);
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // Full-height swipes clamp to the stream maximum, shown as 100%, and to 0, shown as off.
        drag(width * 0.75f, height - 10, width * 0.75f, 10);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100%", text(R.id.app_video_volume));
        touch(MotionEvent.ACTION_UP, width * 0.75f, 10);
        assertEquals(View.GONE, player.findViewById(R.id.app_video_volume_box).getVisibility());
        drag(width * 0.75f, 10, width * 0.75f, height - 10);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("off", text(R.id.app_video_volume));
        touch(MotionEvent.ACTION_UP, width * 0.75f, height - 10);

        // left half: the brightness, within 0.01..1
        drag(width * 0.25f, 10, width * 0.25f, height - 10);
        assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("1%", text(R.id.app_video_brightness));
        touch(MotionEvent.ACTION_UP, width * 0.25f, height - 10);
        drag(width * 0.25f, height / 2f, width * 0.25f, height / 2f - fifth);
        touch(MotionEvent.ACTION_UP, width * 0.25f, height / 2f - fifth);
        assertEquals(0.21f, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        drag(width * 0.25f, height - 10, width * 0.25f, 10);
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        touch(MotionEvent.ACTION_UP, width * 0.25f, 10);
        assertEquals(View.GONE, player.findViewById(R.id.app_video_brightness_box).getVisibility());

        // a tap hides, then shows the controls
        touch(MotionEvent.ACTION_DOWN, width / 2f, height / 2f);
        touch(MotionEvent.ACTION_UP, width / 2f, height / 2f);
        assertEquals(View.GONE, player.findViewById(R.id.titlebar).getVisibility());
        touch(MotionEvent.ACTION_DOWN, width / 2f, height / 2f);
        touch(MotionEvent.ACTION_UP, width / 2f, height / 2f);
        assertEquals(View.VISIBLE, player.findViewById(R.id.titlebar).getVisibility());
    }

    @Test
    public void orientationButtons() {
        // a portrait video opens locked in portrait
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(library.get(1).path), 1, Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        play(1, 0, 1000);
        assertEquals(1, player.getRequestedOrientation());

        play(0, 0, 1000);
        // A wider video opens with 14, the locked orientation, and the lock icon; the lock button
        // switches to 4, the sensor, with the unlock icon, and back again.
        assertEquals(14, player.getRequestedOrientation());
        assertEquals(R.drawable.orientationlock, shadowOf(player.lockOrientationImage.getDrawable()).getCreatedFromResId());
        click(R.id.imageView_lockorientation);
        assertEquals(4, player.getRequestedOrientation());
        assertEquals(R.drawable.orientationunlock, shadowOf(player.lockOrientationImage.getDrawable()).getCreatedFromResId());
        click(R.id.imageView_lockorientation);
        assertEquals(14, player.getRequestedOrientation());

        // The rotate button picks the opposite of the current configuration: landscape, 0, from
        // portrait, and portrait, 1, once the qualifiers say land.
        click(R.id.imageView_orientation);
        assertEquals(0, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        click(R.id.imageView_orientation);
        assertEquals(1, player.getRequestedOrientation());
    }

    @Test
    public void menuInfoShareAndCancel() {
        play(0, 0, 100000);
        click(R.id.imageView_menu);
        player.onMenuItemClick(new RoboMenuItem(R.id.option_info));
        Dialog info = ShadowDialog.getLatestDialog();
        // Each expected row pairs a view id suffix with its text; the id is looked up by the name
        // fragmentvideodescription_ plus that suffix.
        String[] expected = {"titletextview:beach.mp4", "durationtextview:Duration : 01:40", "extentiontextview:Extension : mp4",
                "sizetextview:Size : 2.05 kB", "urltextview:Path : " + library.get(0).path, "resolutiontextview:Resolution : 640x360"};
        for (String row : expected) {
            String id = row.substring(0, row.indexOf(':'));
            int viewId = player.getResources().getIdentifier("fragmentvideodescription_" + id, "id", player.getPackageName());
            assertEquals(row.substring(id.length() + 1), ((TextView) info.findViewById(viewId)).getText().toString());
        }
        info.findViewById(R.id.buttoncancel).performClick();
        assertFalse(info.isShowing());

        player.onMenuItemClick(new RoboMenuItem(R.id.share));
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The player shares the same FileProvider URI form as the library list.
        assertEquals(Uri.parse("content://com.veldavia.world.saxplayer.provider/external/Movies/beach.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        player.onMenuItemClick(new RoboMenuItem(R.id.option_cancel));
        // The cancel menu option closes the player.
        assertTrue(player.isFinishing());
    }

    Dialog pickSubtitle(String path) {
        player.onMenuItemClick(new RoboMenuItem(R.id.option_subtitle));
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        // The picker is a GET_CONTENT request with code 10; -1 is Activity.RESULT_OK, and the
        // extension of the returned file URI decides what the dialog offers.
        assertEquals(10, picker.requestCode);
        assertEquals("android.intent.action.GET_CONTENT", picker.intent.getAction());
        shadowOf(player).receiveResult(picker.intent, -1, new Intent().setData(Uri.parse("file://" + path)));
        return player.subtitleManager.dialog;
    }

    @Test
    public void srtSubtitlesShowInTheTextView() throws Exception {
        play(0, 0, 100000);
        Dialog dialog = pickSubtitle("/sdcard/beach.srt");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textView_done).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.linearsetting).getVisibility());
        // back from the picker, the video prepares again with a new media player
        MediaPlayer second = new MediaPlayer();
        video().getOnPreparedListener().onPrepared(second);
        dialog.findViewById(R.id.textView_done).performClick();
        assertEquals(View.VISIBLE, player.subtitleText.getVisibility());
        // The timed-text listener has no getter, so reflection reads MediaPlayer's private field
        // to prove Done registered one on the second player.
        Field timedText = MediaPlayer.class.getDeclaredField("mOnTimedTextListener");
        timedText.setAccessible(true);
        assertNotNull(timedText.get(second));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subtitleRules() {
        play(0, 0, 100000);
        Dialog dialog = pickSubtitle("/sdcard/beach.vtt");
        // A .vtt file shows the caption settings row, whose button opens the system captioning
        // settings, and Done leaves the subtitle TextView hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearsetting).getVisibility());
        dialog.findViewById(R.id.buttonsettingcaption).performClick();
        assertEquals("android.settings.CAPTIONING_SETTINGS", shadowOf(player).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.textView_done).performClick();
        assertEquals(View.GONE, player.subtitleText.getVisibility());

        dialog = pickSubtitle("/sdcard/beach.txt");
        // Any other extension shows the not-supported message, hides Done and only allows
        // cancelling.
        assertEquals("File Selected : Not Supported ,only select srt/vtt extention subtitle files", ((TextView) dialog.findViewById(R.id.textView_subtitlefile)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.textView_done).getVisibility());
        dialog.findViewById(R.id.textView_Cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backReleasesThePlaybackSession() {
        play(0, 0, 1000);
        // Both statics hold the player while it plays and are cleared by back, which also finishes
        // the activity.
        assertNotNull(SubtitleManager.activity);
        assertNotNull(VideoLoader.activity);
        player.onBackPressed();
        assertNull(SubtitleManager.activity);
        assertNull(VideoLoader.activity);
        assertTrue(player.isFinishing());
    }
}
