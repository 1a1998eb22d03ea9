/*
 * Opens the privacy policy web page in whichever app handles ACTION_VIEW for the fixed link,
 * starting it from the owning SettingsFragment. Returning true marks the click as handled.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

/**
 * Listener that opens the privacy policy page when the preference is clicked
 */
public final class PrivacyPolicyListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settings;

    public PrivacyPolicyListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/p/we-recognize-that-privacy-is-significant.html")));
        return true;
    }

}
