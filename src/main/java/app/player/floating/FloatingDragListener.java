/*
 * Moves the floating window with the finger. On ACTION_DOWN it records the window position and the
 * raw touch point in the service. On ACTION_MOVE it sets the window to that position plus the
 * finger's travel since then, and hides the controls until ACTION_UP. Every event goes to the
 * service's tap and scale detectors first.
 */
package app.player.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.veldavia.world.saxplayer.service.FloatingScreenService;

public class FloatingDragListener implements View.OnTouchListener {

    public final FloatingScreenService service;
    public WindowManager.LayoutParams layoutParams;

    public FloatingDragListener(FloatingScreenService service) {
        this.service = service;
        // This is the same LayoutParams object the service holds, so writing x and y here changes
        // the service's window params.
        this.layoutParams=this.service.windowLayoutParams;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            service.gestureDetector.onTouchEvent(event);
            service.scaleGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                service.initialX = layoutParams.x;
                service.initialY = layoutParams.y;

                service.initialTouchX = event.getRawX();
                service.initialTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: window at x=100, touch down at raw x=300, finger now at 340 gives x =
                // 100 + (340 - 300) = 140.
                layoutParams.x = (int) (service.initialX + (event.getRawX() - service.initialTouchX));
                layoutParams.y = (int) (service.initialY + (event.getRawY() - service.initialTouchY));
                service.windowManager.updateViewLayout(service.floatingView, layoutParams);
                service.controlsView.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                service.controlsView.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
