/*
 * Opens the system data roaming settings screen on click, launched from the stored home activity;
 * StartClickListener attaches it as the offline snackbar's action.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.veldavia.world.saxplayer.activities.Home_Activity;

public final class DataRoamingListener implements View.OnClickListener {
    public DataRoamingListener(Home_Activity activity) {
        this.activity = activity;
    }

    public final Home_Activity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        activity.startActivity(intent);
    }
}
