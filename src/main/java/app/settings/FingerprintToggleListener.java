/*
 * Reacts to the fingerprint-unlock switch. When the switch is turned on and the fragment's
 * fingerprintListener is set, it casts that listener to SettingActivityHolder and, from the
 * activity the listener holds, starts FingerprintActivity for a result with request code 4.
 */
package app.settings;

import android.content.Intent;

import androidx.preference.Preference;

import com.veldavia.world.saxplayer.activities.FingerprintActivity;

import app.listeners.SettingActivityHolder;

public final class FingerprintToggleListener implements Preference.OnPreferenceChangeListener {
	public final SettingsFragment settings;

	public FingerprintToggleListener(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		SettingsFragment.FingerprintListener listener = settings.fingerprintListener;
		if (listener != null) {
			boolean isChecked = (boolean) newValue;
			androidx.fragment.app.FragmentActivity activity = ((SettingActivityHolder) listener).activity;
			// Turning the switch off starts nothing, but the new value is still accepted.
			if (isChecked) {
				// request code 4 identifies the fingerprint setup result
				activity.startActivityForResult(new Intent(activity, FingerprintActivity.class), 4);
			}
		}
		/* Returning true so preference value can be changed. */
		return true;
	}

}
