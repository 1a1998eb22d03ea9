/*
 * Robolectric tests cover the splash screen's delayed storage request, its handling of the
 * permission answer and of view intents from other apps, and the home screen's start, rate and
 * policy buttons. Delayed work is reached by advancing the main looper clock with idle; splitting
 * 3000 ms into 2900 and 100 pins the request to the 3000 ms mark. View-intent tests first add
 * files through TestLibrary, then read the videoclass extra of the started player. findText is a
 * recursive search for a TextView by exact text, also used by SettingsTest.
 */
package com.veldavia.world.saxplayer;

import static com.veldavia.world.saxplayer.TestLibrary.STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavia.world.saxplayer.activities.Home_Activity;
import com.veldavia.world.saxplayer.activities.MainActivity;
import com.veldavia.world.saxplayer.activities.SplashActivity;
import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.player.model.VideoEntry;

/** Jobs 1 to 4: the splash and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Unlike SettingsTest.idle, this moves the looper clock forward by ms and runs every task due
     * by then.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashAsksForStorageThenOpensHome() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        idle(2900);
        // At 2900 ms the request has not yet been made.
        assertNull(shadow.getLastRequestedPermission());
        idle(100);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // After 100 ms more the request appears with code 1001 for exactly the STORAGE
        // permissions.
        assertEquals(1001, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        // 0 is PERMISSION_GRANTED for both entries; the splash then starts Home_Activity and
        // finishes.
        splash.onRequestPermissionsResult(1001, STORAGE, new int[]{0, 0});

        Intent next = shadow.getNextStartedActivity();
        assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    static SplashActivity openFromAnotherApp(Uri uri) {
        // Granting first lets the splash go on to the uri instead of asking for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW, uri, RuntimeEnvironment.getApplication(), SplashActivity.class);
        // buildActivity with the intent makes it the activity's launch intent; setup runs create,
        // start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // 3000 ms reaches the same delay that the storage request waits for.
        idle(3000);
        return splash;
    }

    @Test
    public void viewIntentOpensThePlayerOnTheLibraryEntry() throws Exception {
        TestLibrary.install();
        TestLibrary.add("Movies", "first clip.mp4", 1000, 10);
        Uri second = TestLibrary.add("Movies", "second.mp4", 1000, 10);

        // A file uri, with a space in the name, is matched to the library entry whose title is
        // checked.
        SplashActivity splash = openFromAnotherApp(Uri.fromFile(new File(TestLibrary.path("Movies", "first clip.mp4"))));
        Intent player = shadowOf(splash).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("first clip.mp4", ((VideoEntry) player.getParcelableExtra("videoclass")).title);

        // The uri returned by add is used rather than a file uri, and the entry's path must still
        // come back.
        splash = openFromAnotherApp(second);
        player = shadowOf(splash).getNextStartedActivity();
        assertEquals(TestLibrary.path("Movies", "second.mp4"), ((VideoEntry) player.getParcelableExtra("videoclass")).path);
    }

    @Test
    public void viewIntentOfAFileOutsideTheLibraryOpensNothing() throws Exception {
        TestLibrary.install();
        SplashActivity splash = openFromAnotherApp(Uri.fromFile(new File("/sdcard/elsewhere.mp4")));
        // A path not in the library starts nothing, but the splash still finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashPermissionResult() {
        // denied but may be asked again: nothing opens
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        // -1 is PERMISSION_DENIED; one denial while a rationale may still be shown opens nothing.
        splash.onRequestPermissionsResult(1001, STORAGE, new int[]{0, -1});
        assertNull(shadowOf(splash).getNextStartedActivity());

        // denied for good: the app's details settings
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        // With rationale false set first, the new splash treats the denial as permanent.
        splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onRequestPermissionsResult(1001, STORAGE, new int[]{-1, -1});
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // Both permissions denied and no rationale lead to the app details settings, started for
        // result with 1001.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(Uri.parse("package:com.veldavia.world.saxplayer"), settings.intent.getData());
        assertEquals(1001, settings.requestCode);
        assertTrue(splash.isFinishing());
    }

    static Home_Activity home() {
        return Robolectric.setupActivity(Home_Activity.class);
    }

    static TextView findText(View view, String text) {
        // The view itself is returned when it is a TextView with exactly this text; otherwise its
        // children are searched depth first, in order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof check in the loop condition keeps non-group views from being cast, so a
        // leaf with other text yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startOpensTheListsWhenOnline() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Home_Activity home = home();
        home.findViewById(R.id.cv_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startRules() {
        // offline: the snackbar, whose TURN ON opens the data roaming settings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both Wi-Fi and mobile makes the app see no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Home_Activity home = home();
        home.findViewById(R.id.cv_start).performClick();
        // Showing the snackbar is posted, so 100 ms of looper time lets it attach before its text
        // is searched.
        idle(100);
        assertTrue(findText(home.coordinatorLayout, "No Internet Connection!").isShown());
        findText(home.coordinatorLayout, "TURN ON").performClick();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
        // TURN ON starts exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // no permission: the request with code 1
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // The same home, now without storage permission, asks for it with code 1 instead of
        // opening the lists.
        home.findViewById(R.id.cv_start).performClick();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void rateAndPolicyOpenTheirPages() {
        Home_Activity home = home();
        home.findViewById(R.id.cv_rate).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.veldavia.world.saxplayer"), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.cv_policy).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/p/we-recognize-that-privacy-is-significant.html", policy.getDataString());

        // with nothing to handle http, the market: page
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.veldavia.world.saxplayer"));
        // Registers an activity for the market intent so it resolves while the http intent does
        // not.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        // checkActivities(true) makes startActivity fail for intents nothing handles, so the http
        // page fails and the home falls back to the market uri.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.cv_rate).performClick();
        assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
    }
}
