/*
 * Switches from the floating window back to the full player. It starts VideoPlayerActivity with
 * the current video and its playback position, removes the floating view, then stops the floating
 * service.
 */
package app.player.floating;

import android.content.Intent;
import android.view.View;

import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;
import com.veldavia.world.saxplayer.service.FloatingScreenService;

public class ReturnToPlayerListener implements View.OnClickListener {
    public final FloatingScreenService service;

    public ReturnToPlayerListener(FloatingScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service, VideoPlayerActivity.class);
        intent.putExtra("videoclass", service.video);
        // VideoView.getCurrentPosition gives milliseconds.
        intent.putExtra("videoposition", service.videoView.getCurrentPosition());
        // NEW_TASK is needed because the activity is started from a service context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);

        service.windowManager.removeView(service.floatingView);

        Intent serviceIntent = new Intent(service.getApplicationContext(),
                FloatingScreenService.class);
        service.getApplicationContext().stopService(serviceIntent);

    }
}
