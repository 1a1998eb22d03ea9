/*
 * Implements SettingsFragment.HideListener but only keeps the SettingActivity given to its
 * constructor; it declares no methods.
 */
package app.listeners;

import com.veldavia.world.saxplayer.activities.SettingActivity;

import app.settings.SettingsFragment;

public final class HideSettingListener implements SettingsFragment.HideListener {
    public final SettingActivity activity;
    public HideSettingListener(SettingActivity activity) {
        this.activity = activity;
    }
}
