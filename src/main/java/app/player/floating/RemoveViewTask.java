/*
 * Runnable, run by CloseButtonListener's scheduler, that posts the floating view's removal to the
 * service's handler, so the window manager call runs on that handler's thread.
 */
package app.player.floating;

import android.view.ViewGroup;

import com.veldavia.world.saxplayer.service.FloatingScreenService;

public class RemoveViewTask implements Runnable {

    public final FloatingScreenService service;

    public RemoveViewTask(FloatingScreenService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.handler.post(new Runnable() {
            public void run() {
                ViewGroup floatingView = RemoveViewTask.this.service.floatingView;
                // Removal only happens while the view is still attached, so runs after it is gone
                // do nothing.
                if ((floatingView != null) && (floatingView.getParent() != null)) {
                    RemoveViewTask.this.service.windowManager.removeView(RemoveViewTask.this.service.floatingView);
                }
            }
        });
    }
}
