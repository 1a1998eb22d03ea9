/*
 * Closes the floating player: removes its view from the window manager, starts a one-thread
 * scheduler that runs RemoveViewTask at once and then every second, and stops the service.
 */
package app.player.floating;

import android.view.View;

import com.veldavia.world.saxplayer.service.FloatingScreenService;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CloseButtonListener implements View.OnClickListener {
    public final FloatingScreenService service;

    public CloseButtonListener(FloatingScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.windowManager.removeView(service.floatingView);
        // keep retrying the removal of the floating view once per second
        service.removeViewExecutor = Executors.newScheduledThreadPool(1);
        // The executor is stored on the service, so it can be reached again through
        // removeViewExecutor after this click.
        service.removeViewExecutor.scheduleAtFixedRate(new RemoveViewTask(service), 0L, 1L, TimeUnit.SECONDS);
        service.stopSelf();
    }
}
