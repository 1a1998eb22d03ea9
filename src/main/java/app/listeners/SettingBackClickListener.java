package app.listeners;

import android.view.View;

import com.veldavia.world.saxplayer.activities.SettingActivity;

// Listener for when the Back Button in the Settings Activity is clicked
public final class SettingBackClickListener implements View.OnClickListener {

    // Reference to the Settings Activity
    public final SettingActivity activity;

    // Constructor that takes the SettingActivity instance as a parameter
    public SettingBackClickListener(SettingActivity activity) {
        // The listener holds this activity for its whole life, so it keeps the screen reachable as
        // long as the view that owns the listener exists.
        this.activity = activity; // Store the reference
    }

    // Override the onClick method to handle back navigation
    @Override
    public final void onClick(View view) {
        // Back navigation runs through the activity's own back handling, so any override in
        // SettingActivity also applies to this button.
        activity.onBackPressed(); // Close the Settings screen (same as pressing the system back button)
    }
}
