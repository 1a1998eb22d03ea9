package app.listeners;

import app.settings.SettingsFragment;

import com.veldavia.world.saxplayer.activities.SettingActivity;

// Callback bound to the SettingActivity
public final class SettingActivityHolder implements SettingsFragment.FingerprintListener {

    // Reference to the SettingActivity instance
    public final SettingActivity activity;// This variable will store a reference to the activity that uses the listener.

    // Constructor that accepts a SettingActivity instance and assigns it to the final field 'activity'.
    // The 'final' modifier means 'activity' can be assigned only once.
    public SettingActivityHolder(SettingActivity activity) {
        // Nothing here reads the activity; the reference only ties the callback to the screen that
        // created it.
        this.activity = activity; // Store the reference to the SettingActivity in the final field 'activity'.
    }
}
