/*
 * Opens this app's store listing using its package name. It first tries a web link and, if no
 * activity can handle that, falls back to the market scheme.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

/**
 * Listener that opens the app's store page when the preference is clicked
 */
public final class RateAppListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settings;

    public RateAppListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Both links take the package name from requireContext, which throws if the fragment is
        // not attached.
        try {
            settings.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + settings.requireContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            settings.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.requireContext().getPackageName())));

        }
        // Returning true marks the click as consumed.
        return true;
    }
}
