/*
 * Opens a fixed policy web page through an ACTION_VIEW intent, started from the home activity
 * passed to the constructor.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldavia.world.saxplayer.activities.Home_Activity;

public final class PolicyClickListener implements View.OnClickListener  {
    public final Home_Activity activity;
    public PolicyClickListener(Home_Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // The literal action string is the value of Intent.ACTION_VIEW.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("https://policy.example/p/we-recognize-that-privacy-is-significant.html"));
        activity.startActivity(intent);
    }
}
