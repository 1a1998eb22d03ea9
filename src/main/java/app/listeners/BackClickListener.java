/*
 * Forwards a click to the main activity's onBackPressed, so the view acts like the system back
 * key.
 */
package app.listeners;

import android.view.View;

import com.veldavia.world.saxplayer.activities.MainActivity;

public final class BackClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
