/*
 * Runs the app end to end on Robolectric from the command line and records what each screen shows.
 * start loads DIR's videos into MediaStoreStandIn, opens SplashActivity, grants whatever
 * permission it asks for, then builds each launch the application records that targets the app's
 * own package, printing the others. show prints the visible texts of each screen, gathered by
 * collectTexts, and saves a PNG of its decor view.
 */
package com.veldavia.world.saxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.veldavia.world.saxplayer.activities.SplashActivity;
import com.veldavia.world.saxplayer.stubs.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: mvn -q test -Dtest=AppStart -Dvideos=DIR [-Dopen=FILE]. Runs the app on Robolectric
 * with the videos of DIR in the MediaStore stand-in, taps Allow on the permission request, and
 * prints each screen the app opens (its texts) and draws it to target/screens/ACTIVITY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Registering under the "media" authority makes the app's MediaStore queries reach this
        // provider; without -Dvideos it stays empty.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        if (System.getProperty("videos") != null) {
            mediaStore.scanFolder(new File(System.getProperty("videos")), "external");
        }
        Intent intent = new Intent(app, SplashActivity.class);
        // With -Dopen the splash gets a VIEW intent for FILE, as when another app opens a video
        // here.
        if (System.getProperty("open") != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(new File(System.getProperty("open"))));
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        show(activity);
        // Three seconds of main-looper time let the splash's delayed posts run before the
        // permission request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result array is all zeros, PackageManager.PERMISSION_GRANTED, matching the grant
        // just made to the application; with no request the app is left as it is.
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next;
        // Each started intent is taken once, so the loop ends when the screens it opens stop
        // starting new ones; intents with no component or another package are only printed.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("asks the phone for: " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The launched class is built from its name with its own intent, and a second of
            // looper time lets it load before it is shown.
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity);
        }
    }

    static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        texts.forEach(text -> System.out.println("   " + text));
        File screens = new File("target/screens");
        screens.mkdirs();
        // Bitmap.createBitmap rejects a zero size, so a decor view not yet laid out still yields a
        // 1 x 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Files are named by the activity's simple name, so a screen opened twice overwrites its
        // first picture.
        try (FileOutputStream out = new FileOutputStream(new File(screens, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add no
        // texts; the rest are collected depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
