/*
 * Robolectric tests drive the settings screen, the fingerprint prompt activity and the home
 * screen's fingerprint lock, checking what each writes to shared preferences and which activities
 * it starts with which request codes. openSettings stores the activity it opens in the settings
 * field, and later assertions read that field, so it must run before tap or any check on settings.
 * tap finds a list row by its preference's title and clicks it, reusing StartTest.findText. The
 * prompt helper sets whether the shadowed biometric manager can authenticate before the activity
 * is created, so the answer is in place when the activity starts.
 */
package com.veldavia.world.saxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.veldavia.world.saxplayer.activities.FingerprintActivity;
import com.veldavia.world.saxplayer.activities.Home_Activity;
import com.veldavia.world.saxplayer.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import app.settings.SettingsFragment;

/** Jobs 5, 6 and 19: the app lock, the fingerprint prompt and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs the tasks already queued on the main looper without moving the clock, so posted work
     * finishes before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The switches and the lock flag are read from the application's default preferences, not from
     * the separate "my_pref_db" file used for the open count.
     */
    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Set by each openSettings call; finishing and started-activity checks go through whichever
     * activity was opened last.
     */
    SettingActivity settings;

    SettingsFragment openSettings() {
        settings = Robolectric.setupActivity(SettingActivity.class);
        // Idling lets pending fragment work run before the fragment is looked up in its container.
        idle();
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Taps the row of the preference, as the user does. */
    static void tap(SettingsFragment fragment, String key) {
        RecyclerView list = fragment.getListView();
        // An unknown key makes findPreference return null, and getTitle then throws.
        CharSequence title = fragment.findPreference(key).getTitle();
        // Only rows currently attached to the RecyclerView are searched, so a preference scrolled
        // off screen ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches a TextView anywhere in the row by exact text; if two rows share a title, the
            // first attached one is clicked.
            if (StartTest.findText(row, title.toString()) != null) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void switchesWriteWhatThePlayerReads() {
        // Each pair is a settings key and the boolean the player reads; a fresh activity is opened
        // per pair because each tap finishes the current one.
        String[][] switches = {{"pref_autoplay", "isAutoPlay"}, {"pref_repeat", "isRepeatLooping"}, {"pref_hide", "isautoHide"}};
        for (String[] pair : switches) {
            SettingsFragment fragment = openSettings();
            // Each switch is expected to start on, so a single tap turns it off.
            assertTrue(((SwitchPreference) fragment.findPreference(pair[0])).isChecked());
            tap(fragment, pair[0]);
            // Reading with default true means only an explicit false passes; pair[1] is the
            // failure message naming the key.
            assertFalse(pair[1], preferences().getBoolean(pair[1], true));
            assertTrue(settings.isFinishing());
            // The tap finishes the screen and starts SettingActivity again.
            assertEquals(SettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void fingerprintSwitchAsksForTheFingerprint() {
        SettingsFragment fragment = openSettings();
        tap(fragment, "pref_fingerprint_unlock");
        ShadowActivity.IntentForResult prompt = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FingerprintActivity.class.getName(), prompt.intent.getComponent().getClassName());
        // Request code 4 separates this prompt from the home lock's prompt, which uses 3.
        assertEquals(4, prompt.requestCode);
        // Delivers RESULT_OK to the activity as if the prompt had returned.
        shadowOf(settings).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals("Your Fingerprint Lock set Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(preferences().getBoolean("pref_fingerprint_unlock", false));
    }

    @Test
    public void settingsRules() {
        // a failed fingerprint turns the switch back off
        SettingsFragment fragment = openSettings();
        tap(fragment, "pref_fingerprint_unlock");
        ShadowActivity.IntentForResult prompt = shadowOf(settings).getNextStartedActivityForResult();
        // A cancelled prompt is the failure path here.
        shadowOf(settings).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Your Fingerprint Authentication Failed!", ShadowToast.getTextOfLatestToast());
        // Default true, so the test passes only if false was written back.
        assertFalse(preferences().getBoolean("pref_fingerprint_unlock", true));
        assertTrue(settings.isFinishing());

        // rate, policy, build version, back
        fragment = openSettings();
        // Each tap queues one started activity, read in order by getNextStartedActivity.
        tap(fragment, "pref_rate");
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.veldavia.world.saxplayer"), shadowOf(settings).getNextStartedActivity().getData());
        tap(fragment, "pref_policy");
        assertEquals("https://privacy-policy.example/p/we-recognize-that-privacy-is-significant.html", shadowOf(settings).getNextStartedActivity().getDataString());
        // The build version row shows the version name as its summary.
        assertEquals("1.0", fragment.findPreference("pref_build_version").getSummary());
        settings.findViewById(R.id.ic_back).performClick();
        assertTrue(settings.isFinishing());
    }

    static FingerprintActivity prompt(boolean hardware) {
        // Shadow.extract returns the Robolectric shadow of the framework BiometricManager so its
        // answer can be set.
        ShadowBiometricManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // false makes the activity report missing support and cancel, as fingerprintPromptRules
        // checks.
        manager.setCanAuthenticate(hardware);
        FingerprintActivity activity = Robolectric.setupActivity(FingerprintActivity.class);
        idle();
        return activity;
    }

    @Test
    public void fingerprintPromptAnswersTheCaller() {
        FingerprintActivity activity = prompt(true);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void fingerprintPromptRules() {
        FingerprintActivity activity = prompt(false);
        // Without hardware the activity toasts, finishes and answers RESULT_CANCELED, with no
        // prompt shown.
        assertEquals("device does't support fingerprint", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = prompt(true);
        // An authentication error ends the prompt with RESULT_CANCELED.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, "error");
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = prompt(true);
        // A single failed attempt is enough to finish with RESULT_CANCELED.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    static Home_Activity lockedHome() {
        // The lock must be on before Home_Activity is created, since the prompt is launched during
        // setup.
        preferences().edit().putBoolean("pref_fingerprint_unlock", true).apply();
        return Robolectric.setupActivity(Home_Activity.class);
    }

    @Test
    public void appLockAsksForTheFingerprintAndCountsTheOpen() {
        Home_Activity home = lockedHome();
        ShadowActivity.IntentForResult prompt = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FingerprintActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(3, prompt.requestCode);
        shadowOf(home).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        // The count is in "my_pref_db"; from absent (0), one successful unlock gives 1.
        assertEquals(1, home.getSharedPreferences("my_pref_db", Context.MODE_PRIVATE).getInt("pref_app_open_count", 0));
        assertFalse(home.isFinishing());
    }

    @Test
    public void appLockRules() {
        SharedPreferences db = RuntimeEnvironment.getApplication().getSharedPreferences("my_pref_db", Context.MODE_PRIVATE);
        Home_Activity home = lockedHome();
        db.edit().putInt("pref_app_open_count", 999).apply();
        // Calling onActivityResult directly has the same effect as the prompt returning.
        home.onActivityResult(3, Activity.RESULT_OK, null);
        assertEquals(1000, db.getInt("pref_app_open_count", -1));
        home.onActivityResult(3, Activity.RESULT_OK, null);
        // From 999, one unlock gives 1000 and the next resets to 0, so the count does not pass
        // 1000.
        assertEquals(0, db.getInt("pref_app_open_count", -1));
        db.edit().putInt("pref_app_open_count", 5).putBoolean("pref_is_rated", true).apply();
        home.onActivityResult(3, Activity.RESULT_OK, null);
        // With pref_is_rated true the count stays at 5.
        assertEquals(5, db.getInt("pref_app_open_count", -1));

        home.onActivityResult(3, Activity.RESULT_CANCELED, null);
        // A cancelled unlock closes the home screen.
        assertTrue(home.isFinishing());

        preferences().edit().putBoolean("pref_fingerprint_unlock", false).apply();
        // Clears activities queued by earlier homes so the null check sees only the new one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home = Robolectric.setupActivity(Home_Activity.class);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
