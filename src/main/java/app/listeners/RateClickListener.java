/*
 * Sends the user to this app's store listing, with the listing id taken from the home activity's
 * package name.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldavia.world.saxplayer.activities.Home_Activity;

public final class RateClickListener implements View.OnClickListener {


    public final Home_Activity activity;
    public RateClickListener(Home_Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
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
