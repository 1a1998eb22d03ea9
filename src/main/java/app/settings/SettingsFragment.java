/*
 * Builds the settings screen from the settings_preference XML and attaches a handler to each
 * preference. The autoplay, repeat and hide switches each write their new boolean under a fixed
 * key through the SettingActivity's settingsController editor and then call restartActivity. They
 * do this only when the matching listener field has been set. Fingerprint, rating and privacy
 * handling is passed to separate listener classes that take this fragment, and the build version
 * preference shows a fixed summary.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.SettingActivity;

import app.listeners.AutoPlaySettingListener;
import app.listeners.HideSettingListener;
import app.listeners.RepeatSettingListener;

/**
 * Fragment responsible for holding and initializing any action related to preferences
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    public RepeatListener repeatListener;
    public AutoPlayListener autoPlayListener;
    public FingerprintListener fingerprintListener;
    public HideListener hideListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls onCreatePreferences, so the preference tree exists before the
        // findPreference calls below. Moving these lookups above it would make them return null.
        super.onCreate(savedInstanceState);
        Preference autoPlay = findPreference("pref_autoplay");
        Preference repeat = findPreference("pref_repeat");
        Preference hide = findPreference("pref_hide");
        Preference fingerprintUnlock = findPreference("pref_fingerprint_unlock");
        Preference rateApp = findPreference("pref_rate");
        Preference privacyPolicy = findPreference("pref_policy");
        Preference buildVersion = findPreference("pref_build_version");
        // getClass works as an explicit null check: it throws NullPointerException here if the key
        // is missing from the XML.
        autoPlay.getClass();
        autoPlay.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The listener field is read at change time, not at setup, so it may be assigned
                // after onCreate runs.
                AutoPlayListener listener = SettingsFragment.this.autoPlayListener;
                if (listener != null) {
                    boolean isChecked = (boolean) newValue;
                    // The listener is cast to AutoPlaySettingListener to reach its activity, so
                    // any other implementation of the interface would throw ClassCastException.
                    SettingActivity activity = ((AutoPlaySettingListener) listener).activity;
                    SettingsController controller = activity.settingsController;
                    // The value is stored under "isAutoPlay". apply writes asynchronously, and the
                    // activity's restartActivity is called afterwards.
                    controller.editor.putBoolean("isAutoPlay", isChecked);
                    controller.editor.apply();
                    activity.restartActivity();
                }
                // True is returned even when the listener is unset, so the switch still flips but
                // nothing is written through settingsController.
                return true;
            }
        });

        /**
         * Handling repeatPlayVideo
         */

        repeat.getClass();
        repeat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                RepeatListener repeatListener = SettingsFragment.this.repeatListener;
                if (repeatListener != null) {
                    boolean isChecked = (boolean) newValue;
                    SettingActivity activity = ((RepeatSettingListener) repeatListener).activity;
                    SettingsController controller = activity.settingsController;
                    // Works like autoplay, but uses the key "isRepeatLooping" and casts the
                    // listener to RepeatSettingListener.
                    controller.editor.putBoolean("isRepeatLooping", isChecked);
                    controller.editor.apply();
                    activity.restartActivity();
                }
                return true;
            }
        });

        hide.getClass();
        hide.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                HideListener hideListener = SettingsFragment.this.hideListener;
                if (hideListener != null) {
                    boolean isChecked = (boolean) newValue;
                    SettingActivity activity = ((HideSettingListener) hideListener).activity;
                    SettingsController controller = activity.settingsController;
                    // Hide uses the key "isautoHide", spelled exactly this way, and casts the
                    // listener to HideSettingListener.
                    controller.editor.putBoolean("isautoHide", isChecked);
                    controller.editor.apply();
                    activity.restartActivity();
                }
                return true;
            }
        });

        /**
         * Handling fingerprintUnlockVideo lock
         */

        fingerprintUnlock.getClass();
        fingerprintUnlock.setOnPreferenceChangeListener(new FingerprintToggleListener(this));

        /**
         * Handling app rating
         */
        rateApp.getClass();
        rateApp.setOnPreferenceClickListener(new RateAppListener(this));

        /**
         * Handling privacy policy
         */

        privacyPolicy.getClass();
        privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyListener(this));

        /**
         * Handling display of the build version
         */
        buildVersion.getClass();
        // The summary is a constant string rather than a value read from package info.
        buildVersion.setSummary("1.0");

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_preference, rootKey);
    }

    /**
     * These are empty marker interfaces. The handlers above cast their implementations to concrete
     * listener classes to reach the activity.
     */
    public interface HideListener {
    }

    public interface FingerprintListener {
    }

    public interface AutoPlayListener {
    }

    public interface RepeatListener {
    }

}
