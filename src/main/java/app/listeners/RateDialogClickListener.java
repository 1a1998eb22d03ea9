/*
 * Closes the main activity and the activities below it that share its affinity, then opens this
 * app's store listing by the same web-then-market route as RateClickListener.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldavia.world.saxplayer.activities.MainActivity;

public final class RateDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public RateDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // finishAffinity runs first; the store intents below are still started from this same
        // activity object during the click.
        activity.finishAffinity();
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + activity.getPackageName()));
            activity.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri
                    .parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
