/*
 * Opens SettingActivity on click with an explicit intent built from the main activity, which stays
 * on the back stack beneath it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.veldavia.world.saxplayer.activities.MainActivity;
import com.veldavia.world.saxplayer.activities.SettingActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
