/*
 * Closes the main activity, along with every activity directly below it in the task that shares
 * its affinity, when the view is clicked.
 */
package app.listeners;

import android.view.View;

import com.veldavia.world.saxplayer.activities.MainActivity;

public final class ExitClickListener implements View.OnClickListener  {
    public final MainActivity activity;
    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.finishAffinity();
    }
}
