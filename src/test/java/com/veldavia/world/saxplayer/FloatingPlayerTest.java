/*
 * Checks the floating player: the player's mini-screen button asking for the overlay permission
 * and handing off to FloatingScreenService, then the service's window, drag, tap, pinch, expand
 * and close behaviour. The tests start the service through serviceController with the clip at 4000
 * ms and drive it with raw MotionEvents built by touch and pinch. Results are read from the
 * service's public fields and from Robolectric's window manager and video view shadows.
 */
package com.veldavia.world.saxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;
import com.veldavia.world.saxplayer.service.FloatingScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.player.model.VideoEntry;

/** Jobs 17 and 18: the mini screen and the floating player. */
@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerTest {
    /**
     * Only the path is read back by these tests; the same entry goes into every intent.
     */
    final VideoEntry video = new VideoEntry(7, "/sdcard/Movies/clip.mp4", "clip.mp4", "01:40", "2 kB", "640x360", "mp4");

    @Test
    public void miniScreenAsksForOverlayThenHandsOverToTheService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("videoclass", video);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        player.videoView.seekTo(4000);
        // With overlays refused, the mini-screen button must send the player to the overlay
        // permission screen instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        player.findViewById(R.id.mininum).performClick();

        ShadowActivity.IntentForResult settings = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(5463, settings.requestCode);
        // Granting before delivering the result lets the player's result handling see the
        // permission and start the service with the saved 4000 ms.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(player).receiveResult(settings.intent, Activity.RESULT_OK, null);

        Intent service = shadowOf(player).getNextStartedService();
        assertEquals(FloatingScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals(4000, service.getIntExtra("videoposition", -1));
        assertEquals(video.path, ((VideoEntry) service.getParcelableExtra("videoclass")).path);
        // The player finishes once the service has taken over.
        assertTrue(player.isFinishing());
    }

    ServiceController<FloatingScreenService> serviceController() {
        Intent intent = new Intent().putExtra("videoclass", video).putExtra("videoposition", 4000);
        // create then startCommand runs onStartCommand with these extras, which adds the window
        // and starts playback at 4000 ms.
        return Robolectric.buildService(FloatingScreenService.class, intent).create().startCommand(0, 1);
    }

    FloatingScreenService startService() {
        return serviceController().get();
    }

    ShadowVideoView video(FloatingScreenService service) {
        return shadowOf(service.videoView);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with equal down and event times, sent straight into the view's
        // dispatchTouchEvent, the path the floating view's touch listener sees.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatingPlayerShowsTheVideoFromThePosition() {
        FloatingScreenService service = startService();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // The floatingView being among the window manager's views proves addView ran in
        // onStartCommand.
        assertTrue(windowManager.getViews().contains(service.floatingView));
        assertEquals("/sdcard/Movies/clip.mp4", video(service).getVideoURIString());
        // seekTo(4000) from the extra shows in the shadow's position, and start leaves it in the
        // START state.
        assertEquals(4000, service.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video(service).getCurrentVideoState());
    }

    @Test
    public void floatingPlayerControls() {
        FloatingScreenService service = startService();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));

        // drag moves the window
        touch(service.floatingView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.floatingView, MotionEvent.ACTION_MOVE, 60, 90);
        // The window moves by the finger's offset from the down point: 60 - 10 = 50 and 90 - 10 =
        // 80, from a start of 0, 0.
        assertEquals(50, service.windowLayoutParams.x);
        assertEquals(80, service.windowLayoutParams.y);
        // The controls are hidden while the drag lasts and return on the up event.
        assertEquals(View.INVISIBLE, service.controlsView.getVisibility());
        touch(service.floatingView, MotionEvent.ACTION_UP, 60, 90);
        assertEquals(View.VISIBLE, service.controlsView.getVisibility());

        // a tap toggles play and pause
        touch(service.floatingView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(service.floatingView, MotionEvent.ACTION_UP, 20, 20);
        // Half a second of looper time lets a tap callback that waits out the double-tap window
        // run before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowVideoView.PAUSE, video(service).getCurrentVideoState());

        // expand reopens the player at the position and removes the window
        service.videoView.seekTo(9000);
        service.floatingView.findViewById(R.id.floating_expand).performClick();
        Intent player = shadowOf(service).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(9000, player.getIntExtra("videoposition", -1));
        assertEquals(video.path, ((VideoEntry) player.getParcelableExtra("videoclass")).path);
        // Expand also takes the window out of the window manager.
        assertFalse(windowManager.getViews().contains(service.floatingView));
    }

    static void pinch(View view, int action, float left, float right) {
        // Two pointers with ids 0 and 1 at the same height, so only their horizontal gap, right
        // minus left, makes the span the scale detector measures.
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pointers[i].id = i;
            coords[i].x = i == 0 ? left : right;
            coords[i].y = 50;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchResizesWithinTheScreen() {
        FloatingScreenService service = startService();
        // Idling lays out the window, so the video's width is the 240 dp start, 240 px at the
        // test's default density.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(240, service.videoView.getWidth());
        int screen = Math.min(service.getResources().getDisplayMetrics().widthPixels, service.getResources().getDisplayMetrics().heightPixels);
        // The first finger goes down alone, then the second joins at x 200, so the starting span
        // is 200.
        touch(service.floatingView, MotionEvent.ACTION_DOWN, 0, 50);
        pinch(service.floatingView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200);
        pinch(service.floatingView, MotionEvent.ACTION_MOVE, -20, 220);
        pinch(service.floatingView, MotionEvent.ACTION_MOVE, -50, 250);
        // 300 x 168 is 1.25 times the 240 x 135 start, the height's 168.75 truncated; 1.25 is the
        // last move's span of 300 over the previous 240.
        assertEquals(300, service.windowLayoutParams.width);
        assertEquals(168, service.windowLayoutParams.height);
        // past the shorter screen side the size stays
        pinch(service.floatingView, MotionEvent.ACTION_MOVE, -140, 340);
        assertEquals(300, service.windowLayoutParams.width);
        assertTrue(screen < 480);
        pinch(service.floatingView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -140, 340);
        touch(service.floatingView, MotionEvent.ACTION_UP, -140, 50);
        // After both fingers lift and the looper runs, the video view is laid out at the size the
        // scale listener wrote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the video fills the resized window, and the next pinch starts from that size
        assertEquals(300, service.videoView.getWidth());
        assertEquals(168, service.videoView.getHeight());
        touch(service.floatingView, MotionEvent.ACTION_DOWN, 0, 50);
        // Pinching in through spans 360, 300 and 240 ends at 240, which equals 300 times 240/300,
        // so this pinch scaled the resized window rather than the first 240.
        pinch(service.floatingView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 360);
        pinch(service.floatingView, MotionEvent.ACTION_MOVE, 30, 330);
        pinch(service.floatingView, MotionEvent.ACTION_MOVE, 60, 300);
        assertEquals(240, service.windowLayoutParams.width);
    }

    @Test
    public void closeRemovesTheWindowAndStops() throws Exception {
        ServiceController<FloatingScreenService> closed = serviceController();
        FloatingScreenService service = closed.get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Close must take the window out and call stopSelf, which Robolectric records as stopped
        // by self.
        service.floatingView.findViewById(R.id.floating_close).performClick();
        assertFalse(windowManager.getViews().contains(service.floatingView));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // the removal retries end with the service
        closed.destroy();
        assertTrue(service.removeViewExecutor.awaitTermination(1, TimeUnit.SECONDS));

        // stopping the service, as a second mini screen does, also removes its window
        ServiceController<FloatingScreenService> stopped = serviceController();
        assertTrue(windowManager.getViews().contains(stopped.get().floatingView));
        stopped.destroy();
        assertFalse(windowManager.getViews().contains(stopped.get().floatingView));
    }
}
