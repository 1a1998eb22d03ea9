/*
 * Implements SettingsFragment.AutoPlayListener but only keeps the SettingActivity passed to its
 * constructor; it declares no methods.
 */
package app.listeners;

import com.veldavia.world.saxplayer.activities.SettingActivity;

import app.settings.SettingsFragment;

public final class AutoPlaySettingListener implements SettingsFragment.AutoPlayListener {
    public final SettingActivity activity;
    public AutoPlaySettingListener(SettingActivity activity) {
        this.activity = activity;
    }
}
