package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import c.s.i;
import c.s.j;

import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.SettingActivity;

import app.controller.SettingsController;
import app.listeners.AutoPlayChangeHandler;
import app.listeners.HideChangeHandler;
import app.listeners.RepeatChangeHandler;

/**
 * Fragment responsible for holding and initializing any action related to preferences
 */
public class SettingsFragment extends c.s.f_2 {
    public RepeatListener repeatListener;
    public AutoPlayListener autoPlayListener;
    public FingerprintListener fingerprintListener;
    public HideListener hideListener;

    /**
     * Each key below must exist in the settings XML: a missing one makes the getClass() call on it
     * throw NullPointerException.
     */
    @Override
    public void M(Bundle savedInstanceState) {
        super.M(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(h());
        SharedPreferences.Editor editor = pref.edit();
        Preference autoPlaybala = b("pref_autoplay");
        Preference repeat = b("pref_repeat");
        Preference hide = b("pref_hide");
        Preference fingerprintUnlock = b("pref_fingerprint_unlock");
        Preference rateApp = b("pref_rate");
        Preference privacyPolicy = b("pref_policy");
        Preference buildVersion = b("pref_build_version");
        // getClass() acts as a null check, so a missing preference fails here instead of later.
        autoPlaybala.getClass();
        // The three toggles share one pattern: write their own key (isAutoPlay, isRepeatLooping,
        // isautoHide) through the activity's controller, apply, then have the activity reapply
        // settings.
        autoPlaybala.f = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference2, Object newValue) {
                // The listener field is read at change time, not at setup, so it may be assigned
                // after M runs.
                AutoPlayListener listener = SettingsFragment.this.autoPlayListener;
                if (listener != null) {
                    boolean isChecked = (boolean) newValue;
                    SettingActivity activity = ((AutoPlayChangeHandler) listener).activity;
                    SettingsController controller = activity.settingsController;
                    controller.editor.putBoolean("isAutoPlay", isChecked);
                    controller.editor.apply();
                    activity.updateSettings();
                }
                // Returning true keeps the new value even when no listener stored it.
                return true;
            }
        };

        /**
         * Handling repeatPlayVideo
         */

        repeat.getClass();
        repeat.f = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference2, Object newValue) {
                RepeatListener repeatListener = SettingsFragment.this.repeatListener;
                if (repeatListener != null) {
                    boolean isChecked = (boolean) newValue;
                    SettingActivity activity = ((RepeatChangeHandler) repeatListener).activity;
                    SettingsController controller = activity.settingsController;
                    controller.editor.putBoolean("isRepeatLooping", isChecked);
                    controller.editor.apply();
                    activity.updateSettings();
                }
                return true;
            }
        };

        hide.getClass();
        hide.f = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference2, Object newValue) {
                HideListener hideListener = SettingsFragment.this.hideListener;
                if (hideListener != null) {
                    boolean isChecked = (boolean) newValue;
                    SettingActivity activity = ((HideChangeHandler) hideListener).activity;
                    SettingsController controller = activity.settingsController;
                    controller.editor.putBoolean("isautoHide", isChecked);
                    controller.editor.apply();
                    activity.updateSettings();
                }
                return true;
            }
        };

        /**
         * Handling fingerprintUnlockVideo lock
         */

        fingerprintUnlock.getClass();
        fingerprintUnlock.f = new FingerprintToggleListener(this);

        /**
         * Handling app rating
         */
        rateApp.getClass();
        rateApp.g = new RateAppListener(this);

        /**
         * Handling privacy policy
         */

        privacyPolicy.getClass();
        privacyPolicy.g = new PrivacyPolicyListener(this);

        /**
         * Handling display of the build version
         */
        buildVersion.getClass();
        // The shown build version is fixed text, not read from the package.
        buildVersion.F("1.0");

    }

    /**
     * Inflates the settings XML, optionally narrows it to the sub-screen named by rootKey, and
     * installs the result only when it differs from the current screen.
     */
    @Override
    public void z0(Bundle savedInstanceState, String rootKey) {
        boolean bindPreferences = false;
        j preferenceManager = V;
        // Throws if the preference manager is not set up yet, so this must run after the
        // superclass onCreate step.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Preference preference;
        Context styledContext = l();
        preferenceManager.e = true;
        i preferenceInflater = new i(styledContext, preferenceManager);
        XmlResourceParser parser = styledContext.getResources().getXml(R.xml.settings_preference);
        // The parser is closed in finally, so it is released even when inflation throws.
        try {
            preference = preferenceInflater.c(parser, null);
        } finally {
            parser.close();
        }
        PreferenceScreen prefScreen = (PreferenceScreen) preference;
        Preference root = prefScreen;
        root.p(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.e = false;
        // A non-null rootKey must name a PreferenceScreen inside the inflated tree; any other
        // preference, or no match, throws IllegalArgumentException.
        if (rootKey != null) {
            Preference node = prefScreen.I(rootKey);
            boolean isPreferenceScreen = node instanceof PreferenceScreen;
            if (!isPreferenceScreen) {
                throw new IllegalArgumentException(
                        "Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
            prefScreen = (PreferenceScreen) node;
        }
        PreferenceGroup oldScreen = preferenceManager.g;
        // The old screen is detached before the new one replaces it; installing the same screen
        // again triggers no rebind.
        if (prefScreen != oldScreen) {
            if (oldScreen != null) {
                oldScreen.t();
            }
            preferenceManager.g = prefScreen;
            bindPreferences = true;
        }
        if (bindPreferences && prefScreen != null) {
            X = true;
            // Message 1 is posted only when Y is set and none is already queued, so repeated calls
            // lead to a single bind.
            if (Y && !a0.hasMessages(1)) {
                a0.obtainMessage(1).sendToTarget();
            }
        }
    }

    /**
     * These marker interfaces are cast to their concrete handler classes to reach the activity;
     * any other implementation would throw ClassCastException.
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
