package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the player settings in the default SharedPreferences, the file the player and
 * the settings screen share.
 */
public class SettingsController {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SettingsController(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is created here and reused for every write; its changes reach the file only
        // after commit() or apply().
        editor = preferences.edit();
    }
}
